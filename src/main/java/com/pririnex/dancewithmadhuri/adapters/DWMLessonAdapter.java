/*
 * Feeds lessons into a grid whose column count comes from the lesson_grid_column resource.
 * getCount rounds the lesson count up to a whole number of rows, and getView draws the extra
 * positions as blank, disabled cells so the last row is filled. The isMove flag hides the skill
 * level and its separator bar in each lesson cell.
 */
package com.pririnex.dancewithmadhuri.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pririnex.dancewithmadhuri.R;
import com.pririnex.dancewithmadhuri.client.DWMImgDownloader;
import com.pririnex.dancewithmadhuri.holders.DWMLessonHolder;
import com.pririnex.dancewithmadhuri.utils.DWMUtils;

import java.util.ArrayList;

public class DWMLessonAdapter extends BaseAdapter{
	
	ArrayList<DWMLessonHolder> mLessonList;	
	
	Context mContext = null;
	LayoutInflater mInflater;
	int columnCnt = 0;
	boolean mbIsMove = false;

	public DWMLessonAdapter(Context context, boolean isMove){
		mContext = context;
		mbIsMove = isMove;
		mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Must be above zero, since getCount divides by it and takes the remainder.
		columnCnt = mContext.getResources().getInteger(R.integer.lesson_grid_column);
	}
	
	public void setDataSource(ArrayList<DWMLessonHolder> lessonList){
		this.mLessonList = lessonList;
	}
	
	@Override
	public int getCount() {
		
		if (this.mLessonList == null)
			return 0;
		else {
			// Pad the count so the last grid row is always full
			if (this.mLessonList.size() % columnCnt != 0) {
				// Example: 7 lessons in 3 columns leave a remainder of 1, so iQuo is 3 and the
				// count is 9; positions 7 and 8 are padding.
				int iQuo = (this.mLessonList.size() / columnCnt) + 1;
				return (columnCnt * iQuo); 
			}
			else
				return this.mLessonList.size();
		}
	}

	@Override
	public DWMLessonHolder getItem(int position) {
		DWMUtils.Log(" Count ---=== "+mLessonList.size());
		// Padding positions have no lesson, so they return null.
		if(position >= mLessonList.size()){
			return null;
		}
		return mLessonList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 	position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.listitem_lesson, null);
			holder = new ViewHolder();
			holder.mTxtLesSkill = (TextView) convertView.findViewById(R.id.txt_les_skil);			
			holder.mTxtLesNm = (TextView) convertView.findViewById(R.id.txt_les_nm);
			holder.mTxtLesDesc = (TextView) convertView.findViewById(R.id.txt_les_desc);
			holder.mImgLesonCover = (ImageView) convertView.findViewById(R.id.img_lesson_cover);
			holder.mTxtBar = (TextView) convertView.findViewById(R.id.txt_bar);
			convertView.setTag(holder);
		} else {
			DWMUtils.Log("grid view is recycling");
		}
		
		// Read from the tag on both paths, since the branch above fills it only for new views.
		holder = (ViewHolder) convertView.getTag();
		
		// Positions below the list size are real lessons; the rest are padding cells added by
		// getCount.
		if(position < mLessonList.size()){
			DWMLessonHolder lessonHolder =  mLessonList.get(position);
			convertView.setEnabled(true);
			holder.mTxtBar.setText("|");
			holder.mTxtLesDesc.setText(lessonHolder.getmLessonDesc());
			holder.mTxtLesNm.setText(lessonHolder.getmLessonNm());
			holder.mTxtLesSkill.setText(lessonHolder.getmSkillLvl());
			
			// Loads the cover as a thumbnail, with default_m as the fallback image.
			DWMImgDownloader.setImageThumbnail(holder.mImgLesonCover, lessonHolder.getmLessonImg(), R.drawable.default_m);
			
			DWMUtils.Log("Debug","" + lessonHolder.getmLessonImg());
			DWMUtils.Log("Debug","" + lessonHolder.getmLessonNm());
			DWMUtils.Log("Debug","" + lessonHolder.getmDanceStyle());
			
			if (mbIsMove) {
				holder.mTxtBar.setVisibility(View.GONE);
				holder.mTxtLesSkill.setVisibility(View.GONE);
			}		
			
		}else{
			// Padding cells are disabled so they cannot be tapped; a recycled view disabled here
			// is re-enabled when reused for a real lesson.
			convertView.setEnabled(false);
			holder.mTxtBar.setText("");
			holder.mTxtLesDesc.setText("");
			holder.mTxtLesNm.setText("");
			holder.mTxtLesSkill.setText("");
			// Clears the cover so a recycled cell does not show the previous lesson's picture.
			holder.mImgLesonCover.setImageDrawable(null);
		}	
		
		return convertView;
		
	}

	
	private static class ViewHolder {
		TextView mTxtLesSkill;		
		TextView mTxtLesNm;		
		TextView mTxtLesDesc;
		ImageView mImgLesonCover;
		TextView mTxtBar;
	}	
}
