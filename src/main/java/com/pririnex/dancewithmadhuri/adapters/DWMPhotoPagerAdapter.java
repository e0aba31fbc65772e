package com.pririnex.dancewithmadhuri.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.pririnex.dancewithmadhuri.R;
import com.pririnex.dancewithmadhuri.client.DWMImgDownloader;
import com.pririnex.dancewithmadhuri.holders.DWMPhotHolder;

import java.util.List;

/**
 * @description: This class serve as adapter for holding the pager data
 * 
 */
public class DWMPhotoPagerAdapter extends PagerAdapter {
	
	/**
	 * ViewPager adapter showing one full image per page, with a black default placeholder.
	 */
	private LayoutInflater mInflater = null;
	private List<DWMPhotHolder> mPhotHolderList = null;
	
	public DWMPhotoPagerAdapter(Context context,List<DWMPhotHolder> photoHolderList) {
		mInflater = LayoutInflater.from(context);
		mPhotHolderList = photoHolderList;
	}
	
	/**
	 * @description: This method gets the count of the pager items
	 * 
	 */
	@Override
	public int getCount() {
		return mPhotHolderList == null ? 0 : mPhotHolderList.size();
	}

	/**
	 * @description: This method checks whether the view is the given pager object
	 * 
	 */
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	/**
	 * @description: This method removes the Viewpager page from the container
	 * 
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object poObject) {
		// Removes the same view that instantiateItem added and returned as the page key.
		View view = (View)poObject;
	    ((ViewPager) container).removeView(view);
	}

	/**
	 * @description: This method sets the primary item for the viewpager
	 * 
	 */
	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
	}

	/**
	 * @description: This method serve a s item position
	 * 
	 */
	@Override
	public int getItemPosition(Object object) {
		 // POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged, instead of
		 // keeping stale views.
		 return POSITION_NONE;
	}

	/**
	 * @description: This method instantiate the viewpager item in the container
	 * 
	 */
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Inflated without attaching, so the view can be added at index 0 below.
		View view = mInflater.inflate(R.layout.photo_pager_item, container, false);
		
		ImageView imageView = (ImageView)view.findViewById(R.id.photo);
		
		DWMImgDownloader.setImageSource(imageView, mPhotHolderList.get(position).getImage(), R.drawable.default_image_black);
		
		((ViewPager) container).addView(view, 0);			
		
		// The view itself is the page key, which matches the identity test in isViewFromObject.
		return view;
	}
}
