/*
 * Lists events and lets the caller narrow them by title through getFilter. setDataSource points
 * both the full list and the shown list at the same data. The filter builds a new matching list
 * from the full list and swaps it in as the shown list. It then tells an OnFilterUpdatedListener
 * whether anything matched and refreshes the view. Tapping a row's image passes that row's event
 * to an OnEventSelectedListener. Rows reuse the artist list item layout, with event fields written
 * into its views.
 */
package com.pririnex.dancewithmadhuri.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.pririnex.dancewithmadhuri.R;
import com.pririnex.dancewithmadhuri.client.DWMImgDownloader;
import com.pririnex.dancewithmadhuri.holders.DWMEventHolder;
import com.pririnex.dancewithmadhuri.utils.DWMDateUtils;
import com.pririnex.dancewithmadhuri.utils.DWMUtils;

import java.util.ArrayList;

public class DWMEventListAdapter extends BaseAdapter implements Filterable {
    Context mContext;
    /**
     * mSearchList is what the rows show; mEventList stays the unfiltered source each search starts
     * from.
     */
    ArrayList<DWMEventHolder> mSearchList, mEventList;
    LayoutInflater mInflater;
    private Filter mSrchFilter;

    OnEventSelectedListener mEventListener;
    OnFilterUpdatedListener mFilterUpdateListener;

    public DWMEventListAdapter(Context context) {

        mContext = context;
        mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setDataSource(ArrayList<DWMEventHolder> postList) {
        // Both fields start as the same list. Filtering only replaces mSearchList with a new list
        // and never modifies mEventList.
        mSearchList = postList;
        mEventList = postList;
    }

    public void setFilterUpdateListener(
            OnFilterUpdatedListener mFilterUpdateListener) {
        this.mFilterUpdateListener = mFilterUpdateListener;
    }

    public void setEventListener(OnEventSelectedListener mEventListener) {
        this.mEventListener = mEventListener;
    }

    @Override
    public int getCount() {
        // Counts the shown list, so the row count follows the current search.
        return mSearchList == null ? 0 : mSearchList.size();
    }

    @Override
    public Object getItem(int index) {
        // getItem returns null for every position; getView reads mSearchList directly instead.
        return null;
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    private static class ViewHolder {
        ImageView mImgEvent;
        TextView mTxtEventTitle, mTxtEventName, mTxtEventCity, mTxtEventBy,
                mTxtStartDate, mTxtEndDate;
    }

    @Override
    public View getView(int index, View view, ViewGroup parent) {
        ViewHolder holder;

        if (view == null) {
            // Reuses the artist row layout, so event fields map onto the artist view ids.
            view = mInflater.inflate(R.layout.listitem_artist, null);

            holder = new ViewHolder();
            holder.mTxtEventTitle = (TextView) view
                    .findViewById(R.id.txt_artist_nm);
            holder.mTxtEventBy = (TextView) view.findViewById(R.id.txt_by);
            holder.mTxtEventName = (TextView) view
                    .findViewById(R.id.txt_artist_catagory);
            // Text color and date visibility are set only at inflation, because they are the same
            // for every event row.
            holder.mTxtEventName.setTextColor(mContext.getResources().getColor(R.color.clr_black));
            holder.mTxtEventCity = (TextView) view
                    .findViewById(R.id.txt_artist_city);
            holder.mImgEvent = (ImageView) view
                    .findViewById(R.id.img_artist_cover);
            holder.mTxtStartDate = (TextView) view
                    .findViewById(R.id.txt_start_date);
            holder.mTxtStartDate.setVisibility(View.VISIBLE);
            holder.mTxtEndDate = (TextView) view
                    .findViewById(R.id.txt_end_date);
            holder.mTxtEndDate.setVisibility(View.VISIBLE);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Declared final so the click listener below can capture this row's event.
        final DWMEventHolder eventHolder = mSearchList.get(index);
        // A fresh listener is set on every bind, so a recycled view reports the event now shown
        // and not the one it first held. mEventListener is called without a null check, so it must
        // be set before a tap.
        holder.mImgEvent.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                mEventListener.onEventSelected(eventHolder);
            }
        });
        holder.mTxtEventTitle.setText(eventHolder.getmTitle());
        // First and last name are joined with a space into the category label.
        holder.mTxtEventName.setText(eventHolder.getmFnm() + " "
                + eventHolder.getmLastNm());
        holder.mTxtEventBy.setVisibility(View.VISIBLE);
        holder.mTxtEventCity.setText(eventHolder.getmCity());
        // The format pattern begins with a space that separates it from the "from" and "to"
        // labels.
        holder.mTxtStartDate.setText(mContext.getString(R.string.from)
                + DWMDateUtils.getDateFormatted(eventHolder.getmStartDate(),
                " dd-MMMM-yyyy hh:mm a"));
        holder.mTxtEndDate.setText(mContext.getString(R.string.to)
                + DWMDateUtils.getDateFormatted(eventHolder.getmEndDate(),
                " dd-MMMM-yyyy hh:mm a"));
        DWMImgDownloader.setImageSource(holder.mImgEvent,
                eventHolder.getmThumbnail(), R.drawable.default_m);

        return view;
    }

    // Case-insensitive title filter over the full event list
    class SearchFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = new FilterResults();
            ArrayList<DWMEventHolder> tempList = new ArrayList<DWMEventHolder>();

            ArrayList<DWMEventHolder> tmpList = new ArrayList<DWMEventHolder>(
                    mEventList);

            for (DWMEventHolder venue : tmpList) {
                // Matching ignores case and looks for a substring, so "salsa" matches "Salsa
                // Night"; an empty constraint matches every event.
                if (venue.getmTitle().toUpperCase()
                        .contains(constraint.toString().toUpperCase())) {
                    tempList.add(venue);
                }
            }

            filterResults.values = tempList;
            filterResults.count = tempList.size();

            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence contraint, FilterResults results) {

            if (mFilterUpdateListener != null) {
                // The listener hears false for zero matches and true otherwise, before the rows
                // change.
                if (results.count == 0) {
                    mFilterUpdateListener.OnFilterUpdated(false);
                } else {
                    mFilterUpdateListener.OnFilterUpdated(true);
                }
            }

            // publishResults runs on the main thread, so swapping the shown list and notifying
            // here is in step with the list view.
            mSearchList = (ArrayList<DWMEventHolder>) results.values;

            if (mSearchList != null) {
                DWMUtils.Log(" filter updated ------ " + mSearchList.size());
            }

            notifyDataSetChanged();
        }
    }

    @Override
    public Filter getFilter() {
        // Created once on first request and reused, so every search goes through the same filter
        // instance.
        if (mSrchFilter == null) {
            mSrchFilter = new SearchFilter();
        }
        return mSrchFilter;
    }

    /**
     * Implemented by the screen to react when an event's image is tapped.
     */
    public interface OnEventSelectedListener {

        public void onEventSelected(DWMEventHolder eventHolder);
    }

    /**
     * Told after each search whether any event matched, so the screen can show or hide an empty
     * state.
     */
    public interface OnFilterUpdatedListener {
        public void OnFilterUpdated(boolean hasResults);
    }
}
