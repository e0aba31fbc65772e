/*
 * Fills one row of feature cells, each a text view paired with an image view from
 * listitem_order_child. setRowTitle puts label strings into the text cells, left-aligned with side
 * padding. setDataHolder instead turns each holder value into text and shows a cross, a green
 * tick, the unlimited string or the raw value. The two setValue overloads carry out these two
 * modes.
 */
package com.pririnex.dancewithmadhuri.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pririnex.dancewithmadhuri.R;
import com.pririnex.dancewithmadhuri.holders.DWMSubPlanHolder;

/***
 * <h1>DWMSubPlanViewTab</h1>
 * 
 *        <p>
 *        This view class is used for displaying the Subscription Plan Tablet
 *        View Rows
 *        </p>
 */
public class DWMSubPlanViewTab extends RelativeLayout {
	View mRoot;
	TextView mTxtJobValue, mTxtSkillsValue, mTxtEventValue, mTxtContestValue,
			mTxtVerificationValue, mTxtCourseValue;
	ImageView mImgJobValue, mImgSkillsValue, mImgEventValue, mImgContestValue,
			mImgVerificationValue, mImgCourseValue;
	DWMSubPlanHolder mHolder;

	/**
	 * Constructor to for Sub Plan View
	 * 
	 * @param context
	 * @param attrs
	 */
	public DWMSubPlanViewTab(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Inflated without a parent and given centered match-parent params, so the row fills this
		// layout.
		mRoot = ((LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.listitem_order_child, null);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		mRoot.setLayoutParams(params);
		addView(mRoot);
		initViews();
	}

	/***
	 * Method to initialize the View
	 */
	private void initViews() {
		mTxtJobValue = (TextView) mRoot.findViewById(R.id.txt_job);
		mTxtSkillsValue = (TextView) mRoot.findViewById(R.id.txt_skills);
		mTxtEventValue = (TextView) mRoot.findViewById(R.id.txt_event);
		mTxtContestValue = (TextView) mRoot.findViewById(R.id.txt_contest);
		mTxtVerificationValue = (TextView) mRoot
				.findViewById(R.id.txt_verification);
		// Looked up through this layout rather than mRoot; the search still finds it because mRoot
		// is a child of this view.
		mTxtCourseValue = (TextView) findViewById(R.id.txt_course);

		mImgJobValue = (ImageView) mRoot.findViewById(R.id.img_job);
		mImgSkillsValue = (ImageView) mRoot.findViewById(R.id.img_skills);
		mImgEventValue = (ImageView) mRoot.findViewById(R.id.img_event);
		mImgContestValue = (ImageView) mRoot.findViewById(R.id.img_contest);
		mImgVerificationValue = (ImageView) mRoot
				.findViewById(R.id.img_verification);
		mImgCourseValue = (ImageView) mRoot.findViewById(R.id.img_course);

	}

	/***
	 * Method to initialize the View with Data
	 */
	public void setRowTitle(String[] details) {
		// The side padding comes from margin_m_sm and is applied to both the left and the right of
		// every label.
		int sidePadding = (int) getResources().getDimension(
				R.dimen.margin_m_sm);
		// Reads indices 0 and 2 through 6, so the array needs at least seven entries; index 1 is
		// never read.
		if (details != null) {
			setValue(mTxtJobValue, details[0], sidePadding);
			setValue(mTxtSkillsValue, details[2], sidePadding);
			setValue(mTxtEventValue, details[3], sidePadding);
			setValue(mTxtContestValue, details[4], sidePadding);
			setValue(mTxtVerificationValue, details[5], sidePadding);
			setValue(mTxtCourseValue, details[6], sidePadding);
		}
	}

	/***
	 * Method to set value into View
	 */
	private void setValue(TextView txtView, String value, int sidePadding) {
		txtView.setText(value);
		txtView.setGravity(Gravity.LEFT);
		txtView.setPadding(sidePadding, 0, sidePadding, 0);
	}

	/***
	 * Method to set the data into view to display
	 */
	public void setDataHolder(DWMSubPlanHolder holder) {
		this.mHolder = holder;
		if (holder != null) {
			// Each value becomes a string by appending "", so the overload below matches on text
			// such as "-1" or "true".
			setValue(mTxtJobValue, mImgJobValue, holder.getJobPost() + "");
			setValue(mTxtSkillsValue, mImgSkillsValue, holder.getSkills() + "");
			setValue(mTxtEventValue, mImgEventValue, holder.getEventListing()
					+ "");
			setValue(mTxtContestValue, mImgContestValue,
					holder.getContestCreation() + "");
			setValue(mTxtVerificationValue, mImgVerificationValue,
					holder.isVerification() + "");
			setValue(mTxtCourseValue, mImgCourseValue,
					holder.getCertifiedCourse() + "");
		}
	}

	/**
	 * Matches on the string form of each value. "0" or "false" shows the cross image and hides the
	 * text. "true" shows the green tick. "-1" hides the image and shows the unlimited string.
	 * Anything else, such as "5", clears the text background and shows the value itself.
	 */
	private void setValue(TextView txtView, ImageView imgView, String value) {
		if (value.equals("0") || value.equals("false")) {
			imgView.setVisibility(View.VISIBLE);
			imgView.setImageResource(R.drawable.x);
			txtView.setVisibility(View.GONE);
		} else if (value.equals("true")) {
			txtView.setVisibility(View.GONE);
			imgView.setVisibility(View.VISIBLE);
			imgView.setImageResource(R.drawable.tick_green);
		} else if (value.equals("-1")) {
			imgView.setVisibility(View.GONE);
			txtView.setVisibility(View.VISIBLE);
			txtView.setText(getResources().getString(R.string.unlimited));
		} else {
			imgView.setVisibility(View.GONE);
			txtView.setBackgroundResource(0);
			txtView.setVisibility(View.VISIBLE);
			txtView.setText(value);

		}
	}
}
