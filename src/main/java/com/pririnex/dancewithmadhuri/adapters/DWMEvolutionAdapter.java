/*
 * Pages through a fixed series of bundled evolution images in a ViewPager, one image per page.
 * Portrait mode uses a 17-image array and landscape an 18-image array. Orientation is read from
 * the application context on every getCount and instantiateItem call. Each page inflates
 * pager_help, sets its image and adds itself to the container, and that view is returned as the
 * page key. destroyItem removes the view again.
 */
package com.pririnex.dancewithmadhuri.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.pririnex.dancewithmadhuri.DWMSalsaApplication;
import com.pririnex.dancewithmadhuri.R;
import com.pririnex.dancewithmadhuri.utils.DWMUtils;

public class DWMEvolutionAdapter extends PagerAdapter {
	private LayoutInflater mInflater = null;

    /**
     * Holds 17 images, evolution_1 to evolution_17.
     */
    int[] imgArrPortrait = {
            R.drawable.evolution_1
            , R.drawable.evolution_2
            , R.drawable.evolution_3
            , R.drawable.evolution_4
            , R.drawable.evolution_5
            , R.drawable.evolution_6
            , R.drawable.evolution_7
            , R.drawable.evolution_8
            , R.drawable.evolution_9
            , R.drawable.evolution_10
            , R.drawable.evolution_11
            , R.drawable.evolution_12
            , R.drawable.evolution_13
            , R.drawable.evolution_14
            , R.drawable.evolution_15
            , R.drawable.evolution_16
            , R.drawable.evolution_17
    };

    /**
     * Holds the same images as portrait plus evolution_18, 18 in all.
     */
    int[] imgArrLandscape = {
            R.drawable.evolution_1
            , R.drawable.evolution_2
            , R.drawable.evolution_3
            , R.drawable.evolution_4
            , R.drawable.evolution_5
            , R.drawable.evolution_6
            , R.drawable.evolution_7
            , R.drawable.evolution_8
            , R.drawable.evolution_9
            , R.drawable.evolution_10
            , R.drawable.evolution_11
            , R.drawable.evolution_12
            , R.drawable.evolution_13
            , R.drawable.evolution_14
            , R.drawable.evolution_15
            , R.drawable.evolution_16
            , R.drawable.evolution_17
            , R.drawable.evolution_18
    };

	public DWMEvolutionAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {

        // Orientation is checked on every call, so the count switches between 17 and 18 when the
        // device rotates.
        if(DWMUtils.isPortrait(DWMSalsaApplication.getContext())) {
            return imgArrPortrait.length;
        } else {
            return imgArrLandscape.length;
        }
	}

	@Override
	public boolean isViewFromObject(View view, Object obj) {
		// The page key is the inflated view itself, as returned by instantiateItem.
		return view == obj;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int itemPosition) {
		// Inflated without a parent because the view is added to the container by hand below.
		View convertView = mInflater.inflate(R.layout.pager_help, null);
		ImageView imgPic = (ImageView) convertView.findViewById(R.id.img_help);

        // The position indexes the array for the current orientation, so it must be below that
        // array's length; landscape position 17 exists only in the landscape array.
        if(DWMUtils.isPortrait(DWMSalsaApplication.getContext())) {
            imgPic.setImageResource(imgArrPortrait[itemPosition]);
        } else {
            imgPic.setImageResource(imgArrLandscape[itemPosition]);
        }

		// FIT_CENTER scales the whole image into the page while keeping its aspect ratio.
		imgPic.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// Adding the view here and returning it as the key is what lets isViewFromObject match the
		// page.
		container.addView(convertView);
		return convertView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Logs the position, then detaches the page view; the cast requires the container to be a
		// ViewPager.
		Log.d("IMAGE","--destroyItem--- "+position);
		((ViewPager) container).removeView((View) object);
	}
}
