/*
 * Shows one subscription plan's name and fee and reacts to taps on its start-now and e-mail
 * images. setDataHolder must run before setSelected or any click, because both read mHolder.
 * Tapping a premium plan shares the stored e-mail content through DWMSocialWrapper. Tapping a plan
 * that is neither premium nor free posts the plan type as request 212 and, on success, passes the
 * parsed DWMCoursePayHolder to the listener from setPaymentListener. The Context is cast to
 * Activity and DWMBaseActivity for dialogs, and destroyView drops every reference the view holds.
 */
package com.pririnex.dancewithmadhuri.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pririnex.dancewithmadhuri.DWMBaseActivity;
import com.pririnex.dancewithmadhuri.DWMSalsaApplication;
import com.pririnex.dancewithmadhuri.R;
import com.pririnex.dancewithmadhuri.client.DWMClient;
import com.pririnex.dancewithmadhuri.client.DWMRequestListener;
import com.pririnex.dancewithmadhuri.holders.DWMCoursePayHolder;
import com.pririnex.dancewithmadhuri.holders.DWMSocialHolder;
import com.pririnex.dancewithmadhuri.holders.DWMSubPlanHolder;
import com.pririnex.dancewithmadhuri.interfaces.IDWMPaymentListener;
import com.pririnex.dancewithmadhuri.parsers.DWMCoursePayParser;
import com.pririnex.dancewithmadhuri.social.DWMSocialWrapper;
import com.pririnex.dancewithmadhuri.utils.DWMAlertManager;
import com.pririnex.dancewithmadhuri.utils.DWMRetryDialog;
import com.pririnex.dancewithmadhuri.utils.DWMUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * <h1>DWMSubPlanHeaderView</h1>
 * 
 *        <p>
 *        Header view of a subscription plan showing its name and fee. Premium
 *        plans offer an e-mail action, paid plans request payment details and
 *        pass them to the {@link IDWMPaymentListener}.
 *        </p>
 */
