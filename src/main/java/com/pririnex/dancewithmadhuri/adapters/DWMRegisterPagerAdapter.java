/*
 * Supplies the pages of a registration ViewPager, one per entry in three parallel arrays of icon,
 * title string and content string. instantiateItem inflates page_registration, fills it from the
 * arrays at the page index, adds it to the pager and returns the view itself as the page key.
 * isViewFromObject and destroyItem rely on that key. Any click on a page or its title goes to the
 * OnRegisterProfile callback that the context must implement.
 */
package com.pririnex.dancewithmadhuri.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.pririnex.dancewithmadhuri.R;

/** 
 * @Project: DanceWithMadhuri
 *
 * @Description:Register Pager Adapter
 */

public class DWMRegisterPagerAdapter extends PagerAdapter implements View.OnClickListener{
	
	Context mContext;
    OnRegisterProfile mRegisterProfile;
	/**
	 * Overwritten by each instantiateItem call, so it holds the index of the page created last.
	 */
	int mPosition;
	
	
		/**
		 * The arrays are parallel by page index and getCount uses only mImgId's length, so all
		 * three must keep the same length and order.
		 */
		int[] mImgId = { R.drawable.dance_enthu_icon,R.drawable.artist_icon,
				R.drawable.institue_icon };
		
		int[] mCtntitle={R.string.register_dancer_enthu_title
						,R.string.register_artist_title,R.string.register_institute_title};
		
		int[] mCtnt= {R.string.register_dancer_enthu_ctnt
					,R.string.register_artist_ctnt,R.string.register_institute_ctnt};

	LayoutInflater inflater;

	public interface OnRegisterProfile{
		void onViewClickListener();
	}
	
	
	public  DWMRegisterPagerAdapter(Context context){
		
		this.mContext=context;
		// The context passed in must implement OnRegisterProfile, or this cast throws
		// ClassCastException during construction.
		this.mRegisterProfile = (OnRegisterProfile)context;
		
	}
	

	@Override
	public int getCount() {
	
		return mImgId.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		
		// instantiateItem returns the page view as its key, so an identity comparison matches
		// them; the cast requires the root of page_registration to be a LinearLayout.
		return view==(LinearLayout) object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		
		mPosition=position;
		
		inflater=(LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		View itemView=inflater.inflate(R.layout.page_registration, container, false);
		
		ImageView imgView=(ImageView)itemView.findViewById(R.id.registration_icon_id);
		TextView txtView=(TextView)itemView.findViewById(R.id.registration_ctnt_title_id);
		TextView ctnt=(TextView)itemView.findViewById(R.id.registration_ctnt_id);
		
		imgView.setImageResource(mImgId[position]);
		txtView.setText(mContext.getString(mCtntitle[position]));
		ctnt.setText(mContext.getString(mCtnt[position]));
		// The title and the whole page both report clicks through onClick below.
		txtView.setOnClickListener(this);
		itemView.setOnClickListener(this);
		
		((ViewPager)container).addView(itemView);
		
		return itemView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		
		((ViewPager) container).removeView((LinearLayout) object);
		
	}

	@Override
	public void onClick(View v) {
				// The callback carries no page index, so the receiver cannot learn from this call
				// which page was tapped.
				mRegisterProfile.onViewClickListener();
	}


}
