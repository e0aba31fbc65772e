/*
 * Binds either the lesson videos of one course or a list of quick-video lessons to related-video
 * rows. Whichever list is set decides the count, the items and the row content; when both are set,
 * the course list wins, and when neither is set the adapter is empty. Course rows all show the one
 * skill level passed to setDataSource. Quick-video rows take the skill level from each lesson and
 * hide the play icon.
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
import com.pririnex.dancewithmadhuri.holders.DWMLessonVideoHolder;

import java.util.ArrayList;

public class DWMCourseRelatedAdapter extends BaseAdapter{
	
	Context mContext;
	LayoutInflater mInflater;
	ArrayList<DWMLessonVideoHolder> mCourseList;
	ArrayList<DWMLessonHolder> mQuckVideoList;
	
	/**
	 * Shared by every course row; quick-video rows ignore it.
	 */
	private String mSkillLevel;
	
	public DWMCourseRelatedAdapter(Context context){
		mContext = context;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public void setDataSource(ArrayList<DWMLessonVideoHolder> courseList,String skillLevel){
		mCourseList = courseList;
		mSkillLevel = skillLevel;
	}
	
	public void setQckVideoHolder(ArrayList<DWMLessonHolder> videoList)
	{
		mQuckVideoList = videoList;
	}
	
	@Override
	public int getCount() 
	{
		// getItem and getView use the same order of checks, so all three must change together if
		// that order changes.
		if(null != mCourseList)
		{
			return  mCourseList.size();
		}
		else if(null != mQuckVideoList)
		{
			return mQuckVideoList.size();
		}
		return 0; 
	}

	@Override
	public Object getItem(int position) { 
		if(null != mCourseList)
		{
			return  mCourseList.get(position);
		}
		else if(null != mQuckVideoList)
		{
			return mQuckVideoList.get(position);
		}
		return null;
		
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder = null;
		View grid;
		if(convertView == null){
			// Inflated against the parent without attaching it, so the row gets the parent's
			// layout params.
			grid = mInflater.inflate(R.layout.listitem_related_vid, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.mThumbImg = (ImageView) grid.findViewById(R.id.rel_vid_img);
			viewHolder.mSkillLevel = (TextView) grid.findViewById(R.id.txt_les_skil);
			viewHolder.mTxtBar = (TextView) grid.findViewById(R.id.txt_bar);
			viewHolder.mCourseTitle = (TextView) grid.findViewById(R.id.txt_les_nm);
			viewHolder.mCourseDescp = (TextView) grid.findViewById(R.id.txt_les_desc);
			viewHolder.mImgPlay = (ImageView)grid.findViewById(R.id.play_icon);
			grid.setTag(viewHolder);
		}else{
			grid = convertView;
			viewHolder = (ViewHolder)grid.getTag();
		}
		
		if(mCourseList != null)
		{
			// Same index as the row, because getCount returned this list's size.
			DWMLessonVideoHolder courseList = mCourseList.get(position); 	
			viewHolder.mTxtBar.setText("|");
			viewHolder.mSkillLevel.setText(mSkillLevel);
			viewHolder.mCourseTitle.setText(courseList.getmTitle());
			viewHolder.mCourseDescp.setText(courseList.getmDesc()); 
			DWMImgDownloader.setSquareImg(viewHolder.mThumbImg, courseList.getmThumbnail(), R.drawable.default_m);
		}
		else if(mQuckVideoList != null)
		{
			// Reached only when no course list is set.
			DWMLessonHolder lessonHolder = mQuckVideoList.get(position);
			viewHolder.mTxtBar.setText("|");
			viewHolder.mSkillLevel.setText(lessonHolder.getmSkillLvl());
			viewHolder.mCourseTitle.setText(lessonHolder.getmLessonNm());
			viewHolder.mCourseDescp.setText(lessonHolder.getmLessonDesc()); 
			viewHolder.mImgPlay.setVisibility(View.GONE);
			DWMImgDownloader.setSquareImg(viewHolder.mThumbImg, lessonHolder.getmLessonImg(), R.drawable.default_m);
		}
        
        
		return grid;
	}

	private static class ViewHolder{
        ImageView mThumbImg; 
        TextView mSkillLevel;
        TextView mTxtBar;
        TextView mCourseTitle;
        TextView mCourseDescp;
        ImageView mImgPlay; 
	}
}