public class DWMSubPlanHeaderView extends RelativeLayout implements
		View.OnClickListener {
	Context mContext;
	View mRoot;
	TextView mTxtPlanName, mTxtPlanFee;
	ImageView mImgStartNow;
	DWMSubPlanHolder mHolder;
	IDWMPaymentListener mListener;

	/**
	 * Constructor to inflate the plan header view
	 * 
	 * @param context
	 * @param attrs
	 */
	public DWMSubPlanHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		// Inflates without a parent, so the layout's own root params are replaced by the
		// full-width, wrap-height, centered params set below.
		mRoot = ((LayoutInflater) getContext().getSystemService(
				Activity.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.view_sub_plan, null);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		mRoot.setLayoutParams(params);
		addView(mRoot);
		initViews();
	}

	/***
	 * Method to initialize the View
	 */
	private void initViews() {
		mTxtPlanName = (TextView) mRoot.findViewById(R.id.txt_plan_name);
		mTxtPlanFee = (TextView) mRoot.findViewById(R.id.txt_plan_fee);
		mImgStartNow = (ImageView) mRoot.findViewById(R.id.img_start_nw);
		mImgStartNow.setOnClickListener(this);
		mRoot.findViewById(R.id.img_email).setOnClickListener(this);
	}

	/***
	 * Method to initialize payment listener
	 */
	public void setPaymentListener(IDWMPaymentListener listener) {
		this.mListener = listener;
	}

	/***
	 * Method to assign the data
	 */
	public void setDataHolder(DWMSubPlanHolder holder) {
		this.mHolder = holder;
		// A null holder leaves every view as inflated. A null type skips the name and visibility
		// changes but still sets the fee.
		if (holder != null) {
			if (holder.getType() != null) {
				// The name is shown in upper case, so getPlanName returns that form rather than
				// the raw type.
				mTxtPlanName.setText(holder.getType().toUpperCase());
				// Compares the raw, not upper-cased, type with the premium string. A premium plan
				// hides the start button and the fee and shows the e-mail block instead.
				if (holder.getType().equals(
						getResources().getString(R.string.premium))) {
					// Portrait uses GONE, which frees the space; landscape uses INVISIBLE, which
					// keeps the space those views take.
					if (DWMUtils.isPortrait(mContext)) {
						mImgStartNow.setVisibility(View.GONE);
						mRoot.findViewById(R.id.lin_plan_fee).setVisibility(
								View.GONE);
					} else {
						mImgStartNow.setVisibility(View.INVISIBLE);
						mRoot.findViewById(R.id.lin_plan_fee).setVisibility(
								View.INVISIBLE);
					}
					mRoot.findViewById(R.id.lin_img_email).setVisibility(
							View.VISIBLE);
				} else {
					mImgStartNow.setVisibility(View.VISIBLE);
					mRoot.findViewById(R.id.lin_plan_fee).setVisibility(
							View.VISIBLE);
					mRoot.findViewById(R.id.lin_img_email).setVisibility(
							View.GONE);
				}

			}
			// Appending an empty string turns whatever getFee returns into its string form for
			// display.
			mTxtPlanFee.setText(holder.getFee() + "");
		}
	}

	/***
	 * Method to set selected event
	 */
	public void setSelected(boolean isSelected, boolean isPremiumGray) {
		// Writes the selection into the holder. The icon is the current-plan image when selected;
		// otherwise isPremiumGray picks the gray or the normal start-now image.
		mHolder.setSelected(isSelected);
		if (isSelected) {
			mImgStartNow.setImageResource(R.drawable.current_plan);
		} else {
			if (isPremiumGray) {
				mImgStartNow.setImageResource(R.drawable.start_now_gray);
			} else {
				mImgStartNow.setImageResource(R.drawable.start_now);
			}
		}
	}

	/***
	 * Method to get the plan name
	 */
	public String getPlanName() {
		return mTxtPlanName.getText().toString();
	}

	/***
	 * Method to set the e-mail content into the holder
	 */
	public void setEmailContent(String emailTo, String subject, String body) {
		// Does nothing while mHolder is null, that is, before setDataHolder or after destroyView.
		// The stored values are what a premium click later shares.
		if (mHolder != null) {
			mHolder.setEmailTo(emailTo);
			mHolder.setEmailSubject(subject);
			mHolder.setEmailBody(body);
		}
	}

	/***
	 * Click Listener Implemented Method
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_email:
		// Both images run the same logic, chosen by plan type rather than by which image was
		// tapped; a free plan does nothing.
		case R.id.img_start_nw:
			if (mHolder.getType().equals(
					getResources().getString(R.string.premium))) {
				DWMSocialHolder holder = new DWMSocialHolder();
				holder.setmBody(mHolder.getEmailBody());
				holder.setmEmailTo(mHolder.getEmailTo());
				holder.setmSubject(mHolder.getEmailSubject());
				// Shares through the DWMSocialWrapper instance with code 102, so the Context must
				// be an Activity.
				DWMSocialWrapper.getInstance().shareContent(
						(Activity) mContext, 102, holder);
			} else if (!mHolder.getType().equals(
					getResources().getString(R.string.free))) {
				// With no connection, no request is made and the no-internet alert is shown
				// instead.
				if (DWMUtils.isInternetOn(mContext)) {
					requestPaymentDetails();
				} else {
					DWMAlertManager.showNoInternet(mContext);
				}
			}
			break;
		}
	}

	/**
	 * Sends the plan type as the single "plan" form value under request 212 and parses the reply
	 * with a fresh DWMCoursePayParser. The progress dialog shown first is hidden in onComplete
	 * after every outcome.
	 */
	private void requestPaymentDetails() {
		final DWMCoursePayParser parser = new DWMCoursePayParser();
		List<NameValuePair> coursePostValue = new ArrayList<NameValuePair>(1);
		coursePostValue.add(new BasicNameValuePair("plan", mHolder.getType()));
		((DWMBaseActivity) mContext).showProgressDialog("", false);
		DWMClient.getInstance().request(
				DWMSalsaApplication.getContext(),
				212,
				null,
				coursePostValue,
				null,
				parser,
				new DWMRequestListener() {
					@Override
					public void onComplete(int requestCode, int errorCode) {
						// An error code of 0 is success. 613 offers a retry that repeats this
						// whole request and shows the progress dialog again. Any other code shows
						// the parser's status message.
						if (errorCode == 0) {
							// With no listener set, the parsed payment holder is dropped without
							// notice.
							if (mListener != null)
								mListener
										.onPaymentClicked((DWMCoursePayHolder) parser
												.getDataHolder());
						} else if (errorCode == 613) {
							DWMAlertManager.showRetry(mContext,
									212,
									new DWMRetryDialog.OnRetryClickListener() {
										@Override
										public void onRetryClick(
												int requestCode) {
											requestPaymentDetails();
										}
									});
						} else {
							DWMAlertManager.showAlertWithOneBtnMsg(mContext,
									parser.getStatusMessage());
						}
						((DWMBaseActivity) mContext).hideProgressDialog();
					}
				}, null);
	}

	/**
	 * Nulls every field, so no other method of this view may be called afterwards.
	 */
	public void destroyView() {
		mContext = null;
		mImgStartNow = null;
		mTxtPlanName = null;
		mTxtPlanFee = null;
		mRoot = null;
		mHolder = null;
		mListener = null;
	}
}
