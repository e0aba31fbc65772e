/*
 * Loads a single "surprise" video and plays it in an embedded player, with a shake of the device
 * requesting another. requestAllSurpriseDetails downloads through DWMDwnldDataUtils and reports
 * back to callBack. On the refresh status, UpdateUI reads the stored rows off the main thread and
 * updateUi binds the first one to the player; any other status shows a retry frame if nothing has
 * loaded yet. The player's full-screen callbacks resize the player container and set the window
 * flags, and mIsVideoFullScreen keeps shakes from reloading during full screen. Accelerometer
 * listening runs between onResume and onStop.
 */
package com.pririnex.dancewithmadhuri.fragments;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.pririnex.dancewithmadhuri.R;
import com.pririnex.dancewithmadhuri.accelerometer.AccelerometerManager;
import com.pririnex.dancewithmadhuri.analytics.GATracker;
import com.pririnex.dancewithmadhuri.client.DWMServerUtils;
import com.pririnex.dancewithmadhuri.dao.DWMSurpriseMeDao;
import com.pririnex.dancewithmadhuri.holders.DWMSurpriseMeHolder;
import com.pririnex.dancewithmadhuri.parsers.DWMSurpriseMeParser;
import com.pririnex.dancewithmadhuri.updatePattern.DWMDwnldDataUtils;
import com.pririnex.dancewithmadhuri.updatePattern.DWMRequestModel;
import com.pririnex.dancewithmadhuri.utils.DWMConstants;
import com.pririnex.dancewithmadhuri.utils.DWMProgressUtils;
import com.pririnex.dancewithmadhuri.utils.DWMUtils;
import com.pririnex.dancewithmadhuri.video.DWMVideoController;
import com.pririnex.dancewithmadhuri.video.DWMVideoPlayer;

import java.util.ArrayList;
import java.util.List;

