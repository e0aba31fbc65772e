/*
 * Binds a list of user holders to artist rows and narrows them with a case-insensitive search on
 * first name. setDataSource points both the displayed list and the full source list at the same
 * list. The nested filter builds a new list from the source and, when it publishes, swaps that
 * list in as the displayed one and refreshes the view. Taps on a row's image and the outcome of
 * each search are reported through the two listener interfaces, which callers register through the
 * setters.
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
import com.pririnex.dancewithmadhuri.holders.DWMUserHolder;
import com.pririnex.dancewithmadhuri.utils.DWMUtils;

import java.util.ArrayList;

public class DWMArtistListAdapter extends BaseAdapter implements Filterable {
	
	Context mContext;
	LayoutInflater mInflater;
	/**
	 * Rows shown now; it starts as the same list as mArtistList and is replaced by each published
	 * filter result.
	 */
	ArrayList<DWMUserHolder> mSearchList;
	private Filter mSrchFilter;
	/**
	 * Full list that every search runs against, so an empty search brings back all entries.
	 */
	ArrayList<DWMUserHolder> mArtistList;
	OnFilterUpdatedListener mFilterUpdateListener;
	OnArtistSelectedListener mArtistListener;
	
	public DWMArtistListAdapter(Context context){
		mContext = context;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public void setDataSource(ArrayList<DWMUserHolder> artistList){
		mSearchList = artistList;
		mArtistList = artistList;
	}
	
	public void setFilterUpdateListener(OnFilterUpdatedListener listener){
		mFilterUpdateListener = listener;
	}
	
	public void setArtistListener(OnArtistSelectedListener listener){
		mArtistListener = listener;
	}
	@Override
	public int getCount() {
		// Null until setDataSource is called, so an adapter with no data shows no rows.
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
		// Only a freshly inflated row looks up its child views; a recycled row reuses the holder
		// stored in its tag.
		if(convertView == null){
			grid = mInflater.inflate(R.layout.listitem_artist, null);
			viewHolder = new ViewHolder();
			viewHolder.mTxtArtistNm = (TextView)grid.findViewById(R.id.txt_artist_nm);
			viewHolder.mTxtArtistCat = (TextView)grid.findViewById(R.id.txt_artist_catagory);
			viewHolder.mTxtArtistCity = (TextView)grid.findViewById(R.id.txt_artist_city);
			viewHolder.mTxtArtistFollowers = (TextView)grid.findViewById(R.id.txt_followers);
			viewHolder.mTxtArtistFollowers.setVisibility(View.VISIBLE);
			viewHolder.mImgArtist = (ImageView)grid.findViewById(R.id.img_artist_cover);
			grid.setTag(viewHolder);
		}else{
			grid = convertView;
			viewHolder = (ViewHolder)grid.getTag();
		}
		final DWMUserHolder userHolder = mSearchList.get(position);
		// The listener is set again on each bind, because a recycled row would otherwise report
		// the user it showed before.
		viewHolder.mImgArtist.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mArtistListener.onArtistSelected(userHolder);
			}
		});
		
		viewHolder.mTxtArtistNm.setText(userHolder.getmFnm() + " " + userHolder.getmLnm());
        viewHolder.mTxtArtistCat.setText(userHolder.getmDanceStyle());
        String city = userHolder.getmCity();
        String country = userHolder.getmCountry();
        // Visibility is reset first because a recycled row may have been hidden by the last branch
        // below.
        viewHolder.mTxtArtistCity.setVisibility(View.VISIBLE);
        // Builds the location line from whichever parts exist: city Paris and country France give
        // "Paris, France", a city alone gives just the city, and with neither the view turns
        // invisible but keeps its space.
        if(city != null && country != null){
        	viewHolder.mTxtArtistCity.setText(city + ", " + country);
        }else if(city != null){
        	viewHolder.mTxtArtistCity.setText(city);
        }else if(country != null){
        	viewHolder.mTxtArtistCity.setText(country);
        }else{
        	viewHolder.mTxtArtistCity.setVisibility(View.INVISIBLE);
        }
        viewHolder.mTxtArtistFollowers.setText(DWMUtils.getFollowersFormatted(mContext, userHolder.getMiFollByCnt()));
        DWMImgDownloader.setImageSource(viewHolder.mImgArtist, userHolder.getmProfPic(), R.drawable.default_m);
        
		return grid;
	}

	@Override
	public Filter getFilter() {
		// Created once and reused, so repeated searches share one filter.
		if (mSrchFilter == null)
			mSrchFilter = new SearchFilter();
		return mSrchFilter;
	}

	private static class ViewHolder{
        TextView mTxtArtistNm;
        TextView mTxtArtistCat;
        TextView mTxtArtistCity;
        TextView mTxtArtistFollowers;
        ImageView mImgArtist;        
	}

	class SearchFilter extends Filter {
		@Override
		protected FilterResults performFiltering(CharSequence constraint) {

			FilterResults results = new FilterResults();
			DWMUtils.Log("constraint " + constraint);

			ArrayList<DWMUserHolder> filteredList = new ArrayList<DWMUserHolder>();
			// Create a copy of source list.
			ArrayList<DWMUserHolder> dataList = new ArrayList<DWMUserHolder>(mArtistList);
			for (DWMUserHolder userholder : dataList) {
				// Note: change the "contains" to "startsWith" if you
				// only want starting matches.
				if (userholder.getmFnm().toUpperCase().contains(constraint.toString().toUpperCase())) {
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
				// Passes false when nothing matched and true when at least one user did.
				if (results.count == 0) {
					mFilterUpdateListener.OnFilterUpdated(false);
				} else {
					mFilterUpdateListener.OnFilterUpdated(true);
				}
			}
			// Swapping the displayed list and then calling notifyDataSetChanged makes getCount and
			// getView use the filtered rows.
			mSearchList = (ArrayList<DWMUserHolder>) results.values;
			if (mSearchList != null) {
				DWMUtils.Log(" filter updated ------ " + mSearchList.size());
			}
			notifyDataSetChanged();
		}
	}

	public interface OnFilterUpdatedListener {
		public void OnFilterUpdated(boolean noData);
	}

	public interface OnArtistSelectedListener{
		public void onArtistSelected(DWMUserHolder holder);
	}
	
}
