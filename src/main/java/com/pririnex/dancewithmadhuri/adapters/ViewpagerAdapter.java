/*
 * Supplies a ViewPager with home-screen slides, one page per DWMHomeSlideHolder in the list passed
 * to the constructor. instantiateItem inflates a slide layout, starts the background image
 * download through DWMImgDownloader.setHomeBg and wires a tap on the slide image to the listener's
 * OnEditorialClicked with that slide's lesson holder. The inflated view itself is the page key, so
 * isViewFromObject compares by identity and destroyItem removes that same view. The listener is
 * optional and set separately through setItemListener.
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

import com.pririnex.dancewithmadhuri.R;
import com.pririnex.dancewithmadhuri.client.DWMImgDownloader;
import com.pririnex.dancewithmadhuri.holders.DWMBaseVideoHolder;
import com.pririnex.dancewithmadhuri.holders.DWMContestHolder;
import com.pririnex.dancewithmadhuri.holders.DWMEventHolder;
import com.pririnex.dancewithmadhuri.holders.DWMGuruHolder;
import com.pririnex.dancewithmadhuri.holders.DWMHomeSlideHolder;
import com.pririnex.dancewithmadhuri.holders.DWMLessonHolder;
import com.pririnex.dancewithmadhuri.holders.DWMStoriesHolder;
import com.pririnex.dancewithmadhuri.utils.MLog;

import java.util.ArrayList;

public class ViewpagerAdapter extends PagerAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Holds the caller's list itself rather than a copy; a null list makes getCount throw, and
     * changes to it must be followed by notifyDataSetChanged for the pager to see them.
     */
    ArrayList<DWMHomeSlideHolder> mhomelist;
    /**
     * May be null; clicks are ignored until a listener is set.
     */
    OnHomeScreenItemClickListener mlistener;

    public ViewpagerAdapter(Context context, ArrayList<DWMHomeSlideHolder> imageModelArrayList) {
        this.context = context;
        this.mhomelist = imageModelArrayList;
    }

    public int getCount() {
        return this.mhomelist.size();
    }

    public void setItemListener(OnHomeScreenItemClickListener listener) {
        this.mlistener = listener;
    }

    public Object instantiateItem(ViewGroup container, final int position) {
        // The inflater is fetched again on every page creation and kept in the field for the next
        // call.
        this.inflater = (LayoutInflater) this.context.getSystemService("layout_inflater");
        View view = this.inflater.inflate(R.layout.listitem_home_slide, null);
        ImageView mslideimg = (ImageView) view.findViewById(R.id.img_slide);
        final ImageView mlogo = (ImageView) view.findViewById(R.id.img_logo);
        final ImageView mplay = (ImageView) view.findViewById(R.id.img_home_play);
        final ImageView mseeall = (ImageView) view.findViewById(R.id.img_home_seeall);
        // Once the background has loaded, the logo, play and see-all icons become INVISIBLE, so
        // they keep their layout space but are not drawn.
        DWMImgDownloader.setHomeBg(mslideimg, this.mhomelist.get(position).getmBg(), R.drawable.default_image_black, 100, new DWMImgDownloader.OnImageDownloadListener() {
            public void OnImageDownloaded() {
                Log.d("image", "downloaded");
                mlogo.setVisibility(View.INVISIBLE);
                mplay.setVisibility(View.INVISIBLE);
                mseeall.setVisibility(View.INVISIBLE);
            }
        });
        // position is captured as final, so each page reports its own slide even after the pager
        // moves on.
        mslideimg.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Both checks run at tap time, so a listener set after this page was built still
                // receives the click.
                if (ViewpagerAdapter.this.mhomelist != null && ViewpagerAdapter.this.mlistener != null) {
                    MLog.log("home image clicked" + ViewpagerAdapter.this.mhomelist.get(position).getmLessonHolder());
                    ViewpagerAdapter.this.mlistener.OnEditorialClicked(ViewpagerAdapter.this.mhomelist.get(position).getmLessonHolder());
                }
            }
        });
        ((ViewPager) container).addView(view);
        return view;
    }

    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    public boolean isViewFromObject(View view, Object object) {
        if (view == object) {
            return true;
        }
        return false;
    }

    /**
     * Of these callbacks, this adapter calls only OnEditorialClicked; an implementer must still
     * provide all of them.
     */
    public interface OnHomeScreenItemClickListener {
        void OnEditorialClicked(DWMLessonHolder dWMLessonHolder);

        void OnEndorsementPlayClicked(DWMBaseVideoHolder dWMBaseVideoHolder);

        void OnEndorsementSeeAllClicked();

        void OnEpicPerformaceClicked(DWMStoriesHolder dWMStoriesHolder);

        void OnEpicPerformaceSeeAllClicked();

        void OnFitnessLaunchClicked(DWMLessonHolder dWMLessonHolder);

        void OnGuruClicked(DWMGuruHolder dWMGuruHolder);

        void OnGuruSeeAllClicked();

        void OnRegisterContestClicked(DWMContestHolder dWMContestHolder);

        void OnRegisterEventClicked(DWMEventHolder dWMEventHolder);

        void OnTestimonialSeeAllClicked();

        void refreshView();
    }
}