public class DWMSupriseMeFragment extends Fragment implements View.OnClickListener, 
DWMQuickStartHomeFragment.AccelerometerListener, DWMVideoController.OnVideoControllerModeListener{

	private View mView;

	public static final String TAG = DWMSupriseMeFragment.class.getSimpleName();
	private DWMVideoPlayer mPlayer;
	private TextView tVideoTitle;
	private DWMSurpriseMeDao mSurpriseDao ; 
	private DWMSurpriseMeHolder mSurpriseHolder;
	/**
	 * Set by OnVideoFullScreen and cleared by OnVideoShrunk; onShake reads it.
	 */
	boolean mIsVideoFullScreen;
	/**
	 * Pixel size of the player container saved on entering full screen and restored on shrinking;
	 * both stay 0 until full screen is first entered.
	 */
	int miDefVidWd, miDefVidHt;

	public static Fragment createInstance(){
		return new DWMSupriseMeFragment();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_suprise, container, false);
		initUi();
		return mView;
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(mPlayer != null)
			mPlayer.onActivityDestroyed();
		mSurpriseDao = null;
		mView = null;
		mSurpriseHolder = null;
		tVideoTitle = null;
	}
	private void initUi() {

		// The DAO must exist before requestAllSurpriseDetails, which hands it to the download
		// utility.
		mSurpriseDao = new DWMSurpriseMeDao(getActivity().getApplicationContext());
		tVideoTitle = (TextView) mView.findViewById(R.id.fragment_suprse_video_title); 
		requestAllSurpriseDetails();

	}
	/**
	 * These container ids are given to the player together with the root view through
	 * setViewListToHide.
	 */
	public ArrayList<Integer> getViewListToHide(){

		ArrayList<Integer> idList = new ArrayList<>();
		idList.add(R.id.lin_sur_title);
		idList.add(R.id.rel_hide);
		idList.add(R.id.lin_sur_desc);
		return idList;
	}
	@Override
	public void onPause() {
		super.onPause();
		if(mPlayer != null)
			mPlayer.onActivityPause();

	}
	private DWMDwnldDataUtils.SyncDataCallBack callBack = new DWMDwnldDataUtils.SyncDataCallBack() {

		@Override
		public void syncStatus(int status) {

			// The download can finish after the fragment is detached, when mView lookups would no
			// longer be valid.
			if (!isAdded()) {
				return;
			}
			hideRetryFrame();
			// On the refresh status the progress bar stays up until UpdateUI finishes. On any
			// other status it is hidden at once, and the retry frame appears only if no video was
			// ever loaded, so a video already showing stays in place.
			if(status == DWMConstants.ERROR_CODE_REFRESH){
				new UpdateUI().execute();

			}else{

				DWMProgressUtils.hideProgressBar(mView.findViewById(R.id.root), R.id.progressBar_surprise_me);

				if(mSurpriseHolder == null){
					// INVISIBLE keeps the player's layout space while the retry frame is shown.
					mView.findViewById(R.id.lin_player).setVisibility(View.INVISIBLE);
					showRetryFrame(DWMServerUtils.REQ_SURPRISE_VIDEO);
				}

			}
		}
	};
	private void updateUi(DWMSurpriseMeHolder data) {

		DWMUtils.Log("SALSA", " Surprice "+ data.toString());
		mView.findViewById(R.id.lin_player).setVisibility(View.VISIBLE);
		tVideoTitle.setText(data.getmTitle());
		GATracker.getInstance().LogSurpriseMeVideoEvent(data.getmTitle());
		mView.findViewById(R.id.progressBar_surprise_me).setVisibility(View.VISIBLE);
		// The player view is the same one on every call, so a video already playing is stopped
		// before the view is rebound with new data.
		if(mPlayer != null)
			mPlayer.stopPlayback();

		mPlayer = (DWMVideoPlayer) mView.findViewById(R.id.video_lessson_header);

		mPlayer.setViewListToHide(mView, mPlayer, getViewListToHide());

		mPlayer.resetToNormalOnComplete();

		mPlayer.setVideoHolder(getActivity(), data);

		mPlayer.setVideoFullScreenListner(this);

	}

	/**
	 * Each call resets the retry frame, shows the progress bar and starts a new download of
	 * REQ_SURPRISE_VIDEO data. The download is parsed by DWMSurpriseMeParser and stored through
	 * the DAO, and callBack receives the outcome.
	 */
	private void requestAllSurpriseDetails(){

		hideRetryFrame();
		DWMProgressUtils.showProgressBar(getActivity(), mView.findViewById(R.id.root), R.id.progressBar_surprise_me);

		DWMRequestModel model = new DWMRequestModel();
		model.setReqType(DWMServerUtils.REQ_SURPRISE_VIDEO);
		DWMDwnldDataUtils<DWMSurpriseMeHolder> utils = new DWMDwnldDataUtils<DWMSurpriseMeHolder>(mSurpriseDao,
				new DWMSurpriseMeParser(getActivity()));
		utils.setToAct(callBack);

		utils.downloadData(model);

	}

	public boolean isPlayerFullScreen(){

		// Before the first video is bound there is no player, so this reports false.
		if(mPlayer == null) return false;
		DWMUtils.Log("VID", "isPlayerFullScreen "+mPlayer.isInFullScreenMode());
		return mPlayer.isInFullScreenMode();
	}
	public void resetFullScreenVideoMode(){
		if(mPlayer != null) 
			mPlayer.resetFullScreenMode();
	}

	public void showRetryFrame(final int req_type){

		final View retryFrame = mView.findViewById(R.id.retry_frame_sm);
		retryFrame.setVisibility(View.VISIBLE);
		ImageView retryButton = (ImageView) retryFrame.findViewById(R.id.retry_btn);
		// The click listener is replaced on every call. req_type is captured, and only
		// REQ_SURPRISE_VIDEO leads to a new request.
		retryButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (req_type) {
				case DWMServerUtils.REQ_SURPRISE_VIDEO:
					requestAllSurpriseDetails();
					break;
				}
			}
		});

	}
	public void hideRetryFrame(){

		final View retryFrame = mView.findViewById(R.id.retry_frame_sm);
		retryFrame.setVisibility(View.INVISIBLE);

	}
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		}
	}

	@Override
	public void onAccelerationChanged(float x, float y, float z) {

	}

	@Override
	public void onShake(float force) {

		// Every shake outside full screen starts a fresh download, which replaces the current
		// video when it completes.
		if(!mIsVideoFullScreen)
			requestAllSurpriseDetails();
	}

	@Override
	public void onResume() {
		super.onResume();

		if(mPlayer != null)
			mPlayer.onActivityResume();

		// Listening starts only on supported devices. onStop stops it, so shakes count only while
		// the fragment is visible.
		if (AccelerometerManager.isSupported(getActivity())) {
			AccelerometerManager.startListening(this);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		// The player is told of the configuration before the superclass handles it.
		if(mPlayer != null)
			mPlayer.onActivityConfigChange(newConfig);
		super.onConfigurationChanged(newConfig);
	}
	@Override
	public void onStop() {
		super.onStop();
		if (AccelerometerManager.isListening()) {
			// Stop Accelerometer Listening
			AccelerometerManager.stopListening();
		}
	}

	@Override
	public void OnVideoFullScreen(int from) {

		DWMUtils.Log("SRP", "OnVideoFullScreen ");
		mIsVideoFullScreen = true;
		int arr[] = DWMUtils.getScreenDisplaySize(getActivity());

		// storing default size for future use
		View lhp = mView.findViewById(R.id.lin_player);
		// The current container size is saved before the params are overwritten, so OnVideoShrunk
		// can restore it.
		miDefVidHt = lhp.getHeight();
		miDefVidWd = lhp.getWidth();

		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ((LinearLayout)mView.findViewById(R.id.lin_player)).getLayoutParams();

		// Landscape margins are zeroed here and restored to margin_s_sm in OnVideoShrunk.
		if (DWMUtils.isPortrait(getActivity())) {
			// no margin change in portrait
		} else{
			params.setMargins(0,0,0,0);
		}
		params.width = LinearLayout.LayoutParams.MATCH_PARENT;
		// arr[1] is the value the log below labels as the display height.
		params.height = arr[1];
		DWMUtils.Log("TestNaveen", "--- Wd "+params.width+ "-- Ht "+ params.height);
		DWMUtils.Log("TestNaveen", "- actual-- Wd "+arr[0]+ "-- Ht "+ arr[1]);

		Activity act = getActivity();
		// FLAG_FULLSCREEN hides the status bar while the video fills the screen; OnVideoShrunk
		// clears it.
		act.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

	}
	@Override
	public void OnVideoShrunk() {
		DWMUtils.Log("SRP", "OnVideoShrunk ");
		mIsVideoFullScreen = false;
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ((LinearLayout)mView.findViewById(R.id.lin_player)).getLayoutParams();
		// If full screen was never entered, these restore widths and heights of 0.
		params.width= miDefVidWd;
		params.height = miDefVidHt;
		DWMUtils.Log("TEST", "--- Wd "+params.width+ "-- Ht "+ params.height);
		if (DWMUtils.isPortrait(getActivity())) {
			// no margin change in portrait
		} else{
			int margin = getResources().getDimensionPixelSize(R.dimen.margin_s_sm);
			params.setMargins(margin,margin,margin,margin);
		}

		Activity act = getActivity();
		act.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		showSystemUI();


	}
	private void showSystemUI() {
		
		// Clears the hiding flags with SYSTEM_UI_FLAG_VISIBLE while keeping a stable layout and
		// sticky immersive behavior.
		getActivity().getWindow()
				.getDecorView()
				.setSystemUiVisibility(
						View.SYSTEM_UI_FLAG_VISIBLE | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
								| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
	}

	private class UpdateUI extends AsyncTask<Void, Void, List<DWMSurpriseMeHolder>>{

		/**
		 * The DAO is captured when the task is built, so onDestroy nulling mSurpriseDao does not
		 * affect doInBackground.
		 */
		private final DWMSurpriseMeDao mDao = mSurpriseDao;

		@Override
		protected List<DWMSurpriseMeHolder> doInBackground(Void... params) {
			return mDao.findAll(0);
		}
		@Override
		protected void onPostExecute(List<DWMSurpriseMeHolder> result) {
			super.onPostExecute(result);
			if (!isAdded()) {
				return;
			}

			// Only the first stored row is played. An empty result keeps any earlier holder, and
			// the progress bar is still hidden below.
			if(result.size() != 0){
				mSurpriseHolder = result.get(0);
				updateUi(mSurpriseHolder);
			}

			DWMProgressUtils.hideProgressBar(mView.findViewById(R.id.root), R.id.progressBar_surprise_me);
		}
	}
}
