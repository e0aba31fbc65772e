/*
 * Shows a plan comparison table: on creation it downloads the plan list (request type 210), builds
 * one header view and one values column per plan plus a column of row titles, then downloads the
 * user's current subscription (type 211) and restyles each column. The 211 request is only sent
 * after the plan list arrives non-empty, because restyling walks the header children and reaches
 * the values column at the same index. A failed request shows a retry frame that re-sends
 * whichever request failed. Header views report payment clicks here, which opens a payment dialog,
 * and a payment success re-sends the 211 request.
 */
package com.pririnex.dancewithmadhuri;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pririnex.dancewithmadhuri.dialogs.DWMPayUDialog;
import com.pririnex.dancewithmadhuri.holders.DWMCoursePayHolder;
import com.pririnex.dancewithmadhuri.holders.DWMSubPlanHolder;
import com.pririnex.dancewithmadhuri.interfaces.IDWMPaymentListener;
import com.pririnex.dancewithmadhuri.parsers.DWMSubPlansParser;
import com.pririnex.dancewithmadhuri.updatePattern.DWMDwnldDataUtils;
import com.pririnex.dancewithmadhuri.updatePattern.DWMRequestModel;
import com.pririnex.dancewithmadhuri.utils.DWMAlertManager;
import com.pririnex.dancewithmadhuri.utils.DWMProgressUtils;
import com.pririnex.dancewithmadhuri.utils.DWMUtils;
import com.pririnex.dancewithmadhuri.views.DWMSubPlanHeaderView;
import com.pririnex.dancewithmadhuri.views.DWMSubPlanViewTab;

import java.util.List;

