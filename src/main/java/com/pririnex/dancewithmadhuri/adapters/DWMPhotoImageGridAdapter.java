/*
 * Displays photo thumbnails in a grid, optionally limited to a preview number of cells. The
 * constructor takes the list, the fixed-set flag and the listener, and reads the
 * photos_grid_columns integer into fixedSetValue. setPhotoList replaces the list and refreshes the
 * grid. Each cell's tag holds its position. A tap while online sends the whole current list, with
 * that position, to the listener for full-screen viewing.
 */
package com.pririnex.dancewithmadhuri.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.pririnex.dancewithmadhuri.R;
import com.pririnex.dancewithmadhuri.client.DWMImgDownloader;
import com.pririnex.dancewithmadhuri.fragments.profile.DWMPhotoFragment;
import com.pririnex.dancewithmadhuri.holders.DWMPhotHolder;
import com.pririnex.dancewithmadhuri.utils.DWMAlertManager;
import com.pririnex.dancewithmadhuri.utils.DWMUtils;

import java.util.List;

/**
 * @description: This class displays the photos in a gridview
 * 
 */
public class DWMPhotoImageGridAdapter extends BaseAdapter {

	private LayoutInflater mInflater = null;
	private List<DWMPhotHolder> mPhotoList = null;
	private boolean mShowOnlyFixedSet = false;
	/**
	 * The initial 3 is always overwritten in the constructor by the photos_grid_columns resource.
	 */
	private int fixedSetValue = 3;
	private DWMPhotoFragment.IphotoEventListener mListener = null;
	private Context mContext = null;

	public DWMPhotoImageGridAdapter(Context context,
			List<DWMPhotHolder> photoList, boolean showOnlyFixedSet,DWMPhotoFragment.IphotoEventListener listener) {
		mPhotoList = photoList;
		mShowOnlyFixedSet = showOnlyFixedSet;
		mInflater = LayoutInflater.from(context);
		fixedSetValue = context.getResources().getInteger(R.integer.photos_grid_columns);
		mListener = listener;
		mContext = context;
	}

	/**
	 * @description: This method is to set the list of photos in the grid
	 * 
	 */
	public void setPhotoList(List<DWMPhotHolder> photoList) {
		mPhotoList = photoList;
		notifyDataSetChanged();
	}

	/**
	 * @description: This method gets the count of photos in the gallery
	 * 
	 */
	@Override
	public int getCount() {
		// In fixed-set mode, a list of more than three photos is cut to fixedSetValue cells, and a
		// list of three or fewer shows all of its photos. A null list gives 0 in both modes.
		if (mShowOnlyFixedSet) {
			int count = 0;
			if (mPhotoList != null) {
				count = mPhotoList.size() > 3 ? fixedSetValue : mPhotoList.size();
			}
			return count;
		} else {
			return mPhotoList != null ? mPhotoList.size() : 0;
		}
	}

	/**
	 * @description: This method gets the item at the given position
	 * 
	 */
	@Override
	public Object getItem(int position) {
		return mPhotoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * @description: This method is the implementation for getting item view in the grid.
	 * 
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.see_all_item, parent,
					false);
			holder = new ViewHolder();
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.image_view);
			holder.layout = convertView
					.findViewById(R.id.gallery_grid_layout);
			// The transparent background is set only at inflation, because reused cells keep it.
			holder.layout.setBackgroundColor(Color.TRANSPARENT);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		DWMPhotHolder photoHolder = (DWMPhotHolder) getItem(position);
		DWMImgDownloader.setImageSource(holder.imageView, photoHolder.getThumbnail(), R.drawable.default_s);
		// The position is stored as a boxed Integer, so the click handler reads back the position
		// currently bound to this reused cell.
		holder.imageView.setTag(position);
		// A new listener replaces the previous one on every bind. It reads mPhotoList when
		// clicked, so it reflects any later setPhotoList call.
		holder.imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!DWMUtils.isInternetOn(mContext)){
					DWMAlertManager.showNoInternet(mContext);
					return;
				}
				if (mListener != null) {
					int pos = ((Integer)v.getTag()).intValue();
					// The full list is passed, not only the preview cells, so the full-screen view
					// can go beyond the cells shown in the grid.
					mListener.onSeeImageFullScreen(mPhotoList, pos);
				}				
			}
		});		
		return convertView;
	}

	/**
	 * @description: This class serve as ViewHolder class
	 * 
	 */
	static class ViewHolder {
		ImageView imageView = null;
		View layout = null;
	}

}
