/*
 * Shows each photo album as a row with up to three thumbnail previews, the photo count in
 * parentheses, the album name, and a "see all" control that is visible when the count exceeds
 * three. The album list comes from the constructor or from setAlbum, and neither one refreshes the
 * view. The adapter is its own click listener. Each thumbnail's tag is the row's ViewHolder, whose
 * photoHolders field holds the shown album's photos, and the see-all view's tag is the album name.
 * A click first checks connectivity, then reports to IphotoEventListener either the photo list
 * with a slot index of 0 to 2, or the album name.
 */
package com.pririnex.dancewithmadhuri.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pririnex.dancewithmadhuri.R;
import com.pririnex.dancewithmadhuri.client.DWMImgDownloader;
import com.pririnex.dancewithmadhuri.fragments.profile.DWMPhotoFragment;
import com.pririnex.dancewithmadhuri.holders.DWMAlbumHolder;
import com.pririnex.dancewithmadhuri.holders.DWMPhotHolder;
import com.pririnex.dancewithmadhuri.utils.DWMAlertManager;
import com.pririnex.dancewithmadhuri.utils.DWMUtils;

import java.util.List;

/**
 * @description: This adapter class used to display the album
 * 
 */
public class DWMPhotoAlbumAdapter extends BaseAdapter implements View.OnClickListener {

	private LayoutInflater mInflater = null;
	private List<DWMAlbumHolder> mPhotoAlbumList = null;
	
	/**
	 * The listener is optional. Every click path checks it for null, so without a listener a click
	 * only runs the connectivity check.
	 */
	private DWMPhotoFragment.IphotoEventListener mListener = null;
	private Context mContext = null;
	
	public DWMPhotoAlbumAdapter(Context context,List<DWMAlbumHolder> photoAlbumList,DWMPhotoFragment.IphotoEventListener listener) {
		mInflater = LayoutInflater.from(context);
		mPhotoAlbumList = photoAlbumList;
		mListener = listener;
		mContext  = context;
	}

	/**
	 * @description: This method gets the total count of the albums
	 * 
	 */
	@Override
	public int getCount() {
		return mPhotoAlbumList == null ? 0 : mPhotoAlbumList.size();
	}

