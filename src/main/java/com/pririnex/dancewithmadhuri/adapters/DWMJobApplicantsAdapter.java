/*
 * Binds a list of DWMJobApplicantsHolder entries to listitem_job_applicant rows. setDataSource
 * stores the list, getCount reads its size, and getView fills in names, level, dance style, a
 * status icon and a round profile picture for each row. Taps on the row or the status icon, and
 * taps on the profile picture, go to the IOnJobApplicantsClicked listener, which must be set
 * before the user can tap.
 */
package com.pririnex.dancewithmadhuri.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pririnex.dancewithmadhuri.R;
import com.pririnex.dancewithmadhuri.client.DWMImgDownloader;
import com.pririnex.dancewithmadhuri.holders.DWMJobApplicantsHolder;

import java.util.ArrayList;

public class DWMJobApplicantsAdapter extends BaseAdapter{
	
	ArrayList<DWMJobApplicantsHolder> mJobApplicantsList;	
	Context mContext = null;
	LayoutInflater mInflater;
	IOnJobApplicantsClicked mListener;

	public DWMJobApplicantsAdapter(Context context){
		mContext = context;
		mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}	
	
	/**
	 * Keeps the caller's list itself, so later changes to it show after notifyDataSetChanged; a
	 * null list gives a count of zero.
	 */
	public void setDataSource(ArrayList<DWMJobApplicantsHolder> jobApplicantList){
		this.mJobApplicantsList = jobApplicantList;
	}
	
	public void setJobApplicantClickedListener(IOnJobApplicantsClicked listener) {
		mListener = listener;
	}
	
	@Override
	public int getCount() {
		if (this.mJobApplicantsList == null)
			return 0;
		else
			return this.mJobApplicantsList.size();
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
		// Child views are looked up once per inflated row and cached in the tag, and recycled rows
		// reuse that holder.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.listitem_job_applicant, null);
			holder = new ViewHolder();
			
			holder.mTxtJobAppFirstNm = (TextView) convertView.findViewById(R.id.profile_name);
	
			holder.mTxtJobAppSecondNm = (TextView) convertView.findViewById(R.id.second_name);
			holder.mTxtJobAppLevelNm = (TextView) convertView.findViewById(R.id.level_name);
			holder.mTxtJobAppProfilePic = (ImageView) convertView.findViewById(R.id.profile_img);
			holder.mTxtJobAppDanceStyle = (TextView) convertView.findViewById(R.id.dance_style);
			holder.mButtonAppStatus = (ImageView) convertView.findViewById(R.id.btn_applystatus);
			holder.mLinItem = convertView.findViewById(R.id.lin_applicant_list_item);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The holder is final so the click listeners below capture this row's data; they are
		// replaced on every bind because a recycled row would otherwise report the applicant it
		// showed before.
		final DWMJobApplicantsHolder jobHolder =  mJobApplicantsList.get(position);
		holder.mTxtJobAppFirstNm.setText(jobHolder.getmJobAppliedUserFirstName());
		holder.mTxtJobAppSecondNm.setText(jobHolder.getmJobAppliedUserLastName());
		holder.mTxtJobAppLevelNm.setText(jobHolder.getmJobAppliedUserLevelName());
		holder.mTxtJobAppDanceStyle.setText(jobHolder.getmJobAppliedUserDanceStyle());
		// Status text is matched ignoring case, so "selected" and "SELECTED" both pick the
		// selected icon; the status must not be null.
		if (jobHolder.getmJobAppliedStatus().equalsIgnoreCase("Selected"))
			holder.mButtonAppStatus.setBackgroundResource(R.drawable.sel_btn_selected);
		else if (jobHolder.getmJobAppliedStatus().equalsIgnoreCase("Shortlisted"))
			holder.mButtonAppStatus.setBackgroundResource(R.drawable.sel_btn_shortlisted);
		else if (jobHolder.getmJobAppliedStatus().equalsIgnoreCase("Rejected"))
			holder.mButtonAppStatus.setBackgroundResource(R.drawable.sel_btn_rejected);
		else if (jobHolder.getmJobAppliedStatus().equalsIgnoreCase("Undecided"))
			holder.mButtonAppStatus.setBackgroundResource(R.drawable.sel_btn_undecided);
		
		// Every bind marks the status view selected, so any state-dependent background draws in
		// its selected state.
		holder.mButtonAppStatus.setSelected(true);
		
		holder.mLinItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mListener.onJobApplicantsClicked(jobHolder);
			}
		});
		// The status icon reports the same event as a tap on the whole row.
		holder.mButtonAppStatus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mListener.onJobApplicantsClicked(jobHolder);
			}
		});
		
		// Loads the profile picture as a circle, with default_image_round as the fallback.
		DWMImgDownloader.setCircularImg(holder.mTxtJobAppProfilePic, jobHolder.getmJobAppliedProfilePic(),R.drawable.default_image_round);
		holder.mTxtJobAppProfilePic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mListener.onJobApplicantsProfileClicked(jobHolder);
			}
		});

		return convertView;
		
		

	}

	private static class ViewHolder {
		TextView mTxtJobAppFirstNm;
		TextView mTxtJobAppSecondNm;
		TextView mTxtJobAppLevelNm;
		ImageView mTxtJobAppProfilePic;
		TextView mTxtJobAppDanceStyle;
		LinearLayout mLinItem;
		ImageView mButtonAppStatus;
		
	}
	
	/**
	 * Callbacks for the two kinds of tap: one for the row or status icon, and one for the profile
	 * picture.
	 */
	public interface IOnJobApplicantsClicked {
		public void onJobApplicantsClicked(DWMJobApplicantsHolder jobHolder);	
		public void onJobApplicantsProfileClicked(DWMJobApplicantsHolder jobHolder);
	}
}
