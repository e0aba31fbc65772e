package com.pririnex.dancewithmadhuri.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.pririnex.dancewithmadhuri.DWMSalsaApplication;
import com.pririnex.dancewithmadhuri.R;
import com.pririnex.dancewithmadhuri.client.DWMImgDownloader;
import com.pririnex.dancewithmadhuri.fragments.profile.DWMPerformanceFragment;
import com.pririnex.dancewithmadhuri.holders.DWMMadzMinzHolder;
import com.pririnex.dancewithmadhuri.holders.DWMPerformanceHolder;
import com.pririnex.dancewithmadhuri.holders.DWMPerformanceRatingListHolder;
import com.pririnex.dancewithmadhuri.holders.DWMStoriesHolder;
import com.pririnex.dancewithmadhuri.utils.DWMFontManager;
import com.pririnex.dancewithmadhuri.utils.DWMUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @class DWMVideoListAdapter Adapter class for user performance, rating and Madz minute video
 * lists. The adapter uses a single common view type for all cases.
 */
public class DWMVideoListAdapter extends BaseAdapter implements Filterable {
    /**
     * Enum type is used to distinguish the types of views in fragments like USER_PERFORMANCES,
     * RATING_PERFORMANCES, MADZ_MINUTE etc.
     */
    public enum StoryType {
        /**
         * Picks which list getView reads from and how rows are styled.
         */
        USER_PERFORMANCES, RATING_PERFORMANCES, MADZ_MINUTE
    }

    /**
     * get a reference to the LayoutInflater to inflate the custom adapter view passed.
     */
    private LayoutInflater mInflater = null;

    /**
     * Holder object for RATING_PERFORMANCES reference. mPerformanceRatingListHolder.
     */
    private DWMPerformanceRatingListHolder mPerformanceRatingListHolder = null;

    /**
     * Holder object for RATING_PERFORMANCES. Reference for the list of performance objects.
     * mStoriesHolderList.
     */
    private List<DWMStoriesHolder> mStoriesHolderList = null;

    /**
     * Holder object for USER_PERFORMANCES. mPerformanceHolderList.
     */
    private List<DWMPerformanceHolder> mPerformanceHolderList = null;

    /**
     * Holder object for MADZ_MINUTE. mSearchList.
     */
    private List<DWMMadzMinzHolder> mSearchList = null;

    /**
     * mSrchFilter Reference to the Filter class that helps in filtering the list of objects
     * constructed for the corresponding listView
     */
    private Filter mSrchFilter = null;

    /**
     * mMadzMinList. Reference used to hold the original MadzMinList objects.
     */
    private List<DWMMadzMinzHolder> mMadzMinList = null;

    /**
     * mType Reference to hold the type of the story provided as enum. mType.
     */
    private StoryType mType = null;

    /**
     * mRes Reference to get the resources of the application. mRes.
     */
    private Resources mRes = null;

    /**
     * mListner Interface listener for updating the filterUpdated status of filter object.
     */
    private OnFilterUpdatedListener mListner = null;

    /**
     * mPlayListener Interface reference for Callback in the parent class for clicks on the cover
     * image of a performance
     */
    private DWMPerformanceFragment.IPerformanceEventListener mPlayListener = null;

    /**
     * mDensity density of the device.
     */
    private float mDensity;

    /**
     * Constructor of the adapter.
     *
     * @param context Activity context.
     * @param type    type of the story to be build - basically the view type.
     * @param mListener    for events of the corresponding activity.
     */
    public DWMVideoListAdapter(Context context, StoryType type, DWMPerformanceFragment.IPerformanceEventListener mListener) {
        mInflater = LayoutInflater.from(context);
        mType = type;
        mRes = context.getResources();
        // Density is stored so dimension pixel values can be turned back into the scaled units
        // that setTextSize expects.
        mDensity = DWMSalsaApplication.getContext().getResources().getDisplayMetrics().density;
        mPlayListener = mListener;
    }

