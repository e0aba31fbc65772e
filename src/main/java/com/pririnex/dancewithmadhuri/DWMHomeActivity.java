/*
 * Runs the app's home screen. It shows home content in a list adapter and a slide pager, and moves
 * the pager forward every two seconds. Home data first comes from DWMContentMngr; downloadHome
 * fetches it from the server after a retry tap or when connectivity returns while the cached data
 * is empty. A chain of background services linked by Handlers decides whether to add a sticky
 * banner fragment: session, then IP, then location, then banner list. On each resume the activity
 * registers for GCM and offers a retry dialog when offline. Creation also starts a version check,
 * a rating prompt and an audio permission request.
 */
package com.pririnex.dancewithmadhuri;

import android.Manifest;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.pririnex.dancewithmadhuri.StickyBanner.ComponentStickyBanner;
import com.pririnex.dancewithmadhuri.StickyBanner.ServiceStickyBanner;
import com.pririnex.dancewithmadhuri.adapters.DWMHomeListAdapter;
import com.pririnex.dancewithmadhuri.adapters.ViewpagerAdapter;
import com.pririnex.dancewithmadhuri.client.DWMClient;
import com.pririnex.dancewithmadhuri.client.DWMContentMngr;
import com.pririnex.dancewithmadhuri.client.DWMImgDownloader;
import com.pririnex.dancewithmadhuri.client.DWMRequestListener;
import com.pririnex.dancewithmadhuri.client.DWMServerUtils;
import com.pririnex.dancewithmadhuri.client.DWMSession;
import com.pririnex.dancewithmadhuri.dialogs.DWMLoadingDialog;
import com.pririnex.dancewithmadhuri.dialogs.DWMVersionUpdateFragment;
import com.pririnex.dancewithmadhuri.gcm.DWMWakeLocker;
import com.pririnex.dancewithmadhuri.gcm.GCMRegistrar;
import com.pririnex.dancewithmadhuri.holders.DWMAppVersionHolder;
import com.pririnex.dancewithmadhuri.holders.DWMBaseHolder;
import com.pririnex.dancewithmadhuri.holders.DWMBaseVideoHolder;
import com.pririnex.dancewithmadhuri.holders.DWMContestHolder;
import com.pririnex.dancewithmadhuri.holders.DWMEventHolder;
import com.pririnex.dancewithmadhuri.holders.DWMGuruHolder;
import com.pririnex.dancewithmadhuri.holders.DWMHomeHolder;
import com.pririnex.dancewithmadhuri.holders.DWMHomeSlideHolder;
import com.pririnex.dancewithmadhuri.holders.DWMLessonHolder;
import com.pririnex.dancewithmadhuri.holders.DWMStoriesHolder;
import com.pririnex.dancewithmadhuri.parsers.DWMAppVersionParser;
import com.pririnex.dancewithmadhuri.parsers.DWMHomeParser;
import com.pririnex.dancewithmadhuri.parsers.DWMStatusParser;
import com.pririnex.dancewithmadhuri.userip.ServiceUserIp;
import com.pririnex.dancewithmadhuri.userlocation.ServiceUserLocation;
import com.pririnex.dancewithmadhuri.usersession.ServiceUserSession;
import com.pririnex.dancewithmadhuri.usersession.UserSessionData;
import com.pririnex.dancewithmadhuri.utils.DWMAlertManager;
import com.pririnex.dancewithmadhuri.utils.DWMHomeRetry;
import com.pririnex.dancewithmadhuri.utils.DWMPrefUtils;
import com.pririnex.dancewithmadhuri.utils.DWMUtils;
import com.pririnex.dancewithmadhuri.utils.MLog;
import com.pririnex.dancewithmadhuri.views.DWMListIndicator;
import com.pririnex.dancewithmadhuri.views.DWMListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Acts as the click listener for its three menu buttons and as the item listener for both the list
 * adapter and the pager adapter. It also listens for page changes so the slide runnable can
 * continue from the page the user picked.
 */
