/*
 * Binds contest holders to rows built from the artist row layout and narrows them with a
 * case-insensitive search on the contest title. setDataSource points the displayed list and the
 * full source list at the same list. The nested filter builds a fresh list of matches from the
 * source and, when it publishes, replaces the displayed list and refreshes the view. Taps on a
 * row's image report that row's contest through OnContestSelectedListener, and the outcome of each
 * search is reported through OnFilterUpdatedListener.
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
import com.pririnex.dancewithmadhuri.holders.DWMContestHolder;
import com.pririnex.dancewithmadhuri.utils.DWMDateUtils;
import com.pririnex.dancewithmadhuri.utils.DWMUtils;

import java.util.ArrayList;

public class DWMContestListAdapter extends BaseAdapter implements Filterable {
	
	Context mContext;
	LayoutInflater mInflater;
	/**
	 * Rows shown now; replaced by each published filter result.
	 */
	ArrayList<DWMContestHolder> mSearchList;
	private Filter mSrchFilter;
	/**
	 * Unfiltered list that each search starts from.
	 */
	ArrayList<DWMContestHolder> mContestList;
	OnFilterUpdatedListener mFilterUpdateListener;
	OnContestSelectedListener mContestListener;
	
	public DWMContestListAdapter(Context context){
		mContext = context;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public void setDataSource(ArrayList<DWMContestHolder> contestList){
		mSearchList = contestList;
		mContestList = contestList;
	}
	
	public void setFilterUpdateListener(OnFilterUpdatedListener listener){
		mFilterUpdateListener = listener;
	}
	
	public void setContestListener(OnContestSelectedListener listener){
		mContestListener = listener;
	}
	
	@Override
	public int getCount() {
		// Null until setDataSource is called, so the adapter shows no rows before then.
		if(mSearchList  == null){
			return 0;
		}
		return mSearchList.size();
	}

	@Override
	public Object getItem(int arg0) { 
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder = null;
		View grid;
		if(convertView == null){
			// Reuses the artist row layout: its name field holds the contest title and its
			// category field holds the creator's name.
			grid = mInflater.inflate(R.layout.listitem_artist, null);
			viewHolder = new ViewHolder();
			viewHolder.mTxtContestTitle = (TextView)grid.findViewById(R.id.txt_artist_nm);
			viewHolder.mTxtEventBy = (TextView)grid.findViewById(R.id.txt_by);
			viewHolder.mTxtContestName = (TextView)grid.findViewById(R.id.txt_artist_catagory);
			// Text colour and date visibility are set only when a row is inflated, since recycled
			// rows keep them.
			viewHolder.mTxtContestName.setTextColor(mContext.getResources().getColor(R.color.clr_black));
			viewHolder.mTxtContestCity = (TextView)grid.findViewById(R.id.txt_artist_city);
			viewHolder.mImgContest = (ImageView)grid.findViewById(R.id.img_artist_cover);
			viewHolder.mTxtStartDate = (TextView)grid.findViewById(R.id.txt_start_date);
			viewHolder.mTxtStartDate.setVisibility(View.VISIBLE);
			viewHolder.mTxtEndDate = (TextView)grid.findViewById(R.id.txt_end_date);
			viewHolder.mTxtEndDate.setVisibility(View.VISIBLE);
			grid.setTag(viewHolder);
		}else{
			grid = convertView;
			viewHolder = (ViewHolder)grid.getTag();
		}
		final DWMContestHolder contestHolder = mSearchList.get(position);
		// Set again on each bind, so a recycled row reports the contest it now shows, not the
		// earlier one.
		viewHolder.mImgContest.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mContestListener.onContestSelected(contestHolder);
			}
		});

		viewHolder.mTxtContestTitle.setText(contestHolder.getmTitle());
		viewHolder.mTxtContestName.setText(contestHolder.getmFnm() + " " + contestHolder.getmLastNm());
		
        viewHolder.mTxtEventBy.setVisibility(View.VISIBLE);
        viewHolder.mTxtContestCity.setText(contestHolder.getmCity());
        // The pattern starts with a space to keep the date apart from the "from" text; the end
        // date below uses the same pattern after the "to" text.
        viewHolder.mTxtStartDate.setText(mContext.getString(R.string.from) + DWMDateUtils.getDateFormatted(contestHolder.getmStartDate(), " dd-MMMM-yyyy hh:mm a"));
        viewHolder.mTxtEndDate.setText(mContext.getString(R.string.to) + DWMDateUtils.getDateFormatted(contestHolder.getmEndDate(), " dd-MMMM-yyyy hh:mm a"));
        DWMImgDownloader.setImageSource(viewHolder.mImgContest, contestHolder.getmThumbnail() , R.drawable.default_m);
        
		return grid;
	}

	@Override
	public Filter getFilter() {
		// Created once and reused for every search.
		if (mSrchFilter == null)
			mSrchFilter = new SearchFilter();
		return mSrchFilter;
	}

	private static class ViewHolder{
        TextView mTxtContestTitle;
        TextView mTxtEventBy;
        TextView mTxtContestName;
        TextView mTxtContestCity;
        ImageView mImgContest;        
        TextView mTxtStartDate;
        TextView mTxtEndDate;
	}

	class SearchFilter extends Filter {
		@Override
		protected FilterResults performFiltering(CharSequence constraint) {

			FilterResults results = new FilterResults();

			ArrayList<DWMContestHolder> filteredList = new ArrayList<DWMContestHolder>();
			// Create a copy of source list.
			ArrayList<DWMContestHolder> dataList = new ArrayList<DWMContestHolder>(mContestList);
			for (DWMContestHolder userholder : dataList) {
				// Note: change the "contains" to "startsWith" if you
				// only want starting matches.
				if (userholder.getmTitle().toUpperCase().contains(constraint.toString().toUpperCase())) {
					filteredList.add(userholder);
				}
			}
			results.values = filteredList;
			results.count = filteredList.size();

			return results;
		}

		@Override
		protected void publishResults(CharSequence constraint,
				FilterResults results) {
			if (mFilterUpdateListener != null) {
				// Passes false when the search found nothing and true when at least one contest
				// matched.
				if (results.count == 0) {
					mFilterUpdateListener.OnFilterUpdated(false);
				} else {
					mFilterUpdateListener.OnFilterUpdated(true);
				}
			}
			// After the list is swapped, notifyDataSetChanged makes getCount and getView use the
			// matches.
			mSearchList = (ArrayList<DWMContestHolder>) results.values;
			if (mSearchList != null) {
				DWMUtils.Log(" filter updated ------ " + mSearchList.size());
			}
			notifyDataSetChanged();
		}
	}

	public interface OnFilterUpdatedListener {
		public void OnFilterUpdated(boolean noData);
	}

	public interface OnContestSelectedListener{
		public void onContestSelected(DWMContestHolder holder);
	}
	
}
