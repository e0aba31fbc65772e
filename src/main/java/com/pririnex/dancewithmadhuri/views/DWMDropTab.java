/*
 * A tab header that opens a dropdown list whose content depends on a type code read from XML. The
 * constructor stores that code in miDropType and uses it to set the starting label.
 * setDropdownListener must then create the popup before the first tap. A tap loads the string
 * array for the type into the popup, places it using the tab's on-screen bounds and turns the
 * arrow up; dismissing the popup turns it down again, and updateText can relabel the tab with the
 * picked value.
 */
package com.pririnex.dancewithmadhuri.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pririnex.dancewithmadhuri.R;
import com.pririnex.dancewithmadhuri.utils.DWMUtils;

import java.util.ArrayList;

public class DWMDropTab extends RelativeLayout implements View.OnClickListener,
		PopupWindow.OnDismissListener {

	/**
	 * Type codes compared with the integer from the dropdown styleable; each selects a label in
	 * initUI and a string array in showPopupList.
	 */
	public static final int TAB_SKILL = 100;
	public static final int TAB_COURSE = 101;
	public static final int TAB_DIFFICULTY = 102;
	public static final int TAB_DIFFICULTY_INTENSE = 103;
	public static final int TAB_TIME = 104;
	public static final int TAB_FAV = 105;
	public static final int TAB_EPIC_PERF = 106;
	public static final int TAB_MY_EVENTS_STATUS = 107;
	public static final int TAB_MY_EVENTS_TYPE = 108;
	public static final int TAB_JOB_APPLICANT_STATUS_TYPE = 109;
	public static final int TAB_VERDICT = 110;
	public static final int TAB_LEADERBOARD_FREQUENT = 111;

	TextView mTxtTab;
	ImageView mImgPopArrow;
	int miDropType;
	DWMDropDownPopup mPopupList;
	String mDanceStyle;

	public DWMDropTab(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.view_drop_tab, null);
		view.setOnClickListener(this);
		RelativeLayout.LayoutParams lParaRel = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lParaRel.addRule(RelativeLayout.CENTER_IN_PARENT);
		view.setLayoutParams(lParaRel);
		addView(view);
		TypedArray attrArray = context.obtainStyledAttributes(attrs, R.styleable.dropdown);
		// Reads the first dropdown attribute as the type code; if it is absent, 0 matches no case,
		// so the label stays as inflated.
		miDropType = attrArray.getInteger(0, 0);
		initUI(view);
	}

	private void initUI(View view) {
		mTxtTab = (TextView) view.findViewById(R.id.txt_drop_tab);
		mImgPopArrow = (ImageView) view.findViewById(R.id.img_pop_arrow);

		// TAB_FAV, TAB_MY_EVENTS_STATUS and TAB_JOB_APPLICANT_STATUS_TYPE share the tab_all label;
		// both difficulty codes share tab_diff.
		switch (miDropType) {

		case TAB_SKILL:
			mTxtTab.setText(getContext().getString(R.string.tab_skill));
			break;

		case TAB_COURSE:
			mTxtTab.setText(getContext().getString(R.string.tab_type));
			break;

		case TAB_DIFFICULTY:
		case TAB_DIFFICULTY_INTENSE:
			mTxtTab.setText(getContext().getString(R.string.tab_diff));
			break;

		case TAB_TIME:
			mTxtTab.setText(getContext().getString(R.string.tab_time));
			break;

		case TAB_FAV:
			mTxtTab.setText(getContext().getString(R.string.tab_all));
			break;
		case TAB_EPIC_PERF:
			mTxtTab.setText(getContext().getString(R.string.tab_epic_perf));
			break;
		case TAB_MY_EVENTS_STATUS:
			mTxtTab.setText(getContext().getString(R.string.tab_all));
			break;

		case TAB_MY_EVENTS_TYPE:
			mTxtTab.setText(getContext().getString(
					R.string.tab_my_event_contest));
			break;
		case TAB_JOB_APPLICANT_STATUS_TYPE:
			mTxtTab.setText(getContext().getString(R.string.tab_all));

			break;
		case TAB_VERDICT:
			mTxtTab.setText(getContext().getString(R.string.tab_verdict));
			break;
		case TAB_LEADERBOARD_FREQUENT :
			mTxtTab.setText(getContext().getString(R.string.tab_leader_board_alltime));
			break;
		}
	}
	public void setDanceStyle(String danceStyle){
		this.mDanceStyle = danceStyle;
	}

	/**
	 * Each call builds a new popup and replaces any earlier one; isDropDown picks its background.
	 * It must run before the first tap, as showPopupList uses mPopupList unchecked.
	 */
	public void setDropdownListener(
			DWMDropDownPopup.OnPopListItemClickedListener onPopListItemClickedListener,
			boolean isDropDown) {
		mPopupList = new DWMDropDownPopup(getContext(), isDropDown);
		mPopupList.setOnDismissListener(this);
		mPopupList.setPppClickListener(onPopListItemClickedListener);
	}

	public void updateText(String txt) {
		mTxtTab.setText(txt);
	}

	public String getText(){
		return mTxtTab.getText().toString();
	}
	public void showPopupList(int iCatagory) {
		String[] strTabValues;
		// Starts at tab_skill, so an unmatched category still loads a real array.
		int iCatagoryTempId = R.array.tab_skill;
		switch (iCatagory) {
		case TAB_SKILL:
			iCatagoryTempId = R.array.tab_skill;
			break;
		case TAB_COURSE:
			iCatagoryTempId = R.array.tab_course;
			break;
		case TAB_DIFFICULTY:
			iCatagoryTempId = R.array.tab_difficulty;
			break;
		case TAB_DIFFICULTY_INTENSE:
			iCatagoryTempId = R.array.tab_difficulty_intense;
			break;
		case TAB_TIME:
			iCatagoryTempId = R.array.tab_time;
			break;
		case TAB_FAV:
			iCatagoryTempId = R.array.tab_fav;
			break;
		case TAB_EPIC_PERF:
			iCatagoryTempId = R.array.tab_epic_performance;
			break;
		case TAB_MY_EVENTS_STATUS:
			iCatagoryTempId = R.array.tab_my_events_status;
			break;
		case TAB_MY_EVENTS_TYPE:
			iCatagoryTempId = R.array.tab_my_events_type;
			break;
		case TAB_JOB_APPLICANT_STATUS_TYPE:
			iCatagoryTempId = R.array.tab_job_applicant_status;
			break;
		case TAB_VERDICT:
			iCatagoryTempId = R.array.tab_verdict;
			break;
		case TAB_LEADERBOARD_FREQUENT:
			iCatagoryTempId = R.array.tab_frequent;
			break;
		}
		ArrayList<String> list = new ArrayList<String>();
		strTabValues = getResources().getStringArray(iCatagoryTempId);
		for (int iCtr = 0; iCtr < strTabValues.length; iCtr++) {
			list.add(strTabValues[iCtr]);
		}
		// mDanceStyle stays null unless setDanceStyle was called first.
		mPopupList.setDataSourceDate(mDanceStyle, iCatagory, list);
		int iPos[] = getViewPosition(this);
		int iHeight = getViewHeight(this);
		int[] arr = DWMUtils.getScreenDisplaySize(getContext());

		// Placement follows miDropType, not the iCatagory argument. Only the job-applicant type
		// has its coordinates applied by show; the others drop below the tab.
		switch (miDropType) {
		case TAB_TIME:
		case TAB_FAV:
		case TAB_EPIC_PERF:
		case TAB_VERDICT:
			mPopupList.show(this, iPos[0], iPos[1], miDropType);
			break;

		case TAB_JOB_APPLICANT_STATUS_TYPE:

			// Puts the popup's top at the tab's bottom edge, e.g. a tab with top 300 and visible
			// height 60 gives y 360.
			mPopupList.show(this, iPos[0], iPos[1] + iHeight, miDropType);

			break;
		default:
			mPopupList.show(this, iPos[0], arr[1] - iPos[1], miDropType);
			break;
		}

	}

	/**
	 * Returns {left, top} of v's visible rectangle as getGlobalVisibleRect reports it, or {0, 0}
	 * for a null view.
	 */
	private int[] getViewPosition(View v) {
		int iArr[] = new int[2];
		if (null != v) {
			Rect offsetViewBounds = new Rect();
			// returns the visible bounds
			v.getGlobalVisibleRect(offsetViewBounds);
			// top-left corner in global coordinates
			iArr[0] = offsetViewBounds.left;
			iArr[1] = (offsetViewBounds.top);
		}
		return iArr;
	}

	/**
	 * Measures only the visible part, so a tab partly clipped gives less than its full height; a
	 * null view gives 0.
	 */
	private int getViewHeight(View v) {
		int iHeight = 0;
		if (null != v) {
			Rect offsetViewBounds = new Rect();
			// returns the visible bounds
			v.getGlobalVisibleRect(offsetViewBounds);
			iHeight = offsetViewBounds.bottom - offsetViewBounds.top;
		}
		return iHeight;
	}

	/**
	 * Always loads the list for this tab's own type, then turns the arrow to the up icon.
	 */
	@Override
	public void onClick(View v) {
		showPopupList(miDropType);
		mImgPopArrow.setImageResource(R.drawable.popup_up);
	}

	/**
	 * Releases the popup's references before its own; taps and updateText must not follow, as they
	 * use these fields unchecked.
	 */
	public void destroyView() {
		if (null != mPopupList)
			mPopupList.destroyPopup();
		mTxtTab = null;
		mImgPopArrow = null;
		mPopupList = null;
	}

	/**
	 * The null check covers a dismissal that arrives after destroyView has cleared the arrow.
	 */
	@Override
	public void onDismiss() {
		if (null != mImgPopArrow)
			mImgPopArrow.setImageResource(R.drawable.popup_down);
	}

}