public class DWMHomeActivity extends DWMBaseActivity implements
        View.OnClickListener, DWMHomeListAdapter.OnHomeScreenItemClickListener,
		ViewpagerAdapter.OnHomeScreenItemClickListener, ViewPager.OnPageChangeListener {

	/**
	 * Registered in initUi for the display-message action and unregistered in onDestroy. On each
	 * broadcast it acquires the wake lock and then releases it straight away.
	 */
	private final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			intent.getExtras().getString("extra_gcm_msg");

			DWMWakeLocker.acquire(getApplicationContext());
			DWMWakeLocker.release();

		}

	};

	/**
	 * Intent extra key holding the menu index to open on launch; extractBundle reads it into
	 * mScreenSelection.
	 */
	public static final String SCREEN_TAG = "SCREENTYPE";
    /**
     * Counts back presses for non-paid users: the first press minimizes the banner and later
     * presses ask to quit. Only a confirmed quit resets it to 0, and being static it is shared by
     * every instance in the process.
     */
    public static int BACK_CLICKS;
	DWMHomeListAdapter mHomeAdapter;
    /**
     * Step counter for MyTimer. Each image download callback moves it on, from 0 to 1, then 2,
     * then 3.
     */
    int i;
	DWMListIndicator mListIndicator;
	DWMListView mListView;
	private View mView;
    /**
     * Framework fragment manager used to add the sticky banner to flMain and to pop its back stack
     * entry in onRestart.
     */
    public FragmentManager fragMgr = getFragmentManager();
	private DWMLoadingDialog mProgressDialog;
    private Handler handler;
    ViewPager viewPager;
	ViewpagerAdapter viewpagerAdapter;
	/**
	 * Home items from the content manager or from downloadHome. The slides of item 0 feed the
	 * pager.
	 */
	ArrayList<DWMHomeHolder> mHomeList;
	ProgressBar progressRound;
	HomeScreenRefreshReciever mRefreshReceiver = new HomeScreenRefreshReciever();
	DWMHomeRetry dialog;
    ImageView imgView;
    /**
     * Index of the slide shown last, either advanced by the runnable or set by a swipe in
     * onPageSelected.
     */
    int page;
    Timer tm;

	private static final String CONTAINER_ID = "GTM-XXXXXXX";
	/** The id of the user the banner chain last started for, null when logged out. */
	private String mChainUserId;



	/**
	 * Last link of the banner chain. msg.obj carries the banner list from ServiceStickyBanner,
	 * which goes to a new ComponentStickyBanner added over flMain. The back stack entry is named
	 * NAME so that onRestart can pop exactly this banner.
	 */
	Handler handlerBannerList = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			try
			{
				ArrayList arrayList = (ArrayList) msg.obj;

				progressRound.setVisibility(View.VISIBLE);
				FragmentTransaction fragTrans = fragMgr.beginTransaction();
				ComponentStickyBanner stickyBanner = new ComponentStickyBanner();
				stickyBanner.arrayList=arrayList;
				// An IllegalStateException thrown by this transaction is swallowed, so no banner
				// is added in that case.
				fragTrans.add(R.id.flMain, stickyBanner, ComponentStickyBanner.NAME).addToBackStack(ComponentStickyBanner.NAME).commit();
			}
			catch (IllegalStateException e)
			{
			}
			// The spinner is hidden whether or not the commit succeeded, which ends the chain's
			// loading indicator.
			progressRound.setVisibility(View.GONE);
		}
	};

	/**
	 * Third link of the chain: the client name found from the location lookup is passed to
	 * ServiceStickyBanner, which replies to handlerBannerList.
	 */
	Handler handlerUserLocation = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			String clientName = (String) msg.obj;
			progressRound.setVisibility(View.VISIBLE);
			new ServiceStickyBanner(clientName, handlerBannerList).execute();
		}
	};

	/**
	 * Second link of the chain: the IP string from ServiceUserIp is passed to ServiceUserLocation,
	 * which replies to handlerUserLocation.
	 */
	Handler handlerUserIp = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);

			String ipAddress = (String) msg.obj;
			progressRound.setVisibility(View.VISIBLE);
			new ServiceUserLocation(ipAddress, handlerUserLocation).execute();
		}
	};

	/**
	 * Receives the ServiceUserSession result for a logged-in user. A what of 0 continues into the
	 * IP chain and so toward a banner; any other value ends the chain with no banner.
	 */
	Handler handlerUserSession = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);

			if (msg.what == 0)
			{
				progressRound.setVisibility(View.VISIBLE);
				Log.d("handler user session:", "0");
				showPopup();
			}
			else
			{
				Log.d("handler user session:", "1");
			}
		}
	};

	 /**
	  * First step of the IP chain, shared by the logged-out path and by a session result of 0.
	  */
	 void showPopup()
	{
		new ServiceUserIp(handlerUserIp).execute();

	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setActivityView(R.layout.activity_home, true);
		
		extractBundle();
		DWMUtils.lockPhoneOrientation(this);
        Log.e("Home", "home");

        handler = new Handler();
        // The first slide advance runs after delay (2000 ms). The runnable posts itself again only
        // while viewpagerAdapter is set, so if no slides are bound by that first tick the cycle
        // stops.
        handler.postDelayed(runnable, delay);

		// initUi must run before startBannerChain, because the chain uses progressRound, which
		// initUi looks up.
		initUi();

		startBannerChain();

		// Logged-in users who have not paid get flBase hidden from the start; onBackPressed later
		// sets it to GONE.
		if (!DWMSession.isPaidUser(this) && DWMSession.isUserLoggedIn(this))
		{
			FrameLayout flBase = (FrameLayout) findViewById(R.id.flBase);
			flBase.setVisibility(View.INVISIBLE);
		}

		
		// Home data is requested before the network receiver is registered, so the cached path is
		// tried first; the receiver downloads only while the cache is empty.
		requestHomeContent();
		listenNetworkChanges();
		checkAudioPermission();
		checkAppVersion();
		checkAppiraterBehaviour();



		viewPager.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {


			}
		});



	}

	/**
	 * Does nothing unless the enabled flag is set. The seven-day flag chooses between two modes.
	 */
	private void checkAppiraterBehaviour()
	{
		
		boolean isAppirater = DWMPrefUtils.getInstance().getPrefBool("appirater_enbled_flag", false);//flag for feature to enabled/disabled
        if (isAppirater)
        {
            boolean isActAfterWeeks = DWMPrefUtils.getInstance().getPrefBool("appirater_sevendays_enbled_flag", false);//flag for after week functionality or old one functionality
            Calendar cal = Calendar.getInstance();
            if (isActAfterWeeks)
            {
                long millis = DWMPrefUtils.getInstance().getPrefLong("firstlaunch_time", 0);
                cal.setTimeInMillis(millis);
                cal.add(Calendar.DATE, 7);
            }
            else
            {
                // With no stored time the value is 0, the epoch plus 21 days is already past, and
                // so the first enabled launch opens the rating window.
                long millis = DWMPrefUtils.getInstance().getPrefLong("appirater_old_lauchtime", 0);
                cal.setTimeInMillis(millis);
                cal.add(Calendar.DATE, 21);
                // Opens the window once the stored time plus 21 days is at or before now, then
                // stores now, so the window comes back at most every 21 days.
                if (cal.getTimeInMillis() <= Calendar.getInstance().getTimeInMillis())
                {
                    DWMUtils.openAppiraterWindoow(this);
                    DWMPrefUtils.getInstance().editPrefLong("appirater_old_lauchtime", Calendar.getInstance().getTimeInMillis());
                }
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float v, int i1) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps page in step with swipes, so the auto-advance goes on from the slide the user
        // chose.
        page=position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    /**
     * Keeps each followed link inside the same WebView by loading the URL itself and returning
     * true, so no other app handles it.
     */
    private class Mybrowser extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }


	/**
	 * Registers HomeScreenRefreshReciever for connectivity changes; onDestroy unregisters it.
	 */
	private void listenNetworkChanges()
	{
		IntentFilter inFt = new IntentFilter();
		inFt.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(mRefreshReceiver, inFt);

	}
	
	/**
	 * A missing extra or key leaves mScreenSelection at -1, so initUi opens no menu screen.
	 */
	private void extractBundle()
	{
		Bundle bundle = getIntent().getExtras();
		if (bundle != null)
		{
			if (bundle.containsKey(SCREEN_TAG))
			{
				mScreenSelection = bundle.getInt(SCREEN_TAG, -1);
			}
		}
	}

	private void initUi()
	{

		this.findViewById(R.id.btn_home_learn).setOnClickListener(this);
		this.findViewById(R.id.btn_home_move).setOnClickListener(this);
		this.findViewById(R.id.btn_home_unite).setOnClickListener(this);
		mListIndicator = (DWMListIndicator) this.findViewById(R.id.listview);
		

		mHomeAdapter = new DWMHomeListAdapter(this);
		mListView = new DWMListView(this);
		mListView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		mListView.setSingleScroll(true);
		mListView.setAdapter(mHomeAdapter);
		viewPager = (ViewPager) this.findViewById(R.id.viewPager);
		progressRound = (ProgressBar) this.findViewById(R.id.progress_round);
		registerReceiver(mHandleMessageReceiver, new IntentFilter(
                "com.pririnex.dancewithmadhuri.DISPLAY_MESSAGE"));
		
			// Waits for the first layout so the root's real width and height exist before they are
			// passed to the adapter. The listener removes itself so it runs once, and the API 16
			// check picks the removal method each level offers.
			this.findViewById(R.id.root).getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
			{
				
				@SuppressWarnings("deprecation")
				@Override
				public void onGlobalLayout()
				{
					if (Build.VERSION.SDK_INT < 16)
					{
						findViewById(R.id.root).getViewTreeObserver().removeGlobalOnLayoutListener(this);
					}
					else
					{
						findViewById(R.id.root).getViewTreeObserver().removeOnGlobalLayoutListener(this);
					}
					mHomeAdapter.setItemListener(DWMHomeActivity.this);
					mHomeAdapter.setWidthHeight(findViewById(R.id.root).getWidth(), findViewById(R.id.root).getHeight());
					// mHomeList may still be null at this point if no content has arrived; the
					// data callbacks bind the adapter again later.
					mHomeAdapter.setDataSource(mHomeList);
					mHomeAdapter.notifyDataSetChanged();
					if(mHomeList!=null && !mHomeList.isEmpty()) {
                        // The pager slides always come from the first home item. An empty list
                        // leaves the pager without an adapter.
                        ArrayList<DWMHomeSlideHolder> slideHolders=mHomeList.get(0).getmSlideList();
                        viewpagerAdapter =new ViewpagerAdapter(DWMHomeActivity.this,slideHolders);
						viewpagerAdapter.setItemListener(DWMHomeActivity.this);
                        viewPager.setAdapter(viewpagerAdapter);
						viewPager.setOnPageChangeListener(DWMHomeActivity.this);
                    }

					DWMUtils.Log("GLO", " width "+findViewById(R.id.root).getWidth()
							+" height :"+findViewById(R.id.root).getHeight());

				}
			});
		
		// A value set from the launch extra opens that menu screen directly, using the same
		// indices 0 to 2 as the buttons.
		if (mScreenSelection != -1)
		{
			showMenuScreen(mScreenSelection);
		}
	}

	/**
	 * Starts the banner chain with a fresh session holder, which must exist before onBackPressed
	 * reads isPaid().
	 */
	private void startBannerChain()
	{
		DWMSalsaApplication.userSessionData = new UserSessionData();
		// Remembers whose session the chain ran for; onRestart compares it with the current user
		// id to detect a log-in or log-out.
		mChainUserId = DWMSession.getUserID(this);
		if (DWMSession.isUserLoggedIn(this))
		{
			Log.d("user logged in", "true");
			// The spinner starts hidden here; handlerUserSession shows it only if the chain goes
			// on.
			progressRound.setVisibility(View.GONE);
			new ServiceUserSession(handlerUserSession, this).execute();
		}

		else
		{
			Log.d("user logged in", "false");
			showPopup();
		}
	}

	@Override
	protected void onRestart()
	{
		super.onRestart();
		// A log-in or log-out started from here comes back to this Home: the chain runs again for
		// the user now logged in, or for none, in place of the last one's banner.
		if (!TextUtils.equals(mChainUserId, DWMSession.getUserID(this)))
		{
			// The inclusive pop removes the banner added by handlerBannerList and every entry
			// above it. When no entry has that name, nothing is popped.
			fragMgr.popBackStack(ComponentStickyBanner.NAME, FragmentManager.POP_BACK_STACK_INCLUSIVE);
			startBannerChain();
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		// Runs on every resume, so a user who logs in elsewhere gets registered when this screen
		// returns.
		registerDeviceWithGcm();
		if (!DWMUtils.isInternetOn(this))
		{
			// One retry dialog is built once and reused on later resumes. Its retry listener is
			// replaced each time, and isAdded stops it from being shown twice.
			if (dialog == null)
			{
				dialog = new DWMHomeRetry(this);
				dialog.setMessageForDialog(getString(R.string.network_error));
				
			}
			dialog.setOnRetryClickListener(new DWMHomeRetry.OnRetryClickListener()
					{
				
				@Override
				public void onRetryClick(int retryId) {
					showProgressDialog("loading..");
					downloadHome();
					
				}
					});
			dialog.setCancelable(false);
			if (!dialog.isAdded())
			dialog.show(getSupportFragmentManager(), "retry");
			
		}
		
		

	}

	/**
	 * Requests REQ_HOME with a DWMHomeParser. On completion it stores the result in the content
	 * manager cache, which changes what isHomeScreenDataIsEmpty reports. It then binds the list
	 * and pager again and closes the progress and retry dialogs.
	 */
	private void downloadHome()
	{
		DWMUtils.Log("PRS", "downloading home");
		final DWMHomeParser model = new DWMHomeParser(this);
		DWMClient.getInstance().request(this, DWMServerUtils.REQ_HOME, null, null, null, model, new DWMRequestListener()
		{

			@Override
			public void onComplete(int requestType, int status)
			{
				try
				{
					DWMContentMngr.getInstance().setHomeData((ArrayList) model.getDataList());
					hideProgressDialog();
					Log.d("home", "hi");
					mHomeList = (ArrayList<DWMHomeHolder>) model.getDataList();
					mHomeAdapter.setDataSource(mHomeList);
					mHomeAdapter.notifyDataSetChanged();
					if(mHomeList!=null && !mHomeList.isEmpty()) {

                        viewpagerAdapter =new ViewpagerAdapter(DWMHomeActivity.this,mHomeList.get(0).getmSlideList());
                        viewpagerAdapter.setItemListener(DWMHomeActivity.this);
                        viewPager.setAdapter(viewpagerAdapter);
						viewPager.setOnPageChangeListener(DWMHomeActivity.this);
                    }
					// The page indicator is attached only once, however many downloads complete.
					if(!mListIndicator.hasPageIndicator()){
						mListIndicator.attachPageIndicator();
					}
					// The retry dialog closes only when a list was parsed; it is made cancelable
					// first because it was shown non-cancelable.
					if (mHomeList != null && (dialog != null))
					{
						dialog.setCancelable(true);
						dialog.dismiss();
					}

				}
				catch (IllegalStateException e)
				{
					e.printStackTrace();
				}
			}
		}, null);
		
	}

	/**
	 * Dismisses any dialog already showing before it creates a new one, so at most one loading
	 * dialog is referenced. It does nothing while the activity is finishing.
	 */
	public void showProgressDialog(String msg)
	{
		if (!isFinishing())
		{
			if (mProgressDialog != null)
			{
				mProgressDialog.dismiss();
				mProgressDialog = null;
			}
			mProgressDialog = new DWMLoadingDialog(this, R.style.Theme_Dialog_Transparent);
			mProgressDialog.setCancelable(false);
			mProgressDialog.show();
		}
	}

	/**
	 * Can be called from any thread: runOnUiThread runs the dismissal at once on the UI thread and
	 * posts it otherwise.
	 */
	@Override
	public void hideProgressDialog()
	{
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				if (mProgressDialog != null && mProgressDialog.isShowing())
				{
					mProgressDialog.dismiss();
				}
			}
		});
	}
	
	/**
	 * A status of 0 means success. The update dialog appears only when the server gives both a
	 * version and a path and hasHigherAppVersion rates the server version above the installed
	 * versionName.
	 */
	private void checkAppVersion() {
		final DWMAppVersionParser model = new DWMAppVersionParser();
		DWMClient.getInstance().request(DWMSalsaApplication.getContext(), DWMServerUtils.REQ_APPVERSION_CHECK, null, null, null,
				model, new DWMRequestListener() {

					@Override
					public void onComplete(int requestType, int status) {
						if (status == 0) {
							DWMAppVersionHolder appVersionHolder = null;
							try {
								appVersionHolder = (DWMAppVersionHolder) model.getDataHolder();
								if (appVersionHolder.getmAndroidVersion()!=null && appVersionHolder.getmAndroidPath() != null
										&& DWMUtils.hasHigherAppVersion(getApplicationVersionName(DWMHomeActivity.this),
												appVersionHolder.getmAndroidVersion()))
								{
									DWMVersionUpdateFragment.getInstance(appVersionHolder.getmAndroidPath()).show(getSupportFragmentManager(),
											"appUpdateDialog");
									
								}
							}
							catch (IllegalStateException e)
							{
								e.printStackTrace();
							}
						}
					}
					
				}, null);
	}

	/**
	 * Reads the versionName of this app's own package from PackageManager.
	 */
	public String getApplicationVersionName(final Context context) {
		final PackageManager packageManager = context.getPackageManager();
		PackageInfo packageInfo = null;
		try {
			packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
		}
		catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return packageInfo.versionName;
	}

	/**
	 * Asks DWMContentMngr for home data. A null list leaves the adapter and pager unchanged, and
	 * the retry dialog is dismissed only if it is showing and data arrived.
	 */
	private void requestHomeContent()
	{
		DWMUtils.Log("HomeScreenData", " requestHomeContent ");

		DWMContentMngr.getInstance().fetchHomeScreenData(new DWMContentMngr.OnDataRecievedListener()
		{
			@Override
			public void OnDataRecieved(ArrayList<? extends DWMBaseHolder> dataList)
			{
				hideProgressDialog();
				mHomeList=(ArrayList<DWMHomeHolder>) dataList;
				if(mHomeList!=null) {
					MLog.log("list"+mHomeList);
					mHomeAdapter.setDataSource(mHomeList);
					mHomeAdapter.notifyDataSetChanged();
					if (!mHomeList.isEmpty()) {
						viewpagerAdapter =new ViewpagerAdapter(DWMHomeActivity.this,mHomeList.get(0).getmSlideList());
						viewpagerAdapter.setItemListener(DWMHomeActivity.this);
						viewPager.setAdapter(viewpagerAdapter);
						viewPager.setOnPageChangeListener(DWMHomeActivity.this);
					}
				}

				if (dialog != null)
				{
					if (dialog.isAdded() && dataList != null)
					{
						dialog.dismiss();
					}
				}

			}
		});
	
	}
	
	/**
	 * Paid users always get the quit dialog. For others, press 1 minimizes the banner; press 2
	 * takes BACK_CLICKS to 2 and shows the dialog, and cancelling leaves it at 2, so every later
	 * press shows the dialog again.
	 */
	@Override
	public void onBackPressed() {
		if (DWMSalsaApplication.userSessionData.isPaid())
		{
			DWMAlertManager.showQuitDialog(this, new DWMAlertManager.ITwoAlertButtonsListner()
			{
				
				@Override
				public void onPositiveClicked()
				{
					finish();
					BACK_CLICKS=0;
				}
				
				@Override
				public void onNegativeClicked()
				{
					
				}
			});
		}
		else
		{
			BACK_CLICKS++;
			if(BACK_CLICKS==1){
				
				RelativeLayout rlPopupMax =(RelativeLayout)findViewById(R.id.rlPopupMax);
				FrameLayout flBase =(FrameLayout)findViewById(R.id.flBase);
				// If the popup layout is missing, the first press changes nothing on screen but
				// still counts.
				if(rlPopupMax!=null){
					rlPopupMax.setVisibility(View.GONE);
					rlPopupMax.removeAllViews();
					flBase.setVisibility(View.GONE);
					flBase.setClickable(false);
					flBase.removeAllViews();
					try{
					// The fragment found in flMain is the banner added by handlerBannerList;
					// minimizePopup shrinks it instead of removing it.
					ComponentStickyBanner fragment = (ComponentStickyBanner)getFragmentManager()
							.findFragmentById(R.id.flMain);
					fragment.minimizePopup();
					}
					catch (IllegalArgumentException e)
					{
						e.printStackTrace();
					}
			 }
			}else{
				DWMAlertManager.showQuitDialog(this, new DWMAlertManager.ITwoAlertButtonsListner()
				{
					
					@Override
					public void onPositiveClicked()
					{
						finish();
						BACK_CLICKS=0;

					}
					
					@Override
					public void onNegativeClicked()
					{
						
					}
				});
			}
		}
		
	}

	private int mScreenSelection = -1;

	/**
	 * Shows the retry frame; each call replaces the button's listener. Only REQ_HOME triggers a
	 * reload, and other request types only log the tap.
	 */
	public void showRetryFrame(final int req_type){
		View f = findViewById(R.id.retry_frame);
		f.setVisibility(View.VISIBLE);
		ImageView iv = (ImageView)f.findViewById(R.id.retry_btn);
		iv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				DWMUtils.Log(" Retry clicked "+req_type);
				if(req_type == DWMServerUtils.REQ_HOME){
					requestHomeContent();
				}
			}
		});
	}
	
	public void hideRetryFrame(){
		View f = findViewById(R.id.retry_frame);
		f.setVisibility(View.INVISIBLE);
	}
	
	@Override
	public void onClick(View v)
	{
		// The base activity handles its shared views first; the three home buttons then map to
		// menu indices 0, 1 and 2.
		super.onClick(v);
		switch (v.getId())
		{
		case R.id.btn_home_learn:
			showMenuScreen(0);

			break;
		case R.id.btn_home_move:
			showMenuScreen(1);
			break;
		case R.id.btn_home_unite:

			showMenuScreen(2);
			break;
		default:
			break;
		}

	}

	/**
	 * Milliseconds between slide advances, used both for the first post and for each repost.
	 */
	private int delay = 2000;


    

	/**
	 * Checks device support first, then acts only for a logged-in user. An empty registration id
	 * starts GCM registration; otherwise the current id is sent to the app server again.
	 */
	private void registerDeviceWithGcm()
	{
		DWMUtils.Log("GCM", "registerDeviceWithGcm --- 1");
		// Make sure the device has the proper dependencies.
		GCMRegistrar.checkDevice(this);

		if (DWMSession.isUserLoggedIn(this))
		{
			DWMUtils.Log("GCM", "registerDeviceWithGcm --- 2");
			if (GCMRegistrar.getRegistrationId(this).equals(""))
			{
				DWMUtils.Log("GCM", "registerDeviceWithGcm --- 3");
				GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");
			}
			else
			{
				DWMUtils.Log("GCM", "registerDeviceWithGcm --- 4"+GCMRegistrar.isRegisteredOnServer(this));
				registerDeviceWithDWM();
				//hit service of server in order to update info on server
			}
		}
	}

	/**
	 * Sends the user id as a query parameter and the push service, permission and GCM registration
	 * id in the body. A status of 0 marks the device as registered on the server.
	 */
	private void registerDeviceWithDWM()
	{

		List<NameValuePair> paramsList = new ArrayList<NameValuePair>(1);
		String userId = DWMSession.getUserID(this);
		paramsList.add(new BasicNameValuePair("userid", userId));

		List<NameValuePair> bodyList = new ArrayList<NameValuePair>(3);
		bodyList.add(new BasicNameValuePair("pushService", "gcm"));
		bodyList.add(new BasicNameValuePair("permitPush", "true"));
		bodyList.add(new BasicNameValuePair("deviceId", GCMRegistrar.getRegistrationId(this)));

		DWMStatusParser statusParser = new DWMStatusParser();

		DWMClient.getInstance().request(DWMSalsaApplication.getContext(), DWMServerUtils.REQ_GCM_REGISTER, paramsList, bodyList,
				null, statusParser, new DWMRequestListener() {

					@Override
					public void onComplete(int requestType, int status) {
						try
						{
							DWMUtils.Log("GCM","onComplete --- 111111 ");


							if (status == 0)
							{
								GCMRegistrar.setRegisteredOnServer(DWMHomeActivity.this, true);

							}
						}
						catch (IllegalStateException e)
						{
							e.printStackTrace();
						}
					}
				}, null);
	}
	


	/**
	 * A null lesson is ignored; otherwise the course detail screen opens with the lesson under
	 * extra_lesson.
	 */
	@Override
	public void OnEditorialClicked(DWMLessonHolder lesson) {
		if (lesson == null) {
			return;
		}
		Log.d("Editorial", "hi");
		Intent intent = new Intent(this, DWMCourseDetailActivity.class);
		intent.putExtra("extra_lesson", lesson);
		startActivity(intent);
	}



	@Override
	public void OnGuruSeeAllClicked() {
		// Opens the learn screen with a fixed learn type and a flag telling it the request came
		// from home.
		Intent intent = new Intent(this ,DWMLearnActivity.class);
		intent.putExtra("extra_learn_type", 107);
		intent.putExtra("extra_is_guru_from_home", true);
		startActivity(intent);
	}

	@Override
	public void OnEndorsementSeeAllClicked() {
		Intent intent = new Intent(this ,DWMEndorsementActivity.class);
		startActivity(intent);
	}


	@Override
	public void OnEndorsementPlayClicked(DWMBaseVideoHolder dwmBaseVideoHolder) {
		showVideoDetailScreen(dwmBaseVideoHolder);
	}

	@Override
	public void OnFitnessLaunchClicked(DWMLessonHolder lesson) {
		DWMUtils.Log("CALO"," OnFitnessLaunchClicked ");
		if (lesson == null) {
			return;
		}


		DWMUtils.Log("CALO", " lesson.getmUiCatagory() " + lesson.getmUiCatagory());
		// Lessons in the body conditioning category open the course detail screen; every other
		// category opens the dancercise detail screen.
		if (lesson.getmUiCatagory().equals("bodyConditioningWorkout")) {
			Intent intent = new Intent(this, DWMCourseDetailActivity.class);
			intent.putExtra("extra_lesson", lesson);
			startActivity(intent);
		}
		else
		{

			DWMUtils.Log("CALO", " calories " + lesson.getmCalories());
			Intent intent = new Intent(this, DWMDancerciseDetailActivity.class);
			intent.putExtra("extra_lesson", lesson);
			startActivity(intent);
		}
	}

	@Override
	public void OnEpicPerformaceClicked(DWMStoriesHolder dWMStoriesHolder) {
		showVideoDetailScreen(dWMStoriesHolder);
	}

	@Override
	public void OnTestimonialSeeAllClicked() {
		Intent intent = new Intent(this ,DWMTestimonialActivity.class);
		startActivity(intent);
	}

	@Override
	public void OnEpicPerformaceSeeAllClicked() {
		Intent intent = new Intent(this ,DWMAllPerformanceActivity.class);
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		if (handler != null) {
			// Removing the runnable stops the slide cycle from reposting after the activity is
			// gone.
			handler.removeCallbacks(runnable);
		}
		unregisterReceiver(mRefreshReceiver);
		// The message receiver and GCM cleanup sit in a try so that a failure is only logged and
		// super.onDestroy still runs.
		try{
			unregisterReceiver(mHandleMessageReceiver);
			GCMRegistrar.onDestroy(this);
		}catch(Exception e){
			Log.e("UnRegister Error", "> " + e.getMessage());
		}
		if(mListIndicator != null){
			mListIndicator.destroyView();
		}
		// With the adapter cleared, later refreshView calls do nothing.
		mHomeAdapter = null;
		super.onDestroy();
	}


	@Override
	public void OnGuruClicked(DWMGuruHolder holder) {
		Intent intent = new Intent(this, DWMLearnActivity.class);
		intent.putExtra("extra_guru_holder", holder);
		startActivity(intent);
	}

	@Override
	public void OnRegisterContestClicked(DWMContestHolder holder) {

		Intent intent = new Intent(this, DWMContestDetailActivity.class);
		intent.putExtra("extra_user_holder", holder);
		startActivity(intent);
	}

	@Override
	public void OnRegisterEventClicked(DWMEventHolder holder) {
		Intent intent = new Intent(this, DWMEventDetailsActivity.class);
		intent.putExtra("extra_user_holder", holder);
		startActivity(intent);

	}

	@Override
	public void refreshView() {
        // Redraws the home list from its current data, as long as the adapter still exists.
        if(mHomeAdapter != null){
            mHomeAdapter.notifyDataSetChanged();
        }
	}




	/**
	 * Steps through slide backgrounds one at a time. A step loads a background into imgView, and
	 * only its download callback moves i on to the next step. It expects the first home item to
	 * have at least two slides.
	 */
	class  MyTimer extends TimerTask{

        @Override
        public void run() {

             if(i==0) {
                 DWMImgDownloader.setHomeBg(imgView,mHomeList.get(0).getmSlideList().get(0).getmBg(), R.drawable.default_image_black
                         ,100, new DWMImgDownloader.OnImageDownloadListener() {
                             @Override
                             public void OnImageDownloaded() {
                                 Log.d("image", "downloaded");
                                 i=1;

                             }
                         });
                 imgView.setVisibility(View.VISIBLE);
                 viewPager.setCurrentItem(R.id.img_slide);

             }
            if(i==1) {
                DWMImgDownloader.setHomeBg(imgView,mHomeList.get(0).getmSlideList().get(1).getmBg(), R.drawable.default_image_black
                        ,100, new DWMImgDownloader.OnImageDownloadListener() {
                            @Override
                            public void OnImageDownloaded() {
                                Log.d("image", "downloaded");
                                i=2;

                            }
                        });
                imgView.setVisibility(View.VISIBLE);
                viewPager.setCurrentItem(R.id.img_slide);

            }
            if(i==2){
                DWMImgDownloader.setHomeBg(imgView,mHomeList.get(0).getmSlideList().get(0).getmBg(), R.drawable.default_image_black
                        ,100, new DWMImgDownloader.OnImageDownloadListener() {
                            @Override
                            public void OnImageDownloaded() {
                                Log.d("image", "downloaded");
                                i=3;

                            }
                        });
                imgView.setVisibility(View.VISIBLE);
                viewPager.setCurrentItem(R.id.img_slide);

            }

        }
    }
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (viewpagerAdapter != null) {
                // Resets to 0 on the tick after page reaches the adapter count. With three slides,
                // page goes 1, 2, 3, then 0.
                if(viewpagerAdapter.getCount() == page){
                    page = 0;
                }else{
                    page++;
                }

                viewPager.setCurrentItem(page, true);
                handler.postDelayed(this, delay);
            }
        }
    };



	/**
	 * When connectivity comes back and the cached home data is empty, it downloads home so that
	 * content appears without a retry tap.
	 */
	class HomeScreenRefreshReciever extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			if(DWMUtils.isInternetOn(context)){
				if ( DWMContentMngr.getInstance().isHomeScreenDataIsEmpty())
				{
					downloadHome();
				}
			}
		}
	}

	/**
	 * Requests RECORD_AUDIO with request code 3 when it is not granted; in the rationale case it
	 * shows a toast before asking.
	 */
	private void checkAudioPermission() {
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
			if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO)) {
				Toast.makeText(this, "Please grant the Write permission!", Toast.LENGTH_SHORT).show();

				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 3);
			} else {
				// ask for permission
				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 3);
			}
		}
	}
}
