/*
 * Runs the subscription screen, where a user picks a monthly or yearly plan and sees their current
 * subscription. On creation it fetches the plan list (request 219) through DWMDwnldDataUtils. It
 * then collects the active plans' frequencies and currency and asks the server for the user's
 * subscription (request 220), keyed by the device registration id, to fill the subscribed-plan
 * panel. A purchase result arriving in onActivityResult is posted as request 221 with the stored
 * price, product id and currency. On success the user subscription is fetched again. The retry
 * frame reruns whichever request last failed, chosen by its request type.
 */
package com.pririnex.dancewithmadhuri;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.pririnex.dancewithmadhuri.analytics.GATracker;
import com.pririnex.dancewithmadhuri.client.DWMClient;
import com.pririnex.dancewithmadhuri.client.DWMRequestListener;
import com.pririnex.dancewithmadhuri.gcm.GCMRegistrar;
import com.pririnex.dancewithmadhuri.holders.DWMGoogleSubPlanDetailsHolder;
import com.pririnex.dancewithmadhuri.holders.DWMGoogleSubPlansHolder;
import com.pririnex.dancewithmadhuri.inapppurchaseutils.googleinapputils.IabHelper;
import com.pririnex.dancewithmadhuri.parsers.DWMGoogleSubPlanDetailsParser;
import com.pririnex.dancewithmadhuri.parsers.DWMGoogleSubPlansParser;
import com.pririnex.dancewithmadhuri.updatePattern.DWMDwnldDataUtils;
import com.pririnex.dancewithmadhuri.updatePattern.DWMRequestModel;
import com.pririnex.dancewithmadhuri.utils.DWMAlertManager;
import com.pririnex.dancewithmadhuri.utils.DWMDateUtils;
import com.pririnex.dancewithmadhuri.utils.DWMProgressUtils;
import com.pririnex.dancewithmadhuri.utils.DWMUtils;
import com.pririnex.dancewithmadhuri.utils.MLog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class DWMSubscriptionPhoneActivity extends DWMBaseActivity{
	private final String TAG = DWMSubscriptionPhoneActivity.class.getSimpleName() ;
	/** SKU for the monthly subscription */
	static final String SKU_PURCHASED_SUBSCRIPTION_01 = "month";
	/**
	 * Holds "month" or "annual" for each ACTIVE plan found by updateActiveProducts; it is created
	 * in initUi, before the plans request starts, because the response handler appends to it.
	 */
	ArrayList<String> mSkuList;

	/** SKU for the yearly subscription */
	static final String SKU_PURCHASED_SUBSCRIPTION_02 = "annualy";
	/**
	 * These four fields hold the store price and product id of the two plans; GetSkuProductDetail
	 * writes them, handelGoogleInAppSuccessCase shows the prices and onActivityResult sends price
	 * and id to the server.
	 */
	private String mSkuPurchasedSubscriptionId01;
	private String mSkuPurchasedSubscriptionId02;
	private String mSkuPurchasedSubscription01;
	private String mSkuPurchasedSubscription02;
	/**
	 * Compared with the frequency in the user-subscription response to choose the "Monthly" or
	 * "Yearly" label; any other value is shown as it is.
	 */
	static final String YEARLY_SUBSCRIPTION = "YEAR";
	static final String MONTHLY_SUBSCRIPTION = "MONTH";
	/**
	 * Overwritten by every plan in updateActiveProducts and again by the user-subscription
	 * response, so the last value written is the one sent with a purchase.
	 */
	String Currency = null;
	Context context = null;
	/**
	 * Request codes that onActivityResult matches to decide whether a returned purchase is monthly
	 * or yearly.
	 */
	static final int MONTHLY_SUBSCRIPTION_CALL = 10001;
	static final int YEARLY_SUBSCRIPTION_CALL = 10002;
	// The helper object
	private IabHelper mHelper;
	String screen;
	FirebaseAnalytics mFirebaseAnalytics;
	private String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		MLog.log("subscription phone activity================================");
		mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);


		// Portrait uses the phone layout and landscape the tablet layout; both must define the
		// same view ids used below.
		if(DWMUtils.isPortrait(this)){
			setActivityView(R.layout.activity_subscription_phone, false);
		}else{
			setActivityView(R.layout.activity_subscription_phone_tablet, false);
		}

		context = this;

		((TextView)findViewById(R.id.title_bar_subscription)).setText(R.string.my_subscription);
		final CheckBox checkBoxMonthly = (CheckBox)findViewById(R.id.checkbox_monthly);
		final CheckBox checkBoxYearly = (CheckBox)findViewById(R.id.checkbox_yearly);

		final LinearLayout headerOne = (LinearLayout)findViewById(R.id.header_one);
		final LinearLayout headerTwo = (LinearLayout)findViewById(R.id.header_two);

		Button btnBuy = (Button)findViewById(R.id.btn_buy);

		// Monthly is the default selection when the screen opens.
		checkBoxMonthly.setChecked(true);
		
		// Only the change to checked is handled: it unchecks the yearly box, which fires the
		// yearly listener with isChecked false, where nothing happens, so the two listeners do not
		// call each other in a loop.
		checkBoxMonthly.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
				if(isChecked) {
					checkBoxMonthly.setChecked(true);
					checkBoxYearly.setChecked(false);
				}
			}
		});

		checkBoxYearly.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
				if(isChecked){
					checkBoxMonthly.setChecked(false);
					checkBoxYearly.setChecked(true);
				}
			}
		});

		// Tapping a header row selects its plan directly and clears the other, whatever the
		// current state.
		headerOne.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				checkBoxMonthly.setChecked(true);
				checkBoxYearly.setChecked(false);
			}
		});

		headerTwo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				checkBoxMonthly.setChecked(false);
				checkBoxYearly.setChecked(true);
			}
		});
		
		btnBuy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				checkBoxMonthly.isChecked();
				checkBoxYearly.isChecked();
			}
		});
		// initUi starts the network chain, so the views and listeners above are already in place
		// when responses arrive.
		DWMUtils.lockPhoneOrientation(this);
		initIabHelper();
		initUi();
	}


	/**
	 * Packs the two SKU constants, monthly first, into a Bundle under the key "ITEM_ID_LIST".
	 */
	private Bundle createSkuArray() {
		ArrayList<String> skuList = new ArrayList<String> ();
		skuList.add(SKU_PURCHASED_SUBSCRIPTION_01);
		skuList.add(SKU_PURCHASED_SUBSCRIPTION_02);
		Bundle querySkus = new Bundle();
		querySkus.putStringArrayList("ITEM_ID_LIST", skuList);
		return querySkus;
	}

	private void initIabHelper()  {
	}
	/**
	 * The list must be created before requestSubscriptionPlans, since its callback appends active
	 * plan frequencies to it.
	 */
	private void initUi() {

		mSkuList = new ArrayList<String> ();
		requestSubscriptionPlans();
	}

	/**
	 * Shows the two store prices, reveals the plan chooser and the in-app note, and hides the
	 * empty-view text and the cancel image.
	 */
	private void handelGoogleInAppSuccessCase() {
		((TextView) findViewById(R.id.price_monthly)).setText(mSkuPurchasedSubscription01);
		((TextView)findViewById(R.id.price_yearly)).setText(mSkuPurchasedSubscription02);
		findViewById(R.id.txt_empty_view).setVisibility(View.INVISIBLE);
		findViewById(R.id.subcription_plans).setVisibility(View.VISIBLE);
		findViewById(R.id.txt_in_app_note).setVisibility(View.VISIBLE);
		findViewById(R.id.img_cancel_subscription).setVisibility(View.INVISIBLE);

	}
	/**
	 * Puts the "not found" message into the empty view; the plan views are left as they are.
	 */
	private void handelErrorCase() {
		TextView lTxtEmpty = (TextView) findViewById(R.id.txt_empty_view);
		lTxtEmpty.setText(R.string.in_app_not_found);
		lTxtEmpty.setVisibility(View.VISIBLE);

	}
	/**
	 * Reads a store response bundle on the main thread: RESPONSE_CODE 0 means the DETAILS_LIST
	 * JSON strings are scanned for prices, and any other code shows the error text.
	 */
	private class GetSkuProductDetail extends AsyncTask<String, String, Bundle> {

		public GetSkuProductDetail() {

		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Bundle doInBackground(String... params) {

			return null;
		}

		@Override
		protected void onPostExecute(Bundle bundle) {
			super.onPostExecute(bundle);
			try{
				int mResponse;
				// A null bundle throws here, and the outer catch only prints the exception, so no
				// view changes.
				mResponse = bundle.getInt("RESPONSE_CODE");

				if (mResponse == 0) {

					ArrayList<String> detailsList;
					detailsList = bundle.getStringArrayList("DETAILS_LIST");
					for (String productDetails : detailsList) {

						try {
							JSONObject dataObj = new JSONObject(productDetails);
							String lSKu = dataObj.getString("productId");
							String lPrice = dataObj.getString("price");
							Log.d("sku::", lSKu);
							Log.d("price::", lPrice);

							// Matching ignores case, so a productId of "MONTH" still fills the
							// monthly fields; ids matching neither SKU are skipped.
							if (lSKu.equalsIgnoreCase(SKU_PURCHASED_SUBSCRIPTION_01)) {
								mSkuPurchasedSubscription01 = lPrice;
								mSkuPurchasedSubscriptionId01 = lSKu;
							} else if (lSKu.equalsIgnoreCase(SKU_PURCHASED_SUBSCRIPTION_02)) {
								mSkuPurchasedSubscription02 = lPrice;
								mSkuPurchasedSubscriptionId02 = lSKu;
							}
						} catch (Exception e) {
							e.printStackTrace();
							// A bad item shows the error text, but the loop goes on and the
							// success views are still applied after it.
							handelErrorCase();
						}
					}
					handelGoogleInAppSuccessCase();

				}else{
					handelErrorCase();
				}
			}catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}
	}

	ServiceConnection mServiceConn = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {

		}
		@Override
		public void onServiceConnected(ComponentName name,
									   IBinder service) {

		}
	};

	private void requestSubscriptionPlans()
	{
		// Clears any earlier retry frame and shows the spinner before starting request 219.
		hideRetryFrame();
		DWMProgressUtils.showProgressBar(this, findViewById(R.id.root), R.id.progressBar);
		DWMRequestModel model = new DWMRequestModel();
		model.setReqType(219);
		final DWMGoogleSubPlansParser plansParser = new DWMGoogleSubPlansParser();
		MLog.log("plan parser:::"+plansParser.getDataList());
		// No DAO is given, so the parsed plans stay only in plansParser, which the callback reads.
		DWMDwnldDataUtils downloadUtils = new DWMDwnldDataUtils(null,plansParser);
		MLog.log("downloadutils"+downloadUtils);
		downloadUtils.setToAct(new DWMDwnldDataUtils.SyncDataCallBack() {
			@Override
			public void syncStatus(int status) {
				MLog.log("status::::"+status);
				DWMProgressUtils.hideProgressBar(findViewById(R.id.root), R.id.progressBar);
				// Status 616 hands the parsed list on; 1006 only hides the spinner; any other
				// status offers a retry of request 219.
				if(status == 616)
				{
					MLog.log("datalist::"+plansParser.getDataList());
					updateActiveProducts((List)plansParser.getDataList());
				}else if(status != 1006)
				{
					showRetryFrame(219);
				}
			}
		});
		downloadUtils.downloadData(model);

	}

	private void updateActiveProducts(List<DWMGoogleSubPlansHolder> subPlanList)
	{

		// On a null or empty list nothing happens, so requestUserSubscription is never called and
		// the spinner stays hidden.
		if(subPlanList != null && subPlanList.size() > 0)
		{
			for (int index = 0; index < subPlanList.size(); index++) {
				
				// Inactive plans add nothing to mSkuList, but their currency is still copied
				// below. Example: [ACTIVE MONTH INR, INACTIVE YEAR USD] gives mSkuList ["month"]
				// and Currency "USD".
				if(subPlanList.get(index).getState().equals("ACTIVE"))
				{
					if(subPlanList.get(index).getFrequency().equals("MONTH"))
					{
						mSkuList.add("month");
					}
					if(subPlanList.get(index).getFrequency().equals("YEAR"))
					{
						mSkuList.add("annual");
					}
				}
				Currency = subPlanList.get(index).getCurrency();
				Log.e("Cuurency",subPlanList.get(index).getCurrency());
			}
			// Fetching the user's subscription after the plan loop means Currency is already set
			// by the plans, though this response may overwrite it.
			requestUserSubscription();
		}
	}

	private void requestUserSubscription()
	{
		hideRetryFrame();
		DWMProgressUtils.showProgressBar(this, findViewById(R.id.root), R.id.progressBar);

		List<NameValuePair> params = new ArrayList<NameValuePair>(1);
		// The server identifies the user by the device registration id from GCMRegistrar.
		params.add(new BasicNameValuePair("deviceId", GCMRegistrar.getRegistrationId(DWMSubscriptionPhoneActivity.this)));


		final DWMGoogleSubPlanDetailsParser parser = new DWMGoogleSubPlanDetailsParser();
		DWMClient.getInstance().request(DWMSalsaApplication.getContext(),
				220,
				null, params, null, parser, new DWMRequestListener() {

					@Override
					public void onComplete(int req_type, int req_status) {
						DWMProgressUtils.hideProgressBar(findViewById(R.id.root), R.id.progressBar);

						DWMGoogleSubPlanDetailsHolder holder = (DWMGoogleSubPlanDetailsHolder)parser.getDataHolder();

						// Because of short-circuit evaluation, getSubscribed is only read when the
						// status is not 1006. Either a 1006 status or an unsubscribed user falls
						// through to the redirect branch below.
						if((req_status != 1006) && holder.getSubscribed()) {
							if(req_status == 0) {
								// Status 0 fills the subscribed panel: plan label, fee, start date
								// if present, expiry date, and then swaps the plan chooser for the
								// subscribed view.
								TextView textView = (TextView)findViewById(R.id.subscription_plan);

								if(holder.getFrequency().equals(MONTHLY_SUBSCRIPTION))
								{
									textView.setText("Monthly");
								}else if(holder.getFrequency().equals(YEARLY_SUBSCRIPTION)){
									textView.setText("Yearly");
								}else {
									textView.setText(holder.getFrequency());
								}
								Currency = holder.getCurrency();
								Log.e("Cuurency",holder.getCurrency());
								((TextView)findViewById(R.id.subscription_cost)).setText(holder.getFee());
								TextView TxtSubcribedOn = (TextView)findViewById(R.id.subscribed_on);

								// The created timestamp is optional; without it the "subscribed
								// on" text keeps its layout value.
								if(holder.getCreatedTimestamp()!= null){
									String lSubscribedDetails = DWMDateUtils.getDateFormatted(holder.getCreatedTimestamp(), "dd MMM yyyy");
									TxtSubcribedOn.setText(lSubscribedDetails);
								}
								((TextView)findViewById(R.id.subscription_valid_upto)).setText(DWMDateUtils.getDateFormatted(holder.getExpireTimestamp(), "dd MMM yyyy"));

								findViewById(R.id.subcription_plans).setVisibility(View.INVISIBLE);
								findViewById(R.id.subcribed_plans).setVisibility(View.VISIBLE);
								// Only the "2CO" payment mode gets the cancel image. Its alert
								// closes this screen on the positive button, and the in-app note
								// is hidden for this mode.
								if(holder.getPaymentMode().equals("2CO")){
									ImageView imgCancelSubscription = ((ImageView)findViewById(R.id.img_cancel_subscription));
									imgCancelSubscription.setVisibility(View.VISIBLE);
									imgCancelSubscription.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View view) {
											DWMAlertManager.showAlertWithOneBtnTitleMsg(DWMSubscriptionPhoneActivity.this,
													getString(R.string.signin_successful_title), getString(R.string.cancel_sub_msg), new DWMAlertManager.IOneAlertButtonsListner() {
														@Override
														public void onPositiveClicked() {
															finish();
														}
													}, false);
										}
									});
									findViewById(R.id.txt_in_app_note).setVisibility(View.GONE);

									TextView txtRenewal = (TextView)findViewById(R.id.auto_renewal_txt);

									// When recurring billing is already cancelled, the renewal
									// text is shown in place of the cancel image.
									if(holder.isRecurringCancelled()){
										txtRenewal.setVisibility(View.VISIBLE);
										imgCancelSubscription.setVisibility(View.GONE);
									}else {
										txtRenewal.setVisibility(View.GONE);
									}
								}else {
									findViewById(R.id.txt_in_app_note).setVisibility(View.VISIBLE);
								}
							}  else if(req_status == 613){
								showRetryFrame(220);
							}
						} else if(DWMSalsaApplication.userSessionData.getFinalRedirectUrl() != null) {
							Intent intent = new Intent(getApplicationContext(), DWMWebviewActivity.class);
							intent.putExtra("redirectUrl", DWMSalsaApplication.userSessionData.getFinalRedirectUrl());
							intent.putExtra("from", "profile");
							startActivity(intent);
						}
					}
				}, null);
	}

	/**
	 * Each call replaces the retry button's listener, so only the most recent failed request type
	 * is retried: 219 reloads plans, 220 reloads the user subscription, and other types do
	 * nothing.
	 */
	public void showRetryFrame(final int req_type) {
		View retry_frame = findViewById(R.id.retry_frame);
		retry_frame.setVisibility(View.VISIBLE);
		ImageView buttonRetry = (ImageView) retry_frame.findViewById(R.id.retry_btn);
		buttonRetry.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (req_type) {
					case 219:
						requestSubscriptionPlans();
						break;
					case 220:
						requestUserSubscription();
						break;
					default:
						break;
				}
			}
		});
	}

	/**
	 * Retry for request 221: the listener keeps the purchase values, so a retry posts exactly the
	 * same receipt and details again.
	 */
	public void showRetryFrame(final int req_type,final String paymentMode,final String receipt,final String frequency,final String fee,final String productId,final String currency) {
		View retry_frame = findViewById(R.id.retry_frame);
		retry_frame.setVisibility(View.VISIBLE);
		ImageView buttonRetry = (ImageView) retry_frame.findViewById(R.id.retry_btn);
		buttonRetry.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (req_type == 221) {
					sendGoogleInAppPurchase(paymentMode, receipt, frequency, fee, productId, currency);
				}
			}
		});
	}

	public void hideRetryFrame() {
		View retry_frame = findViewById(R.id.retry_frame);
		// INVISIBLE keeps the frame's layout space, unlike GONE.
		retry_frame.setVisibility(View.INVISIBLE);
	}
	/**
	 * Posts a completed purchase as request 221 with six form fields. Status 0 refreshes the user
	 * subscription, 613 or 1006 offers a retry with the same values, and any other status only
	 * hides the spinner.
	 */
	private void sendGoogleInAppPurchase(final String paymentMode,final String receipt,final String frequency,final String fee,final String productId,final String currency)
	{
		hideRetryFrame();
		Log.d(TAG, "User subscribed: " + frequency+paymentMode+fee+productId+currency);

		DWMProgressUtils.showProgressBar(DWMSubscriptionPhoneActivity.this, findViewById(R.id.root), R.id.progressBar);
		List<NameValuePair> params = new ArrayList<NameValuePair>(4);
		params.add(new BasicNameValuePair("frequency", frequency));
		params.add(new BasicNameValuePair("paymentMode",paymentMode));
		params.add(new BasicNameValuePair("fee",fee));
		params.add(new BasicNameValuePair("receipt", receipt));
		params.add(new BasicNameValuePair("productId", productId));
		params.add(new BasicNameValuePair("currency", currency));

		final DWMGoogleSubPlanDetailsParser parser = new DWMGoogleSubPlanDetailsParser();
		DWMClient.getInstance().request(DWMSalsaApplication.getContext(),
				221,
				null, params, null, parser, new DWMRequestListener() {
					@Override
					public void onComplete(int req_type, int req_status) {
						DWMProgressUtils.hideProgressBar(findViewById(R.id.root), R.id.progressBar);
						if(req_status == 0) {
							Log.d(TAG, "Accessing subcription data");
							requestUserSubscription();
						} else if(req_status == 613
								|| req_status == 1006) {
							//Show retry button
							showRetryFrame(221,
									paymentMode, receipt, frequency, fee, productId, currency);
						}
					}
				}, null);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	public static final String RESPONSE_INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

			// Only a non-empty INAPP_PURCHASE_DATA extra is handled, and the whole string is sent
			// as the receipt.
			if(data != null) {
				String purchaseData = data.getStringExtra(RESPONSE_INAPP_PURCHASE_DATA);
				if(!TextUtils.isEmpty(purchaseData )) {
					String receipt = purchaseData;
					// The request code picks the frequency and the matching stored price and id.
					// Example: 10002 sends "YEAR" with mSkuPurchasedSubscription02 and
					// mSkuPurchasedSubscriptionId02.
					if(requestCode  == MONTHLY_SUBSCRIPTION_CALL) {
						GATracker.getInstance().LogSearchEvent("Subscription", SKU_PURCHASED_SUBSCRIPTION_01);
						sendGoogleInAppPurchase("android", receipt,
								"MONTH", mSkuPurchasedSubscription01,
								this.mSkuPurchasedSubscriptionId01, Currency);
					}else if(requestCode == YEARLY_SUBSCRIPTION_CALL){
						GATracker.getInstance().LogSearchEvent("Subscription", SKU_PURCHASED_SUBSCRIPTION_02);
						sendGoogleInAppPurchase("android", receipt,
								"YEAR", mSkuPurchasedSubscription02,
								this.mSkuPurchasedSubscriptionId02, Currency);
					}
				}
			}

	}
}
