/*
 * Shows objectives as rows with a title, a "current/target" counter and a rating progress bar. The
 * title and bar are tinted by row position in a repeating yellow, green, blue cycle. The caller
 * sets the list with setDataSource, and getCount treats a null list as empty. getView reuses rows
 * through a ViewHolder kept in the view tag and works out the bar's percentage from the holder's
 * current and target counts.
 */
package com.pririnex.dancewithmadhuri.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pririnex.dancewithmadhuri.R;
import com.pririnex.dancewithmadhuri.holders.DWMObjectiveHolder;
import com.pririnex.dancewithmadhuri.utils.DWMUtils;
import com.pririnex.dancewithmadhuri.views.DWMRatingProgressBar;

import java.util.ArrayList;

/**
 * 
 * @description: BaseAdapter implementation for display list of objectives
 * 
 */
public class DWMObjectiveListAdapter extends BaseAdapter{
	
	Context mContext;
	LayoutInflater mInflater;
	ArrayList<DWMObjectiveHolder> mObjectiveList;
	
	/**
	 * These three values are compared with position % 3 to pick the row colour: rows 0, 3 and 6
	 * are yellow, rows 1, 4 and 7 green, and rows 2, 5 and 8 blue.
	 */
	private final int ITEM_YELLOW = 0;
	private final int ITEM_GREEN = 1;
	private final int ITEM_BLUE = 2;
	
	public DWMObjectiveListAdapter(Context context) {
		mContext = context;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * No notifyDataSetChanged is called here, so the caller is responsible for refreshing an
	 * attached list after a swap.
	 */
	public void  setDataSource(ArrayList<DWMObjectiveHolder> list){
		mObjectiveList = list;
	}
	
	@Override
	public int getCount() {
		return mObjectiveList == null ? 0 : mObjectiveList.size();
	}

	@Override
	public Object getItem(int position) {
		return (Object)mObjectiveList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		
		DWMObjectiveHolder obj;
		
		if(convertView == null){
			// The row is inflated with a null parent, so no parent is supplied when the row's
			// layout is built.
			convertView = mInflater.inflate(R.layout.listitem_objective, null);
			holder = new ViewHolder();
			holder.mTxtProgressValue 	= (TextView)convertView.findViewById(R.id.txt_progress_value);
			holder.mTxtObjectiveTitle 	= (TextView)convertView.findViewById(R.id.txt_obj_title);
			holder.mRatingProgressBar 	= (DWMRatingProgressBar) convertView.findViewById(R.id.rating_progress_bar);
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		
		double percent = 0;
		int z= 0;
		
		obj = mObjectiveList.get(position);
		
		// For any non-negative position, z is 0, 1 or 2, so exactly one colour branch below runs.
		// For example, position 4 gives 1, which is green.
		z = position%3;
		
		DWMUtils.Log("Debug", " index - "+ z);
		if(z == ITEM_YELLOW){
			holder.mTxtObjectiveTitle.setTextColor(mContext.getResources().getColor(R.color.color_yellow));
			holder.mRatingProgressBar.setColor(mContext.getResources().getColor(R.color.color_yellow));
		}else if(z == ITEM_GREEN){
			holder.mTxtObjectiveTitle.setTextColor(mContext.getResources().getColor(R.color.color_dark_green));
			holder.mRatingProgressBar.setColor(mContext.getResources().getColor(R.color.color_dark_green));
		}else if(z == ITEM_BLUE){
			holder.mTxtObjectiveTitle.setTextColor(mContext.getResources().getColor(R.color.color_blue));
			holder.mRatingProgressBar.setColor(mContext.getResources().getColor(R.color.color_blue));
		}
		
		// A zero target skips the division and leaves percent at 0. The arithmetic is integer
		// before it is widened to double: current 3 and target 4 give 300/4 = 75, and current 1
		// and target 3 give 33.
		if(obj.getObjectiveTargetCount() != 0){
			percent = obj.getObjectiveCurrentCount()*100/(obj.getObjectiveTargetCount());
		}
		
		holder.mTxtObjectiveTitle.setText(obj.getObjectiveTitle());			
		int currentCount = obj.getObjectiveCurrentCount();
		int targetCount = obj.getObjectiveTargetCount();
		// The counter text is capped at the target, so current 7 and target 5 show "5/5". The
		// bar's percent above is computed from the raw current count.
		int displayCurrentCount = (currentCount > targetCount)? targetCount : currentCount;
		holder.mTxtProgressValue.setText(displayCurrentCount +"/"+ targetCount);		
		holder.mRatingProgressBar.setProgress((int) percent);
		return convertView;
	}
	
	/**
	 * @description: ViewHolder for details components of the custom listview
	 * */
	private static class ViewHolder{
		TextView mTxtProgressValue;
	    TextView mTxtObjectiveTitle;
	    DWMRatingProgressBar mRatingProgressBar;
	}
	
	
}
