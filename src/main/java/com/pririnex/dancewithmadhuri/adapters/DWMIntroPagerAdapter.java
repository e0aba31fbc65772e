/*
 * Supplies a ViewPager with one page per drawable in mImgId, inflating page_intro for each and
 * showing that image. instantiateItem adds each page to the pager and returns the page view itself
 * as the key, which isViewFromObject compares by identity and destroyItem removes. A tap on a page
 * reports its index to the hosting DWMIntroActivity, so the Context passed in must be that
 * activity.
 */
package com.pririnex.dancewithmadhuri.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.pririnex.dancewithmadhuri.DWMIntroActivity;
import com.pririnex.dancewithmadhuri.R;

public class DWMIntroPagerAdapter extends PagerAdapter {

    Context context;
    /**
     * Page order follows this array, and getCount returns its length, so adding a drawable adds a
     * page.
     */
    int [] mImgId = {R.drawable.intro_learn,R.drawable.intro_move, R.drawable.intro_unite};

    LayoutInflater inflater;

    public DWMIntroPagerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return mImgId.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key is the inflated page root, cast to LinearLayout here and in destroyItem, so
        // page_intro's root must be a LinearLayout.
        return view == ((LinearLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View itemView = inflater.inflate(R.layout.page_intro, container, false);
        ImageView imgIntro = (ImageView) itemView.findViewById(R.id.img_intro);
        imgIntro.setImageResource(mImgId[position]);

        ((ViewPager) container).addView(itemView);

        setClickListener(itemView,position);
        return itemView;
    }

    private void setClickListener(View v,final int position){
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Positions 0 and 1 pass through unchanged; any other position, including ones
                // past 2 if mImgId grows, reports 2.
                if (position == 0)
                    ((DWMIntroActivity)context).onPageClicked(0);
                else if (position == 1)
                    ((DWMIntroActivity)context).onPageClicked(1);
                else
                    ((DWMIntroActivity)context).onPageClicked(2);
            }
        });
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((LinearLayout) object);
    }
}