    /**
     * Constructor of the adapter.
     *
     * @param context Activity context.
     * @param type    type of the story to be build - basically the view type.
     */
    public DWMVideoListAdapter(Context context, StoryType type) {
        mInflater = LayoutInflater.from(context);
        mType = type;
        mRes = context.getResources();
        mDensity = DWMSalsaApplication.getContext().getResources().getDisplayMetrics().density;
    }


    /**
     * The rating list takes priority over the other lists in getCount and getItem whenever it is
     * non-null.
     */
    public void setStoriesHolder(DWMPerformanceRatingListHolder performanceObjects) {
        mPerformanceRatingListHolder = performanceObjects;
        mStoriesHolderList = mPerformanceRatingListHolder.getmPerformanceList();
        notifyDataSetChanged();
    }


    public void setPerformanceHolder(List<DWMPerformanceHolder> performanceObjects) {
        mPerformanceHolderList = performanceObjects;
        notifyDataSetChanged();
    }


    /**
     * The same list is kept as the search source and as the unfiltered master that SearchFilter
     * reads.
     */
    public void setMadzMinzHolderList(List<DWMMadzMinzHolder> mMdzMnzHolderList) {
        this.mSearchList = mMdzMnzHolderList;
        mMadzMinList = mMdzMnzHolderList;
        notifyDataSetChanged();
    }


    public void setFilterUpdateListener(OnFilterUpdatedListener mListner) {
        this.mListner = mListner;
    }


    @Override
    public int getCount() {
        // Only one list is expected to be set. The first non-null one in this order wins, whatever
        // mType says.
        if (mStoriesHolderList != null) {
            return mStoriesHolderList.size();
        } else if (mSearchList != null) {
            return mSearchList.size();
        } else if (mPerformanceHolderList != null) {
            return mPerformanceHolderList.size();
        } else return 0;
    }

    @Override
    public Object getItem(int position) {
        if (mStoriesHolderList != null) {
            return mStoriesHolderList.get(position);
        } else if (mSearchList != null) {
            return mSearchList.get(position);
        } else if (mPerformanceHolderList != null) {
            return mPerformanceHolderList.get(position);
        } else return null;
    }