public class DWMMyOrdersTabActivity extends DWMBaseActivity implements IDWMPaymentListener, DWMPayUDialog.PayUListener{
	LinearLayout mLinPlans, mLinValues, mLinSubTypes;
	/**
	 * Set true once the restyling loop reaches the user's plan or the premium plan; headers before
	 * that point get setSelected(false, true), later non-matching ones get setSelected(false,
	 * false).
	 */
	boolean mCurrenPlanVisited;
	/**
	 * Eight labels handed to the single title column that is added to mLinSubTypes after the plan
	 * columns.
	 */
	final String[] rowTitles = {"Job Post", "Search visibility",
			"Skills", "Event Listing", "Contest Creation", "Verification",
			"Certified Course", "Product Listing"};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActivityView(R.layout.activity_my_orders, false);
		setScreenTitle(getString(R.string.my_orders));
		DWMUtils.lockPhoneOrientation(this);
		initUi();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cleared so that download callbacks arriving after destroy hit the mLinValues == null
		// check and return before touching any view.
		mLinValues = null;
	}

	private void initUi()
	{
		((TextView)findViewById(R.id.title_user_type)).setText(getString(R.string.for_art_inst));
		mLinPlans = (LinearLayout) findViewById(R.id.lin_plan_header);
		mLinValues = (LinearLayout) findViewById(R.id.lin_plan_values);
		mLinSubTypes = (LinearLayout) findViewById(R.id.lin_plan_types);
		requestSubscriptionPlans();
	}

	private void requestSubscriptionPlans()
	{
		hideRetryFrame();
		DWMProgressUtils.showProgressBar(this, findViewById(R.id.root), R.id.progressBar);
		DWMRequestModel mReqModel = new DWMRequestModel();
		mReqModel.setReqType(210);
		DWMSubPlansParser plansParser = new DWMSubPlansParser();
		DWMDwnldDataUtils dataUtils = new DWMDwnldDataUtils<>(null, plansParser);
		dataUtils.setToAct(new DWMDwnldDataUtils.SyncDataCallBack() {
			@Override
			public void syncStatus(int status) {
				// Stops the callback once the activity is destroyed; see onDestroy.
				if (mLinValues == null)
					return;
				DWMProgressUtils.hideProgressBar(findViewById(R.id.root), R.id.progressBar);
				// 616 is success; status 1006 shows no retry frame
				if (status == 616)
				{
					List<DWMSubPlanHolder> dataList = (List) plansParser.getDataList();
					updateUI(dataList);
				}
				else if (status != 1006) {
					showRetryFrame(210);
				}
			}
		});
		dataUtils.downloadData(mReqModel);
	}

	private void updateUI(List<DWMSubPlanHolder> dataList)
	{
		// A null or empty list adds no views and never sends the 211 request, so nothing is
		// restyled.
		if (dataList != null && dataList.size() > 0)
		{
			int i;
			for (i=0; i < dataList.size(); i++)
			{
				DWMSubPlanHeaderView planHeaderView = new DWMSubPlanHeaderView(this, null);
				planHeaderView.setPaymentListener(this);
				planHeaderView.setDataHolder(dataList.get(i));
				// Weight 1.0 gives every plan column an equal share of the row; the same params
				// object is set on both the header and the values column of one plan.
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,1.0f);
				planHeaderView.setLayoutParams(layoutParams);
				mLinPlans.addView(planHeaderView);
				DWMSubPlanViewTab planViewTab = new DWMSubPlanViewTab(this, null);
				planViewTab.setDataHolder(dataList.get(i));
				planViewTab.setSelected(dataList.get(i).isSelected());
				planViewTab.setLayoutParams(layoutParams);
				mLinValues.addView(planViewTab);
			}
			// The title column is built once, after all plan columns, and holds rowTitles instead
			// of plan data.
			DWMSubPlanViewTab planViewTab = new DWMSubPlanViewTab(this, null);
			planViewTab.setRowTitle(rowTitles);
			mLinSubTypes.addView(planViewTab);
			requestUserSubscription();
		}
	}

	private void requestUserSubscription()
	{
		hideRetryFrame();
		DWMProgressUtils.showProgressBar(this, findViewById(R.id.root), R.id.progressBar);
		DWMRequestModel mReqModel = new DWMRequestModel();
		mReqModel.setReqType(211);
		DWMSubPlansParser plansParser = new DWMSubPlansParser();
		DWMDwnldDataUtils dataUtils = new DWMDwnldDataUtils<>(null, plansParser);
		dataUtils.setToAct(new DWMDwnldDataUtils.SyncDataCallBack() {
			@Override
			public void syncStatus(int status) {
				if (mLinValues == null)
					return;
				DWMProgressUtils.hideProgressBar(findViewById(R.id.root), R.id.progressBar);
				if (status == 616) {
					mCurrenPlanVisited = false;
					DWMSubPlanHolder dataHolder = (DWMSubPlanHolder) plansParser.getDataHolder();
					int i;
					DWMSubPlanHeaderView tabView;
					// Index i pairs header i with values column i, since updateUI added both in
					// the same loop order.
					for (i=0; i < mLinPlans.getChildCount(); i++) {
						tabView = (DWMSubPlanHeaderView) mLinPlans.getChildAt(i);
						// Only the plan name is lowercased, so a match needs the server type to be
						// lowercase already: a plan named "Gold" matches type "gold" but not
						// "Gold". Example with plans Basic, Gold, Premium and type "gold": Basic
						// comes before any match and gets setSelected(false, true), Gold is
						// highlighted, Premium is selected and gets the email fields.
						if (tabView.getPlanName().toLowerCase().equals(dataHolder.getType())) {
							tabView.setBackgroundResource(R.color.white_trans_p);
							mLinValues.getChildAt(i).setBackgroundResource(R.color.white_trans_p);
							mCurrenPlanVisited = true;
							tabView.setSelected(true, false);
						} else if (tabView.getPlanName().toLowerCase().equals(getString(R.string.premium))) {
							tabView.setBackgroundResource(R.color.clr_white);
							mLinValues.getChildAt(i).setBackgroundResource(R.color.clr_white);
							mCurrenPlanVisited = true;
							tabView.setSelected(true, false);
							tabView.setEmailContent(dataHolder.getEmailTo(), dataHolder.getEmailSubject(), dataHolder.getEmailBody());
						}else {
							tabView.setBackgroundResource(R.color.clr_white);
							mLinValues.getChildAt(i).setBackgroundResource(R.color.clr_white);
							if (!mCurrenPlanVisited) {
								tabView.setSelected(false, true);
							} else
								tabView.setSelected(false, false);
						}
					}
				}
				else if (status != 1006) {
					showRetryFrame(211);
				}
			}
		});
		dataUtils.downloadData(mReqModel);
	}


	/**
	 * The listener is replaced on each call; a req_type other than 210 or 211 makes the button do
	 * nothing.
	 */
	public void showRetryFrame(final int req_type) {
		View retryFrame = findViewById(R.id.retry_frame);
		retryFrame.setVisibility(View.VISIBLE);

		final ImageView retryBtn = (ImageView) retryFrame.findViewById(R.id.retry_btn);
		retryBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				switch (req_type)
				{
					case 210:
						requestSubscriptionPlans();
						break;
					case 211:
						requestUserSubscription();
						break;
				}
			}
		});
	}

	public void hideRetryFrame() {
		// INVISIBLE hides the frame but keeps its layout space.
		findViewById(R.id.retry_frame).setVisibility(View.INVISIBLE);
	}

	@Override
	public void onPaymentClicked(DWMCoursePayHolder holder) {
		Bundle args = new Bundle();
		// The payment URL and order ID reach the dialog only through these two argument keys.
		args.putString("payu_url", holder.getmPayUrl());
		args.putString("payu_order", holder.getMiOrderId());
		DWMPayUDialog.getNewInstance(args).show(getSupportFragmentManager(), DWMPayUDialog.class.getName());
	}

	@Override
	public void OnPaymentSuccess() {
		// Re-sending the 211 request only restyles the columns already built; no plan views are
		// added again.
		requestUserSubscription();
		DWMAlertManager.showAlertWithOneBtnMsg(this, getString(R.string.sub_success));
	}
}
