/*
 * Shows local photos in a grid and lets the user tick up to ten of them for upload. A tap on a
 * photo toggles its tick. The choice is held in three places that must stay in step: the photo
 * holder's selectedForUpload flag, the adapter's selected list, and the cell's checkbox and layout
 * state. The listener is told after each change. getView restores the checkbox and layout state
 * from the holder's flag, so recycled cells show the right tick.
 */
package com.pririnex.dancewithmadhuri.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.pririnex.dancewithmadhuri.R;
import com.pririnex.dancewithmadhuri.client.DWMImgDownloader;
import com.pririnex.dancewithmadhuri.holders.DWMGalleryHolder;
import com.pririnex.dancewithmadhuri.utils.DWMAlertManager;
import com.pririnex.dancewithmadhuri.utils.DWMUtils;

import java.util.ArrayList;
import java.util.List;

public class DWMGalleryAdapter extends BaseAdapter implements
		View.OnClickListener {

	public interface IEnableDoneBtnListener {
		void onChecked ();
	}
	
	Context mContext = null;
	LayoutInflater mInflater = null;
	List<DWMGalleryHolder> mGalleryList = null;
	/**
	 * Owned by the adapter and starts empty. getSelectedPhotosForUpload returns this same list,
	 * not a copy.
	 */
	List<DWMGalleryHolder> mSelectedPhotosList = null;
	int targetWidth = 0;
	DisplayImageOptions options = null;
	IEnableDoneBtnListener mListener = null;
	/**
	 * Limit on ticked photos; a tap that would add an eleventh shows an alert and changes nothing.
	 */
	private final int MAX_PHOTOS_SELECTABLE = 10;

	public DWMGalleryAdapter(Context context, List<DWMGalleryHolder> photoList, IEnableDoneBtnListener listener) {
		mContext = context;
		mGalleryList = photoList;
		mInflater = LayoutInflater.from(context);
		mSelectedPhotosList = new ArrayList<DWMGalleryHolder>();
		mListener = listener;
		options = DWMImgDownloader.getImageOptions();
		
	}

	@Override
	public int getCount() {
		return mGalleryList == null ? 0 : mGalleryList.size();
	}

	@Override
	public Object getItem(int position) {
		return mGalleryList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.see_all_item, parent,
					false);
			holder = new ViewHolder();
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.image_view);
			holder.checkBox = (ImageView) convertView
					.findViewById(R.id.check_button);
			holder.checkBox
					.setVisibility(View.VISIBLE);
			holder.layout = convertView
					.findViewById(R.id.gallery_grid_layout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Refreshed on each bind because onClick looks up the entry through this position, and the
		// cell may be recycled.
		holder.position = position;
		final DWMGalleryHolder unuploadedPhotosHolder = (DWMGalleryHolder) getItem(holder.position);
		 
		holder.imageView.setTag(holder);
		// Taps on the image are what drive selection, through onClick.
		holder.imageView.setOnClickListener(this);
		holder.checkBox.setSelected(unuploadedPhotosHolder.isSelectedForUpload());
		holder.layout.setEnabled(unuploadedPhotosHolder.isSelectedForUpload());
		holder.checkBox.setTag(holder);
		final DWMGalleryHolder entry = (DWMGalleryHolder) getItem(position);
		// The stored path is turned into a file URI for the image loader. The same display options
		// are reused for every cell.
		DWMImgDownloader.setLocalImages(holder.imageView, "file://" + entry.getFilPath(), options);
		return convertView;
	}

	public List<DWMGalleryHolder> getSelectedPhotosForUpload() {
		return mSelectedPhotosList;
	}

	private void showAlert() {
		
		DWMAlertManager.showAlertWithOneBtn(mContext, mContext.getString(R.string.alert_max_ten_photos), null);
		
	}

	static class ViewHolder {
		int position;
		ImageView imageView = null;
		ImageView checkBox = null;
		View layout = null;
	}

	public int getSelectedCount() {
		if(mSelectedPhotosList !=null) {
			return mSelectedPhotosList.size();
		}
		
		return 0;
	}

	@Override
	public void onClick(View v) {
		ViewHolder holder = (ViewHolder) v.getTag();
		DWMGalleryHolder entry = (DWMGalleryHolder) getItem(holder.position);
		// The checkbox's selected state, restored from the holder in getView, decides whether this
		// tap adds or removes the photo.
		if (!holder.checkBox.isSelected()) {
			if (mSelectedPhotosList != null
					&& mSelectedPhotosList.size() >= MAX_PHOTOS_SELECTABLE) {
				showAlert();
				return;
			} else {
				holder.checkBox.setSelected(true);
				entry.setSelectedForUpload(true);
				mSelectedPhotosList.add(entry);
				DWMUtils.Log("added : " + entry.getImageDisplayName());
				holder.layout.setEnabled(true);
				if(mListener != null) {
					mListener.onChecked();
				}
			}
		} else {
			holder.checkBox.setSelected(false);
			entry.setSelectedForUpload(false);
			// The entry is the object getItem returns for this position. Removal matches it
			// through DWMGalleryHolder's equals.
			mSelectedPhotosList.remove(entry);
			holder.layout.setEnabled(false);
			if(mListener != null) {
				mListener.onChecked();
			}
		}
	}
}
