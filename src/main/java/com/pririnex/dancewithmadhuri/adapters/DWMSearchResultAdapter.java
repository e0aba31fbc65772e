/*
 * Shows a flat list of mixed search results, one text row per DWMBaseHolder. getView reuses a
 * listitem_search row through a ViewHolder tag. It picks the text from the result's runtime type:
 * a lesson name, a user's full name, or the title of a video, contest, event or job. setDataSource
 * only stores the list, and counts read as zero until it is set.
 */
package com.pririnex.dancewithmadhuri.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pririnex.dancewithmadhuri.R;
import com.pririnex.dancewithmadhuri.holders.DWMBaseHolder;
import com.pririnex.dancewithmadhuri.holders.DWMBaseVideoHolder;
import com.pririnex.dancewithmadhuri.holders.DWMContestHolder;
import com.pririnex.dancewithmadhuri.holders.DWMEventHolder;
import com.pririnex.dancewithmadhuri.holders.DWMJobHolder;
import com.pririnex.dancewithmadhuri.holders.DWMLessonHolder;
import com.pririnex.dancewithmadhuri.holders.DWMUserHolder;

import java.util.ArrayList;

/**
 * @Project: DanceWithMadhuri
 *
 * @Description:Search Result Adapter class
 */

public class DWMSearchResultAdapter extends BaseAdapter {

    private Context mContext;
    ArrayList<DWMBaseHolder> mSrchList ;
    
    /**
     * Holds the single text view of a listitem_search row so that recycled rows skip findViewById.
     */
    private class ViewHolder {
    	TextView mTxtSearchNm;
    }
    
    LayoutInflater mLayInflater;
	
	public DWMSearchResultAdapter(Context context){
	    this.mContext = context;
	    mLayInflater = LayoutInflater.from(mContext);
	}
	
	public void setDataSource(ArrayList<DWMBaseHolder> list){
		this.mSrchList = list;
	}
	
	@Override
	public int getCount() {
		return (mSrchList == null)?0:mSrchList.size();
	}

	@Override
	public DWMBaseHolder getItem(int position) {
		return mSrchList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		
		ViewHolder holder = null;
		if(view == null){
			holder = new ViewHolder();
			view = mLayInflater.inflate(R.layout.listitem_search, null);
			holder.mTxtSearchNm = (TextView)view.findViewById(R.id.txt_srch);
			view.setTag(holder);
		}
		// Reading the tag on both paths works because a newly inflated view has just been tagged
		// with its holder.
		holder = (ViewHolder)view.getTag();
		DWMBaseHolder result = mSrchList.get(position);
		String textToShow=null;
		// The first matching type in this chain decides the text, so the order of the checks
		// matters for any type that matches more than one branch.
		if (result instanceof DWMLessonHolder) {
			DWMLessonHolder holder1 = ((DWMLessonHolder) result);
			textToShow=holder1.getmLessonNm();
		}else if (result instanceof DWMUserHolder) {
			DWMUserHolder holder1 = ((DWMUserHolder) result);
			textToShow=holder1.getmFnm()+" "+holder1.getmLnm();
		}else if (result instanceof DWMBaseVideoHolder) {
			DWMBaseVideoHolder holder1 = ((DWMBaseVideoHolder) result);
			textToShow=holder1.getmTitle();
		}else if (result instanceof DWMContestHolder) {
			DWMContestHolder holder1 = ((DWMContestHolder) result);
			textToShow=holder1.getmTitle();
		}else if (result instanceof DWMEventHolder) {
			DWMEventHolder holder1 = ((DWMEventHolder) result);
			textToShow=holder1.getmTitle();				
		}else if (result instanceof DWMJobHolder) {
			DWMJobHolder holder1 = ((DWMJobHolder) result);
			textToShow=holder1.getmJobTitle();
		}
		if(null != textToShow){
			holder.mTxtSearchNm.setText(textToShow);
		}
		return view;
	}

}
