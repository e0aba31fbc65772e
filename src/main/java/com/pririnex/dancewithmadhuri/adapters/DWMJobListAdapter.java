/*
 * Shows jobs in a list and filters them by title. setDataSource stores one list as both the full
 * set (mJobList) and the visible set (mSearchList). SearchFilter builds a new visible list from
 * the full one and swaps it in, leaving mJobList untouched so every search starts from all jobs.
 * Row taps go to IOnJobItemClick with bSwitchTab true, while filtering in non-portrait layouts
 * selects an item itself with bSwitchTab false. An optional OnFilterUpdatedListener learns whether
 * a search matched anything.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pririnex.dancewithmadhuri.R;
import com.pririnex.dancewithmadhuri.client.DWMImgDownloader;
import com.pririnex.dancewithmadhuri.holders.DWMJobHolder;
import com.pririnex.dancewithmadhuri.utils.DWMUtils;

import java.util.ArrayList;

public class DWMJobListAdapter extends BaseAdapter implements Filterable{	
	
	ArrayList<DWMJobHolder> mSearchList;
	ArrayList<DWMJobHolder> mJobList;
	IOnJobItemClick mListener;

	Context mContext = null;
	LayoutInflater mInflater;
	OnFilterUpdatedListener mFilterUpdateListener;
	private Filter mSrchFilter;
	
	public DWMJobListAdapter(Context context){
		mContext = context;
		mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	/**
	 * Both fields point at the same list until the first filter result replaces mSearchList.
	 */
	public void setDataSource(ArrayList<DWMJobHolder> searchList){
		this.mSearchList = searchList;
		this.mJobList = searchList;
	}
	
	public void setJobListener(IOnJobItemClick listener) {
		this.mListener = listener;
	}
	
	public void setFilterUpdateListener(OnFilterUpdatedListener filterValueUpdateListener){
        this.mFilterUpdateListener = filterValueUpdateListener;
    }

	@Override
	public int getCount() {
		// Counts the visible, possibly filtered list, not the full one.
		if (this.mSearchList == null)
			return 0;
		else
			return this.mSearchList.size();
	}

	@Override
	public Object getItem(int position) {
		
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 	position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.listitem_job, null);
			holder = new ViewHolder();
			holder.mTxtJobNm = (TextView) convertView.findViewById(R.id.txt_job_nm);
			holder.mTxtCompany = (TextView) convertView.findViewById(R.id.txt_job_company);
			holder.mImgJob = (ImageView) convertView.findViewById(R.id.img_job_cover);
			holder.mLinItem = convertView.findViewById(R.id.lin_job_list_item);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final DWMJobHolder jobHolder =  mSearchList.get(position);

		holder.mTxtJobNm.setText(jobHolder.getmJobTitle());
		holder.mTxtCompany.setText(jobHolder.getmJobInstitute());
		
		holder.mLinItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mListener.onJobItemClick(jobHolder, true);	
			}
		});
		// A job without a picture URL gets the default image set directly, which also replaces any
		// picture left in a recycled row.
		if (jobHolder.getmJobUserProfilePic() != null)
			DWMImgDownloader.setCircularImg(holder.mImgJob, jobHolder.getmJobUserProfilePic(),R.drawable.default_image_round);
		else
			holder.mImgJob.setImageResource(R.drawable.default_image_round);
			
		
		return convertView;

	}
	
	@Override
	public Filter getFilter() {
		
		// One filter instance is created lazily and reused for all searches.
		if(mSrchFilter == null)
			mSrchFilter = new SearchFilter();
            
        return mSrchFilter;
	}
	
	class SearchFilter extends Filter{
        
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            
            DWMUtils.Log("constraint " + constraint);
            ArrayList<DWMJobHolder> filterList = new ArrayList<DWMJobHolder>();
            // The loop works on a copy of the full list rather than on the adapter's own list.
            ArrayList<DWMJobHolder> origList = new ArrayList<DWMJobHolder>(mJobList);

            for(DWMJobHolder job : origList)
            {
                // Case-insensitive substring match on the title, so "jazz" matches "Modern Jazz
                // Teacher"; an empty constraint matches every job.
                if(job.getmJobTitle().toUpperCase().contains(constraint.toString().toUpperCase()))
                    filterList.add(job);
            }
            
            results.values = filterList;
            results.count = filterList.size();
            
            return results;
            
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Tells the listener whether the search matched at least one job.
            if(mFilterUpdateListener != null){
                if(results.count == 0){
                	mFilterUpdateListener.OnFilterUpdated(false);
                }else{
                	mFilterUpdateListener.OnFilterUpdated(true);
                }
            }
            
            mSearchList = (ArrayList<DWMJobHolder>) results.values;
            
            // When DWMUtils.isPortrait is false, the first match is selected automatically with
            // bSwitchTab false, or null is sent when nothing matched. In portrait nothing is
            // selected. mListener must be set before filtering.
            if (mSearchList != null && mSearchList.size() > 0 && !DWMUtils.isPortrait(mContext)) {
                mListener.onJobItemClick(mSearchList.get(0), false);
            }else if (!DWMUtils.isPortrait(mContext)) {
                mListener.onJobItemClick(null, false);
            }

            // Redraws the list from the new mSearchList.
            notifyDataSetChanged();
        }
        
    }

	private static class ViewHolder {
		TextView mTxtJobNm;
		TextView mTxtCompany;
		ImageView mImgJob;
		LinearLayout mLinItem;
	}

	public interface OnFilterUpdatedListener{
        public void OnFilterUpdated(boolean value);
    }
	
	/**
	 * bSwitchTab is true for a user tap and false for the selection made after filtering.
	 */
	public interface IOnJobItemClick {
		public void onJobItemClick(DWMJobHolder job, boolean bSwitchTab);
	}
	
}