    @Override
    public long getItemId(int position) {

        // Every row reports id 0, so item ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        View view = convertView;
        if (convertView == null) {
            view = mInflater.inflate(R.layout.listitem_performance, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.imageViewCover = (ImageView) view.findViewById(R.id.performance_iv);
            viewHolder.buttonPlay = view.findViewById(R.id.play_btn);
            viewHolder.textViewPerformerName = (TextView) view.findViewById(R.id.performer_name);
            viewHolder.textViewTitle = (TextView) view.findViewById(R.id.performance_name);
            viewHolder.textViewCategory = (TextView) view.findViewById(R.id.performance_category);
            viewHolder.likeWatchLayout = view.findViewById(R.id.like_watch_item);
            viewHolder.textViewLikeCount = (TextView) viewHolder.likeWatchLayout.findViewById(R.id.num_of_likes_tv);
            viewHolder.textViewViewCount = (TextView) viewHolder.likeWatchLayout.findViewById(R.id.num_of_watches_tv);
            viewHolder.evaluationTv = (TextView) view.findViewById(R.id.performance_eveluation_tv);
            viewHolder.processingTV = (TextView) view.findViewById(R.id.processing_tv);
            // Styling by story type is applied once, at inflation. Recycled views keep it because
            // mType never changes.
            setViewsAsPerStoryType(viewHolder);

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The icons are looked up on every bind, not cached in the holder.
        if (mType == StoryType.MADZ_MINUTE) {
            view.findViewById(R.id.likes_icon).setVisibility(View.GONE);
            view.findViewById(R.id.watches_icon).setVisibility(View.GONE);

        }
        viewHolder.position = position;
        setContents(viewHolder);
        return view;
    }

    private void setContents(final ViewHolder viewHolder) {
        switch (mType) {
            case USER_PERFORMANCES: {
                DWMPerformanceHolder performance = (DWMPerformanceHolder) getItem(viewHolder.position);
                setImage(viewHolder.imageViewCover, performance.getmVideoThumb(), performance.getmVideoOrigin());
                viewHolder.textViewPerformerName.setVisibility(View.GONE);
                viewHolder.textViewCategory.setText(performance.getDanceStyle());
                viewHolder.textViewTitle.setText(performance.getmTitle());
                viewHolder.textViewLikeCount.setText("" + performance.getmLikeCount());
                viewHolder.textViewViewCount.setText("" + performance.getmViewCount());
                // The row position is stored on the cover so the click listener can resolve the
                // item at click time rather than keep a holder reference.
                viewHolder.imageViewCover.setTag(viewHolder.position);
                // A null video id marks a video still processing. The play button and cover are
                // hidden, and the processing label is shown.
                if (performance.getmVideoId() == null) {
                    viewHolder.buttonPlay.setVisibility(View.GONE);
                    viewHolder.processingTV.setVisibility(View.VISIBLE);
                    viewHolder.textViewPerformerName.setVisibility(View.GONE);
                    viewHolder.imageViewCover.setVisibility(View.INVISIBLE);
                } else {
                    viewHolder.buttonPlay.setVisibility(View.VISIBLE);
                    viewHolder.processingTV.setVisibility(View.GONE);
                    viewHolder.textViewPerformerName.setVisibility(View.VISIBLE);
                    viewHolder.imageViewCover.setVisibility(View.VISIBLE);
                }
                viewHolder.imageViewCover.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mPlayListener != null) {
                            Integer position = (Integer) view.getTag();
                            DWMPerformanceHolder object = (DWMPerformanceHolder) getItem
                                    (position);
                            mPlayListener.onPlayVideo(object);
                        }
                    }
                });
            }
                break;
            case RATING_PERFORMANCES: {
                DWMStoriesHolder performance = (DWMStoriesHolder) getItem(viewHolder.position);
                setImage(viewHolder.imageViewCover, performance.getmVideoThumb(), performance.getmVideoOrigin());
                viewHolder.textViewTitle.setText(performance.getmTitle());
                viewHolder.textViewCategory.setText(performance.getmDanceStyle());
                String evaluation = String.valueOf(performance.getmRatingCount()) + "/" +
                        String.valueOf(performance.getMaxRatingCount()) +
                        " " + mRes.getString(R.string.evaluation);
                viewHolder.evaluationTv.setText(evaluation);
            }
                break;
            case MADZ_MINUTE: {
                DWMMadzMinzHolder performance = (DWMMadzMinzHolder) getItem(viewHolder.position);
                setImage(viewHolder.imageViewCover, performance.getmVideoThumb(), performance.getmVideoOrigin());
                viewHolder.textViewCategory.setText(performance.getmTitle());
                viewHolder.textViewTitle.setText(performance.getmDescription());
                viewHolder.textViewLikeCount.setVisibility(View.GONE);
                viewHolder.textViewViewCount.setVisibility(View.GONE);

            }