	/**
	 * @description: This method used to get the album item
	 * 
	 */
	@Override
	public Object getItem(int position) {
		return mPhotoAlbumList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * @description: This method is the implementation for getting row view in the listview.
	 * 
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView == null){
			convertView = mInflater.inflate(R.layout.photos_item, parent,false);
			holder = new ViewHolder();
			holder.imageView1 =(ImageView)convertView.findViewById(R.id.image_view1);
			holder.imageView2 = (ImageView)convertView.findViewById(R.id.image_view2);
			holder.imageView3 = (ImageView)convertView.findViewById(R.id.image_view3);
			holder.photoAlbumImageCountView = (TextView)convertView.findViewById(R.id.item_count);
			holder.photoAlbumNameView = (TextView)convertView.findViewById(R.id.album_name);
			holder.seeAllView = convertView.findViewById(R.id.see_all_layout);
			
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		
		DWMAlbumHolder albumHolderObj = (DWMAlbumHolder) getItem(position);
		List<DWMPhotHolder> list = albumHolderObj.getPhotList(); 
		
		// All three thumbnails share this holder through their tags. Updating the field on each
		// bind keeps clicks on a recycled row pointing at the album now shown.
		holder.photoHolders = list;
		
		// Clearing the bitmaps and resetting the backgrounds keeps a previous album's thumbnails
		// from appearing in a recycled row while new images load or when this album has fewer
		// photos.
		holder.imageView1.setImageBitmap(null);
		holder.imageView2.setImageBitmap(null);
		holder.imageView3.setImageBitmap(null);
		holder.imageView1.setBackgroundResource(R.drawable.default_s);
		holder.imageView2.setBackgroundResource(R.drawable.default_s);
		holder.imageView3.setBackgroundResource(R.drawable.default_s);
		
		//set image for first-list item.
		if(list != null){
			if((list.size() >=1) && list.get(0).getImage() != null){
				holder.imageView1.setVisibility(View.VISIBLE);
				DWMImgDownloader.setImageSource(holder.imageView1, list.get(0).getThumbnail(), R.drawable.default_s);
			}else{
				holder.imageView1.setVisibility(View.INVISIBLE);
			}
			
			//set image for second-list item.
			if((list.size() >= 2) && list.get(1).getImage() != null){
				holder.imageView2.setVisibility(View.VISIBLE);
				DWMImgDownloader.setImageSource(holder.imageView2, list.get(1).getThumbnail(), R.drawable.default_s);
			}else{
				holder.imageView2.setVisibility(View.INVISIBLE);
			}
			
			//set image for third-list item.
			if((list.size() >= 3) && list.get(2).getImage() != null){
				holder.imageView3.setVisibility(View.VISIBLE);
				DWMImgDownloader.setImageSource(holder.imageView3, list.get(2).getThumbnail(), R.drawable.default_s);
			}else{
				holder.imageView3.setVisibility(View.INVISIBLE);
			}
		}
		
		// The count comes from getAlbumCount, not from the list size. A count of 7 shows "(7)" and
		// reveals see-all, while a count of 3 shows "(3)" and hides it.
		holder.photoAlbumImageCountView.setText("("+String.valueOf(albumHolderObj.getAlbumCount())+")");
		if(albumHolderObj.getAlbumCount() > 3){
			holder.seeAllView.setVisibility(View.VISIBLE);
		}else{
			holder.seeAllView.setVisibility(View.INVISIBLE);
		}
		
		holder.photoAlbumNameView.setText(albumHolderObj.getAlbumName());
		
		// Storing the album name as the tag lets onClick pass it to onSeeAll without looking up
		// the row position.
		holder.seeAllView.setTag(albumHolderObj.getAlbumName());
		holder.seeAllView.setOnClickListener(this);
		holder.imageView1.setTag(holder);
		holder.imageView2.setTag(holder);
		holder.imageView3.setTag(holder);
		
		holder.imageView1.setOnClickListener(this);
		holder.imageView2.setOnClickListener(this);
		holder.imageView3.setOnClickListener(this);
		
		return convertView;
	}
	
	/**
	 * @description: This method is to set the list of albums
	 * 
	 */
	public void setAlbum(List<DWMAlbumHolder> photoAlbumList){
		mPhotoAlbumList = photoAlbumList;
	}
	
	/**
	 * @description: This class serve as ViewHolder class
	 * 
	 */
	static class ViewHolder{
		GridView imageGridView = null;
		TextView photoAlbumNameView = null;
		TextView photoAlbumImageCountView = null;
		ImageView imageView1 = null;
		ImageView imageView2 = null;
		ImageView imageView3 = null;
		View seeAllView = null;
		List<DWMPhotHolder> photoHolders = null;
	}

	/**
	 * @description: This method serve as click listener
	 * 
	 */
	@Override
	public void onClick(View v) {
		// Connectivity is checked before any dispatch. When offline, an alert is shown and the
		// click is dropped.
		if(!DWMUtils.isInternetOn(mContext)){
			DWMAlertManager.showNoInternet(mContext);
			return;
		}
		// The view id tells which thumbnail was tapped. The index passed matches the list index
		// that getView loaded into that slot.
		switch(v.getId()){
		case R.id.image_view1:
			if(mListener != null){
				ViewHolder holder = (ViewHolder)v.getTag();
				mListener.onSeeImageFullScreen(holder.photoHolders, 0);
			}
			break;
		case R.id.image_view2:
			if(mListener != null){
				ViewHolder holder = (ViewHolder)v.getTag();
				mListener.onSeeImageFullScreen(holder.photoHolders, 1);
			}
			break;
		case R.id.image_view3:
			if(mListener != null){
				ViewHolder holder = (ViewHolder)v.getTag();
				mListener.onSeeImageFullScreen(holder.photoHolders, 2);
			}
			break;
		case R.id.see_all_layout:
			if(mListener != null){
				mListener.onSeeAll((String)v.getTag());
			}
			break;
		}
	}
}
