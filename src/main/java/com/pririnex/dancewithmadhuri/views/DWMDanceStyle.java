/*
 * Builds one tab from the view_dance_style layout, showing a given label and reporting taps by the
 * tab's index. Taps on the inflated row and on its label both reach onClick, which passes mTabId
 * to the listener given to setCategoryListener. The owner marks the selected tab with
 * changeTextViewBackGround and shows or hides its divider with setViewVisibility.
 */
package com.pririnex.dancewithmadhuri.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pririnex.dancewithmadhuri.R;
import com.pririnex.dancewithmadhuri.utils.DWMUtils;

public class DWMDanceStyle extends LinearLayout implements View.OnClickListener {

	int mTabId;
	Context mContext;
	DWMDropDownPopup mPopupList;
	TextView mTxtTab;
	String mDanceStyle;
	IOnDanceCategoryListener mListener;
	View mViewDivider = null;

	public DWMDanceStyle(Context context, String strTabName, int iTabIndex) {
		super(context);
		mTabId = iTabIndex;
		mContext = context;
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.view_dance_style, null);
		view.setOnClickListener(this);
		RelativeLayout.LayoutParams lParaRel = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lParaRel.addRule(RelativeLayout.CENTER_IN_PARENT);
		view.setLayoutParams(lParaRel);
		addView(view);
		mTxtTab = (TextView) view.findViewById(R.id.txt_drop_tab);
		mTxtTab.setOnClickListener(this);
		mTxtTab.setText(strTabName);
		mViewDivider = view.findViewById(R.id.divider);

	}

	public void setCategoryListener(IOnDanceCategoryListener listener) {
		mListener = listener;
	}

	public void setViewVisibility(int status) {
		if (null != mViewDivider)
			mViewDivider.setVisibility(status);
	}

	/**
	 * setCategoryListener must have been called, and destroyView not yet, because mListener is
	 * used here without a null check.
	 */
	public void onClick(View v) {
		mListener.onDanceCategorySelected(mTabId);
	}

	public interface IOnDanceCategoryListener {
		public void onDanceCategorySelected(int iTabId);
	}

	/**
	 * The selected tab gets the grey fill and any other the translucent white one; this reads
	 * mContext and mTxtTab, so it must run before destroyView.
	 */
	public void changeTextViewBackGround(boolean isSeletedTab) {
		if (isSeletedTab) {
			mTxtTab.setBackgroundColor(mContext.getResources().getColor(
					R.color.upload_grey_color));
		} else {
			DWMUtils.Log("SELECTED FALSE");
			mTxtTab.setBackgroundColor(mContext.getResources().getColor(
					R.color.clr_trans_white));
		}
	}

	/**
	 * Drops the tab's references to its context, views and listener; after this, clicks and
	 * background changes must not reach the tab, as they use these fields unchecked.
	 */
	public void destroyView() {
		mListener = null;
		mContext = null;
		mTxtTab = null;
		mPopupList = null;
		mViewDivider = null;
	}
}
