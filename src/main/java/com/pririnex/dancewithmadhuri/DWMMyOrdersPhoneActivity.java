/*
 * Shows subscription plans in an expandable list, with one group per plan and six feature rows
 * beneath it. Loading is chained: the plans request runs first, and only when it yields a
 * non-empty list does the current-subscription request run and mark plans as selected or disabled.
 * The adapter reports payment clicks, which open the PayU dialog. A successful payment re-runs the
 * subscription request and then shows a confirmation. When either request fails with a result
 * other than 1006, a retry frame appears that repeats it.
 */
package com.pririnex.dancewithmadhuri;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pririnex.dancewithmadhuri.adapters.DWMMyOrdersPhoneAdapter;
import com.pririnex.dancewithmadhuri.dialogs.DWMPayUDialog;
import com.pririnex.dancewithmadhuri.holders.DWMCoursePayHolder;
import com.pririnex.dancewithmadhuri.holders.DWMSubPlanHolder;
import com.pririnex.dancewithmadhuri.holders.DWMSubPlanValueHolder;
import com.pririnex.dancewithmadhuri.interfaces.IDWMPaymentListener;
import com.pririnex.dancewithmadhuri.parsers.DWMSubPlansParser;
import com.pririnex.dancewithmadhuri.updatePattern.DWMDwnldDataUtils;
import com.pririnex.dancewithmadhuri.updatePattern.DWMRequestModel;
import com.pririnex.dancewithmadhuri.utils.DWMAlertManager;
import com.pririnex.dancewithmadhuri.utils.DWMProgressUtils;
import com.pririnex.dancewithmadhuri.utils.DWMUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DWMMyOrdersPhoneActivity extends DWMBaseActivity implements IDWMPaymentListener, DWMPayUDialog.PayUListener , ExpandableListView.OnGroupExpandListener{

	private DWMMyOrdersPhoneAdapter mListAdapter = null;
	ExpandableListView mExpListView;
	/**
	 * Filled in place after being handed to the adapter; each child-map key is the same plan
	 * object held in mListGroup.
	 */
	List<DWMSubPlanHolder> mListGroup;
	HashMap<DWMSubPlanHolder, List<DWMSubPlanValueHolder>> mListChild;
	/**
	 * Set once the scan in requestUserSubscription reaches the user's current plan or a premium
	 * plan; plans scanned before that point are disabled.
	 */
	boolean mCurrenPlanVisited;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActivityView(R.layout.activity_my_orders, false);
		setScreenTitle(getString(R.string.my_orders));
		DWMUtils.lockPhoneOrientation(this);
		
			initUi();
		
	}

	private void initUi() {
		TextView titleTextView=(TextView)findViewById(R.id.title_user_type);
		titleTextView.setText(getString(R.string.for_art_inst));
		
		
		mExpListView = (ExpandableListView) findViewById(R.id.list_view_plans);
		mExpListView.setOnGroupExpandListener(this);
		mListGroup = new ArrayList<DWMSubPlanHolder>();
		mListChild = new HashMap<DWMSubPlanHolder, List<DWMSubPlanValueHolder>>();

		// The adapter starts with empty lists, so the list view exists before the plans request
		// returns.
		mListAdapter = new DWMMyOrdersPhoneAdapter(this, null, null);
		mListAdapter.setPaymentListener(this);
		mListAdapter.setDataSource(mListGroup, mListChild);
		mExpListView.setAdapter(mListAdapter);
		requestSubscriptionPlans();

		
		
	}
	
	private void requestSubscriptionPlans() {
		hideRetryFrame();
		DWMProgressUtils.showProgressBar(this,
				findViewById(R.id.root), R.id.progressBar);
		
		// 210: subscription plans request
		DWMRequestModel reqModel=new DWMRequestModel();
		reqModel.setReqType(210);
		final DWMSubPlansParser plansParser = new DWMSubPlansParser();
		DWMDwnldDataUtils mDataUtil = new DWMDwnldDataUtils<Boolean>(
				null, plansParser);
		mDataUtil.setToAct(new DWMDwnldDataUtils.SyncDataCallBack() {

	        @Override
	        public void syncStatus(int result) {
	        	DWMProgressUtils.hideProgressBar(
						findViewById(R.id.root), R.id.progressBar);
	            // 616 is the only success code. On 1006 the request ends without the retry frame;
	            // any other code shows it.
	            if (result == 616) {
	            	updateUi((List) plansParser.getDataList());
	            	
	            } else {
	            	if(result != 1006){
	            	showRetryFrame(210);
	            	}
	            }
	        }
	    });
	      mDataUtil.downloadData(reqModel);
	}
	
	/**
	 * A null or empty result adds nothing and skips the subscription request. Each plan is
	 * appended to mListGroup and mapped to six label/value rows. Each value is turned into text by
	 * string concatenation, so verification shows as true or false.
	 */
	private void updateUi(List<DWMSubPlanHolder> dataList) {
		if( null !=dataList && dataList.size() > 0 ){
			for( int i = 0 ; i < dataList.size(); i++ ){
				mListGroup.add( dataList.get(i));
				DWMSubPlanHolder planHolder = dataList.get(i);
				List<DWMSubPlanValueHolder> valuesList = new ArrayList<DWMSubPlanValueHolder>();
				valuesList.add(new DWMSubPlanValueHolder(getString(R.string.job_post), "" + planHolder.getJobPost()));
				valuesList.add(new DWMSubPlanValueHolder(getString(R.string.skills), "" + planHolder.getSkills()));
				valuesList.add(new DWMSubPlanValueHolder(getString(R.string.event_listing), "" + planHolder.getEventListing()));
				valuesList.add(new DWMSubPlanValueHolder(getString(R.string.contest_creation), "" + planHolder.getContestCreation()));
				valuesList.add(new DWMSubPlanValueHolder(getString(R.string.verification), "" + planHolder.isVerification()));
				valuesList.add(new DWMSubPlanValueHolder(getString(R.string.certi_course), "" + planHolder.getCertifiedCourse()));
				mListChild.put(mListGroup.get(i), valuesList);
				mListAdapter.setDataSource(mListGroup, mListChild);
				mListAdapter.notifyDataSetChanged();
			}
			requestUserSubscription();
		}
	}
	
	
	private void requestUserSubscription() {
		hideRetryFrame();
		DWMProgressUtils.showProgressBar(this,
				findViewById(R.id.root), R.id.progressBar);
		
		// 211: current user subscription request
		DWMRequestModel reqModel=new DWMRequestModel();
		reqModel.setReqType(211);
		final DWMSubPlansParser plansParser = new DWMSubPlansParser();
		DWMDwnldDataUtils mDataUtil = new DWMDwnldDataUtils<Boolean>(
				null, plansParser);
		mDataUtil.setToAct(new DWMDwnldDataUtils.SyncDataCallBack() {

	        @Override
	        public void syncStatus(int result) {
	        	DWMProgressUtils.hideProgressBar(
						findViewById(R.id.root), R.id.progressBar);
	            if (result == 616) {
	            	// Scans plans in list order. Example: for plans [A, B, C] with current type B,
	            	// A is unselected and disabled because nothing has matched yet; B is selected
	            	// and sets the flag; C is unselected and enabled. A plan whose lowercased type
	            	// equals the premium string also sets the flag, is selected, and receives the
	            	// current plan's email recipient, subject and body.
	            	final DWMSubPlanHolder subPlan = (DWMSubPlanHolder) plansParser.getDataHolder();
	            	mCurrenPlanVisited = false;
	            	for(int i = 0 ; i < mListGroup.size() ; i++){
	            		if(mListGroup.get(i).getType().equals(subPlan.getType())){
	            			mListGroup.get(i).setSelected(true);
	            			mCurrenPlanVisited = true;
	            			 mListAdapter.notifyDataSetChanged();
	            		}else{
	            			if(mListGroup.get(i).getType().toLowerCase().equals(getString(R.string.premium))){
	            				mCurrenPlanVisited = true;
	            				mListGroup.get(i).setEmailTo(subPlan.getEmailTo());
	            				mListGroup.get(i).setEmailSubject(subPlan.getEmailSubject());
	            				mListGroup.get(i).setEmailBody(subPlan.getEmailBody());
	            				mListGroup.get(i).setSelected(true);
	            			}else{
	            				mListGroup.get(i).setSelected(false);
	            				if(!mCurrenPlanVisited){
		            				mListGroup.get(i).setDisabled(true);
		            			}else{
		            				mListGroup.get(i).setDisabled(false);
		            			}
	            			}
	            		}
	            	}
	            	
	            } else {
	            	if(result != 1006){
	            	showRetryFrame(211);
	            	}
	            }
	        }
	    });
	      mDataUtil.downloadData(reqModel);
	}
	
	/**
	 * Rebinds the button on each call, so it repeats whichever of requests 210 or 211 failed last.
	 */
	public void showRetryFrame( final int req_type ){
		final View retry_frame = findViewById( R.id.retry_frame );
		retry_frame.setVisibility( View.VISIBLE );
		final ImageView retry_btn = (ImageView) retry_frame.findViewById( R.id.retry_btn );
		retry_btn.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (req_type) {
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
	public void hideRetryFrame(){
		final View retry_frame = findViewById( R.id.retry_frame );
		retry_frame.setVisibility( View.INVISIBLE );
	}
	
	@Override
	public void onPaymentClicked(DWMCoursePayHolder holder) {
		// The dialog receives the pay URL under payu_url and the order id under payu_order.
		final Bundle mBundeBundle=new Bundle();
		mBundeBundle.putString("payu_url", holder.getmPayUrl());
		mBundeBundle.putString("payu_order", holder.getMiOrderId());
		DWMPayUDialog.getNewInstance(mBundeBundle).show( getSupportFragmentManager(), DWMPayUDialog.class.getName() );
	}
	
	@Override
	public void OnPaymentSuccess() {
		// Re-runs only the subscription request, so selection and disabled states are recomputed
		// against the new plan without reloading the plan list.
		requestUserSubscription();
		DWMAlertManager.showAlertWithOneBtnMsg(DWMMyOrdersPhoneActivity.this, getString(R.string.sub_success));
	}
	
	@Override
	public void onGroupExpand(int groupPosition) {
		
		   // Collapses every other group, so at most one plan is expanded at a time.
		   int len = mListGroup.size();
		   for (int i = 0; i < len; i++) {
		      if (i != groupPosition) {
		        mExpListView.collapseGroup(i);
		      }
		   }
	}

	
	
}