            break;
        }
    }

    private void setImage(ImageView imageView, String thumbUrl, String origin) {
        // Only videos with the "youtube" origin load the URL directly. Every other origin,
        // including null, goes through setImageThumbnail.
        if (origin != null && origin.equals("youtube")) {
            DWMImgDownloader.setImageSource(imageView, thumbUrl, R.drawable.default_m);
        } else {
            DWMImgDownloader.setImageThumbnail(imageView, thumbUrl, R.drawable.default_m);
        }
    }


    private void setViewsAsPerStoryType(ViewHolder viewHolder) {
        switch (mType) {
            case USER_PERFORMANCES:
                viewHolder.textViewPerformerName.setVisibility(View.VISIBLE);
                break;
            case MADZ_MINUTE:

                break;
            case RATING_PERFORMANCES:
                viewHolder.textViewCategory.setTextColor(mRes.getColor(R.color.performance_evaluation_category_color));
                viewHolder.textViewCategory.setTypeface(DWMFontManager.getTypeface(DWMSalsaApplication
                        .getContext(), DWMFontManager.Font.SAN_REGULAR.fileName));
                viewHolder.evaluationTv.setVisibility(View.VISIBLE);
                viewHolder.evaluationTv.setTextColor(mRes.getColor(R.color.performance_evaluation_tv_color));
                viewHolder.evaluationTv.setTypeface(DWMFontManager.getTypeface(DWMSalsaApplication
                        .getContext(), DWMFontManager.Font.SAN_REGULAR.fileName));
                viewHolder.likeWatchLayout.setVisibility(View.GONE);
                // getDimension returns pixels and setTextSize takes scaled pixels. Example: 24px
                // at density 2.0 sets size 12.
                float size = mRes.getDimension(R.dimen.fnt_s_sx);
                viewHolder.evaluationTv.setTextSize(size/mDensity);
                viewHolder.textViewCategory.setTextSize(size/mDensity);
                viewHolder.textViewTitle.setTextSize(size/mDensity);
                break;
        }
    }

    /**
     * ViewHolder holder for views inside the adapter.
     */
    static class ViewHolder {
        int position;
        ImageView imageViewCover = null;
        View buttonPlay = null;
        TextView textViewPerformerName = null;
        TextView textViewTitle = null;
        TextView textViewCategory = null;
        TextView textViewLikeCount = null;
        TextView textViewViewCount = null;
        View likeWatchLayout = null;
        TextView evaluationTv = null;
        TextView processingTV = null;
    }

    @Override
    public Filter getFilter() {
        if (mSrchFilter == null) {
            mSrchFilter = new SearchFilter();
        }

        return mSrchFilter;
    }

    /**
     * Custom search Filter class to help in filtering the items based on the search text. The
     * class extends Filter class and operates on a list of objects.
     */
    @SuppressWarnings("unchecked")
    class SearchFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // We implement here the filter logic
            FilterResults results = new FilterResults();
            DWMUtils.Log("constraint " + constraint);

            ArrayList<DWMMadzMinzHolder> filterList = new ArrayList<DWMMadzMinzHolder>();
            // Works on a copy of the master list, since performFiltering runs on a worker thread.
            // Titles and descriptions must be non-null, or the match throws.
            ArrayList<DWMMadzMinzHolder> originList = new ArrayList<DWMMadzMinzHolder>(mMadzMinList);

            for (DWMMadzMinzHolder data : originList) {
                // The match is case-insensitive and looks for the constraint anywhere in the title
                // or description. An empty constraint matches every item.
                if ((data.getmTitle().toUpperCase().contains(constraint.toString().toUpperCase()))
                        || (data.getmDescription().toUpperCase().contains(constraint.toString()
                        .toUpperCase()))) {
                    filterList.add(data);
                }
            }

            results.values = filterList;
            results.count = filterList.size();

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // When filtering ends, publish the result of filtering
            // to our list and inform that the data set changed
            if (mListner != null) {
                if (results.count == 0)
                    mListner.OnFilterUpdated(false);
                else
                    mListner.OnFilterUpdated(true);
            }
            // Replaces the displayed list with the filtered one. mMadzMinList stays untouched, so
            // later searches still start from the full set.
            mSearchList = (ArrayList<DWMMadzMinzHolder>) results.values;
            DWMUtils.Log(" filter updated ------ " + mSearchList.size());
            notifyDataSetChanged();
        }
    }

    /**
     * Interface listener for notifying activity callback for filter functionality of the
     * MadzMinutes.
     */
    public interface OnFilterUpdatedListener {

        void OnFilterUpdated(boolean hasResults);
    }

    /**
     * To get DWMPerformance rating list.
     *
     * @return mPerformanceRatingListHolder
     */
    public DWMPerformanceRatingListHolder getPErformanceRatingList() {
        return mPerformanceRatingListHolder;
    }
}
