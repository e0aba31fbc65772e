/*
 * Shows one lesson's detail screen: a header with the lesson text, an enroll button and a video
 * player, above an expandable timeline of intro sections and their videos. onCreateView reads the
 * lesson from the arguments, initViews wires the list and the DAOs, and requestLessonDetail starts
 * a download whose callback runs UpdateUI to read the stored detail row. fetchVideoDetails then
 * loads the intros and each intro's videos from the database, and updateUi builds the header,
 * binds the player and lets initTimelineData mark each video's timeline state. Player callbacks
 * report watched videos to the server, advance through playNextVideo and switch layouts between
 * inline and full screen. Many views, the player and the data are static fields shared with static
 * helpers, and onDestroy clears them.
 */
package com.pririnex.dancewithmadhuri.fragments.learn;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.facebook.FacebookSdk;
import com.pririnex.dancewithmadhuri.DWMCourseDetailActivity;
import com.pririnex.dancewithmadhuri.DWMLoginActivity;
import com.pririnex.dancewithmadhuri.DWMSalsaApplication;
import com.pririnex.dancewithmadhuri.DWMWebviewActivity;
import com.pririnex.dancewithmadhuri.R;
import com.pririnex.dancewithmadhuri.adapters.DWMTimelineAdapter;
import com.pririnex.dancewithmadhuri.analytics.GATracker;
import com.pririnex.dancewithmadhuri.analytics.GAUtils;
import com.pririnex.dancewithmadhuri.client.DWMClient;
import com.pririnex.dancewithmadhuri.client.DWMRequestListener;
import com.pririnex.dancewithmadhuri.client.DWMServerUtils;
import com.pririnex.dancewithmadhuri.client.DWMSession;
import com.pririnex.dancewithmadhuri.dao.DWMIntroLessonDao;
import com.pririnex.dancewithmadhuri.dao.DWMLessonDao;
import com.pririnex.dancewithmadhuri.dao.DWMLessonDetailDao;
import com.pririnex.dancewithmadhuri.dao.DWMLessonVideoDao;
import com.pririnex.dancewithmadhuri.db.DWMDbFetcher;
import com.pririnex.dancewithmadhuri.holders.DWMBaseHolder;
import com.pririnex.dancewithmadhuri.holders.DWMBaseVideoHolder;
import com.pririnex.dancewithmadhuri.holders.DWMIntroLessonHolder;
import com.pririnex.dancewithmadhuri.holders.DWMLessonDetailHolder;
import com.pririnex.dancewithmadhuri.holders.DWMLessonHolder;
import com.pririnex.dancewithmadhuri.holders.DWMLessonVideoHolder;
import com.pririnex.dancewithmadhuri.parsers.DWMLessonDetailParser;
import com.pririnex.dancewithmadhuri.parsers.DWMStatusParser;
import com.pririnex.dancewithmadhuri.updatePattern.DWMDwnldDataUtils;
import com.pririnex.dancewithmadhuri.updatePattern.DWMRequestModel;
import com.pririnex.dancewithmadhuri.utils.DWMAlertManager;
import com.pririnex.dancewithmadhuri.utils.DWMConstants;
import com.pririnex.dancewithmadhuri.utils.DWMPrefUtils;
import com.pririnex.dancewithmadhuri.utils.DWMProgressUtils;
import com.pririnex.dancewithmadhuri.utils.DWMRetryDialog;
import com.pririnex.dancewithmadhuri.utils.DWMUtils;
import com.pririnex.dancewithmadhuri.utils.MLog;
import com.pririnex.dancewithmadhuri.video.DWMVideoController;
import com.pririnex.dancewithmadhuri.video.DWMVideoPlayer;
import com.pririnex.dancewithmadhuri.youtube.DWMYoutubeFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * The fragment registers itself as the handler for list clicks, group expansion, retries,
 * controller mode and YouTube full-screen events; updateUi attaches it to the player once the
 * header exists.
 */
@SuppressLint("NewApi")
public class DWMCourseDetailFragment extends Fragment implements View.OnClickListener,
		ExpandableListView.OnChildClickListener, DWMVideoPlayer.VideoPlayerListener,
		ExpandableListView.OnGroupExpandListener, MediaPlayer.OnCompletionListener,
		DWMRetryDialog.OnRetryClickListener, DWMVideoController.OnVideoControllerModeListener,
		DWMYoutubeFragment.YoutubeFullscreenListener {
	/**
	 * Set in onCreateView and read only by the static HideActionbar, which casts it to
	 * DWMCourseDetailActivity.
	 */
	public static Activity activity;
	/**
	 * Picked up in onAttach only when the host activity implements it, and cleared in onDetach;
	 * updateUi calls OnDetailLoaded each time the timeline is rebuilt.
	 */
	public interface OnVideoFullScreenListener {
		void OnFullScreenMode(DWMBaseVideoHolder holder);
        void OnDetailLoaded();
	}

	/**
	 * The stored detail row for this lesson, set by fetchVideoDetails; its enrolled, subscribed
	 * and bonus-uploaded flags drive the header button, playback access and bonus alerts.
	 */
	DWMLessonDetailHolder mLessonDetailHolder;

	/**
	 * Found inside the header view by updateUi, and only when the lesson has intros, so it stays
	 * null until then; this is why the lifecycle methods check it before use.
	 */
	public static DWMVideoPlayer mPlayer;
	/**
	 * Intro sections in display order; initTimelineData and playNextVideo walk this list and look
	 * each entry up in mMapLessonVideo, so every title needs a video list in the map.
	 */
	public static List<DWMIntroLessonHolder> mLessonTitleList;
	/**
	 * Keys are the same intro holder objects as in mLessonTitleList; onDestroy sets it to null,
	 * and late database callbacks check for that and stop.
	 */
	public static Map<DWMIntroLessonHolder, List<DWMLessonVideoHolder>> mMapLessonVideo;
	public static ExpandableListView mTimelineList;
	public static DWMTimelineAdapter mTimelineAdapter;
	DWMLessonDetailDao mLessonDetailDao;
	DWMLessonVideoDao mLessonVideoDao;
	DWMIntroLessonDao mIntroDao;
	DWMLessonDao mLessonDao;
	DWMLessonHolder mLessonHolder;
	/**
	 * The header is inflated only while mHeaderView is null; because it is static, onDestroy has
	 * to reset it so the next instance inflates its own header.
	 */
	public static View mRoot, mHeaderView, mFooterView;
	public static LinearLayout rootLayout;
	public static LinearLayout linVidRoot;
	/**
	 * Empty until initTimelineData records the id of the very first video across all intros;
	 * handleCourseClicked compares clicks against it to decide which video plays without a
	 * subscription.
	 */
	public String mFirstVideoID = "";
	public static LinearLayout linVidRoot1;
	String mVideoId;
	/**
	 * Host activity callback, kept only while attached.
	 */
	OnVideoFullScreenListener mVidFullScreenListener;
	public FragmentManager frgMnr = getFragmentManager();
	/**
	 * Counts finished per-intro video fetches in fetchVideoDetails; reset to zero after updateUi
	 * so the next load starts counting again.
	 */
	int miCnt = 0;
	boolean mbIntroWatched = false;
	/**
	 * Full line count of the description, measured after layout and used when Read More expands
	 * the text.
	 */
	int lines=0;
	/**
	 * Inline player height and width captured on the first switch to full screen and written back
	 * in OnVideoShrunk.
	 */
	int miDefVidHt;
	int miDefVidWd;

	/**
	 * Creates the fragment with the given arguments; onCreateView expects a DWMLessonHolder parcel
	 * under "extra_lesson".
	 */
	public static DWMCourseDetailFragment getInstance(Context ctx, Bundle args) {
		return (DWMCourseDetailFragment) Fragment.instantiate(ctx, DWMCourseDetailFragment.class.getName(), args);
	}
	/**
	 * Ensures the inline player size is captured only once, before any full-screen layout has
	 * changed it.
	 */
	private boolean isFirstTime = true;
	long currentDate = System.currentTimeMillis();
	String expireTimeStamp;
	/**
	 * The lesson's paid flag from the arguments; it decides whether watched videos are reported
	 * for every user and which video is loaded first.
	 */
	private boolean isPaid = false;

	/**
	 * Starts from the session's paid flag and is replaced by the detail row's subscribed flag in
	 * fetchVideoDetails.
	 */
	private boolean mUserSubscribed = false;

	/**
	 * Static entry point that adds the shared header to the shared list and passes the hide-list
	 * to the shared player; it needs mTimelineList, mHeaderView and mPlayer from a live instance
	 * to be non-null.
	 */
	public static void hideListView() {
		mTimelineList.getRootView();
		mTimelineList.addHeaderView(mHeaderView, null, false);
		TextView lesNm = (TextView) mHeaderView.findViewById(R.id.txt_les_nm);
		TextView skilSet = (TextView) mHeaderView.findViewById(R.id.txt_les_skil);
		TextView des = (TextView) mHeaderView.findViewById(R.id.txt_les_desc);
		TextView txtBar = (TextView) mHeaderView.findViewById(R.id.txt_bar);
		ImageView imgEnroll = (ImageView) mHeaderView.findViewById(R.id.img_enroll);
		mPlayer.setViewListToHide(mRoot, null, getViewListToHide());
	}

	/**
	 * The view's params must be LinearLayout.LayoutParams, otherwise the cast throws.
	 */
	private static void setLayoutSize(View view, int width, int height) {
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
		params.width = width;
		params.height = height;
		view.setLayoutParams(params);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Provisional value; fetchVideoDetails overwrites it once the lesson detail is read.
		if (DWMSalsaApplication.userSessionData != null){
			mUserSubscribed = DWMSalsaApplication.userSessionData.isPaid();
		}
		else{
			mUserSubscribed = false;
		}
		DWMUtils.Log("STACK", " On Create ===== ");

		// Inflated without attaching, because the fragment manager adds the returned view to the
		// container.
		mRoot = inflater.inflate(R.layout.frag_course_timeline, container,
				false);
		
		Bundle args = getArguments();

		if (null != args) {
			// The lesson parcel is a precondition: the following lines dereference mLessonHolder
			// directly.
			if (args.containsKey("extra_lesson")) {
				mLessonHolder = args.getParcelable("extra_lesson");

			}

            DWMUtils.Log("Debug", mLessonHolder.getmId());

			isPaid = mLessonHolder.getmPaid();

		}
		// Views, adapter and DAOs must exist before the request starts, since its callback and
		// UpdateUI use them.
		initViews();

		requestLessonDetail();
		activity =getActivity();
		return mRoot;
	}

	/**
	 * Resets the shared title list and video map, binds the list listeners and creates the DAOs
	 * used by the download and database reads.
	 */
	private void initViews() {
		mLessonTitleList = new ArrayList<DWMIntroLessonHolder>();
		mMapLessonVideo = new HashMap<DWMIntroLessonHolder, List<DWMLessonVideoHolder>>();

		LinearLayout linPlyr = (LinearLayout) mRoot
				.findViewById(R.id.lin_player);
		rootLayout = (LinearLayout) mRoot
				.findViewById(R.id.root);
		mTimelineList = (ExpandableListView) mRoot.findViewById(R.id.intro_list);

		mTimelineAdapter = new DWMTimelineAdapter(getActivity());

		mTimelineList.setOnGroupExpandListener(this);
		mTimelineList.setOnChildClickListener(this);

		// Returning false leaves the touch unconsumed, so the list still scrolls and handles
		// clicks.
		mTimelineList.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				motionEvent.getAction();
				return false;
			}
		});

		// Every scroll state change is forwarded to the player so it can react while its header
		// scrolls.
		mTimelineList.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
               Log.e("touch", "true"); 
				if (mPlayer != null)
					mPlayer.onActivityScrollChanged();
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
								 int visibleItemCount, int totalItemCount) {
			}
		});

		// The DAOs are built with the application context, so they hold no reference to the
		// activity.
		mLessonDetailDao = new DWMLessonDetailDao(
				DWMSalsaApplication.getContext());

		mIntroDao = new DWMIntroLessonDao(DWMSalsaApplication.getContext());

		mLessonVideoDao = new DWMLessonVideoDao(
				DWMSalsaApplication.getContext());

		mLessonDao = new DWMLessonDao(DWMSalsaApplication.getContext());

		// Clearing this flag each time the views are set up lets the first-video check in
		// onChildClick and OnVideoComplete set it once more.
		DWMPrefUtils.getInstance().editPrefBool("pref_show_enroll_dlg", false);
	}

	/**
	 * Builds a REQ_LIST_LESSON request with the lesson id as URL field and list=all as optional
	 * data, downloads it through the detail DAO and parser, and reports through callBack. Called
	 * at creation, from the retry button and after a login result.
	 */
	public void requestLessonDetail() {
		   hideRetryFrame();
		// Without a lesson there is nothing to request, so the progress bar is not shown.
		if(mLessonHolder == null)
			return;
		DWMProgressUtils.showProgressBar(getActivity(),
				mRoot.findViewById(R.id.root), R.id.progressBar);
		List<NameValuePair> list = new ArrayList<NameValuePair>(1);
		list.add(new BasicNameValuePair("lesson", mLessonHolder.getmId()));

		List<NameValuePair> optList = new ArrayList<NameValuePair>(1);
		optList.add(new BasicNameValuePair("list", "all"));

		DWMRequestModel requestModel = new DWMRequestModel();
		requestModel.setReqType(DWMServerUtils.REQ_LIST_LESSON);
		requestModel.setListUrlFields(list);

		requestModel.setListoptionalData(optList);

		DWMDwnldDataUtils downDataUtils = new DWMDwnldDataUtils<DWMLessonDetailHolder>(
				mLessonDetailDao, new DWMLessonDetailParser(
				DWMSalsaApplication.getContext()));

		downDataUtils.setToAct(callBack);

		// Passes the lesson id as the value to check against the "_id" field of the download.
		downDataUtils.setValidateCheck("_id",
				mLessonHolder.getmId());

		downDataUtils.downloadData(requestModel);

		DWMUtils.Log("STACK", " On requestLessonDetail ===== "
				+ (getActivity() == null));
	}

	/**
	 * The retry button re-runs only the lesson-detail request; other request types leave it
	 * without effect.
	 */
	public void showRetryFrame(final int req_type) {
		View container = mRoot.findViewById(R.id.retry_frame);
		container.setVisibility(View.VISIBLE);
		ImageView imgRetry = (ImageView) container.findViewById(R.id.retry_btn);
		imgRetry.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (req_type == DWMServerUtils.REQ_LIST_LESSON) {
					requestLessonDetail();
				}

			}
		});
	}

	/**
	 * Any exception, for example when mRoot is already null, is printed and swallowed, so callers
	 * need no guard.
	 */
	public void hideRetryFrame() {
		try{
		View container = mRoot.findViewById(R.id.retry_frame);
		container.setVisibility(View.INVISIBLE);
		}catch(Exception e)
		{e.printStackTrace();
		}
	}
	/**
	 * ERROR_CODE_REFRESH means the stored data can be read, so UpdateUI loads it and hides the
	 * progress bar itself. Any other status hides the progress bar here and shows the retry frame
	 * only when the adapter has no groups, so an already shown timeline stays in place.
	 */
	private DWMDwnldDataUtils.SyncDataCallBack callBack = new DWMDwnldDataUtils.SyncDataCallBack() {

		public void syncStatus(int status) {

			// Download results may arrive after the fragment left its activity; they are dropped
			// then.
			if (!isAdded())
				return;
			hideRetryFrame();
			DWMUtils.Log("status ---- " + status);

			if (status == DWMConstants.ERROR_CODE_REFRESH) {
				new UpdateUI().execute();

			} else {

				DWMProgressUtils.hideProgressBar(
						mRoot.findViewById(R.id.root), R.id.progressBar);
				if (mTimelineAdapter == null || mTimelineAdapter.getGroupCount() <= 0) {
					showRetryFrame(DWMServerUtils.REQ_LIST_LESSON);
				}
			}
		}
	};

	
	/**
	 * Assumes the player exists, which holds only after updateUi has bound it.
	 */
	public void onFragmentScrollChanged() {
		mPlayer.onActivityScrollChanged();
	}
	
	/**
	 * Stores the detail row, takes its subscribed flag, hands it to the host (which must be
	 * DWMCourseDetailActivity), then reads the intros and, for each intro, its videos from the
	 * database. The UI is rebuilt only when the last per-intro fetch has returned.
	 */
	private void fetchVideoDetails(DWMLessonDetailHolder mLessonDetailHolder) 
	{
		this.mLessonDetailHolder = mLessonDetailHolder;
		
		mUserSubscribed = this.mLessonDetailHolder.getSubscribed();
		Log.e("**userSubscribed**", String.valueOf(this.mLessonDetailHolder.getSubscribed()));

		((DWMCourseDetailActivity)getActivity()).setLessonDetailHolder(mLessonDetailHolder);
		DWMDbFetcher.getInstance().fetchData(mIntroDao,
				mIntroDao.getLessonIntroQuery(mLessonHolder.getmId()),
				new DWMDbFetcher.DataFetchListener() {
					@Override
					public void OnDataFetched(
							ArrayList<? extends DWMBaseHolder> list) {

					     if(!isAdded())
							 return;

						// Replaces the shared title list with the rows read for this lesson.
						mLessonTitleList = (List<DWMIntroLessonHolder>) list;
						// With zero intros the loop body never runs, so updateUi is not reached
						// from this path.
						for (final DWMIntroLessonHolder introLesHolder : mLessonTitleList) {
							DWMDbFetcher.getInstance().fetchData(
									mLessonVideoDao,
									mLessonVideoDao.getLessonVideoDetail(
											mLessonHolder.getmId(),
                                            introLesHolder.getmIntroId()),
									new DWMDbFetcher.DataFetchListener() {
										@Override
										public void OnDataFetched(
												ArrayList<? extends DWMBaseHolder> lList) {

											// The map is null after onDestroy, so fetches that
											// finish late do nothing.
											if (mMapLessonVideo == null)
												return;

											// Example: with three intros the third callback brings
											// miCnt to 3, equal to the list size, so updateUi runs
											// once and the count returns to zero.
											miCnt++;

											mMapLessonVideo
													.put(introLesHolder,
															(List<DWMLessonVideoHolder>) lList);

											// refresh only once every intro's videos have arrived
											if (miCnt == mLessonTitleList.size()) {
												updateUi();
												miCnt = 0;
											}
										}

									});
						}

					}
				});
	}

	/**
	 * Inflates the header on first use, sets the adapter, shows the empty view or binds the player
	 * and fills the timeline, then expands every group and places the group indicators near the
	 * right edge.
	 */
	private void updateUi() {

		View empty = mRoot.findViewById(R.id.txt_empty_view);
		// The header is added to the list only when first inflated, so repeated updates do not add
		// it twice.
		if (mHeaderView == null) {
			mHeaderView = LayoutInflater.from(getActivity()).inflate(
					R.layout.header_course, mTimelineList, false);
			updateHeaderView();
		}

		if (mVidFullScreenListener != null) {
			mVidFullScreenListener.OnDetailLoaded();
		}

		mTimelineList.setAdapter(mTimelineAdapter);
		if (mLessonTitleList == null || mLessonTitleList.size() == 0) {
			empty.setVisibility(View.VISIBLE);
			mTimelineAdapter.setDataSource(null, null);
			mTimelineAdapter.notifyDataSetChanged();
		} else {
			empty.setVisibility(View.GONE);
			// The player lives inside the header, so it can only be found after the header is
			// inflated.
			mPlayer = (DWMVideoPlayer) mHeaderView
					.findViewById(R.id.video_lessson_header);
			mPlayer.setViewListToHide(mRoot, mPlayer, getViewListToHide());

			mPlayer.setVideoFullScreenListner(this);

			mPlayer.setYoutubeFullScreenListner(this);
			
			mPlayer.setVideoPlayerListner(this);
            mPlayer.setReplayOptionForVideo(true);

			// Timeline states and the initial video are set before the adapter receives the data,
			// so the first draw already shows them.
			initTimelineData();

			mTimelineAdapter.setDataSource(mLessonTitleList, mMapLessonVideo);

			mTimelineAdapter.notifyDataSetChanged();
		}

		int n = mTimelineAdapter.getGroupCount();

		// Expands groups 0 to n-1; with n = 4 the calls are expandGroup(0) through expandGroup(3).
		for (int i = 1; i <= n; i++) {
			mTimelineList.expandGroup(i - 1);
		}

		DisplayMetrics metrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int width = metrics.widthPixels;

		// Older releases take absolute bounds, newer ones take bounds relative to layout
		// direction. Example: width 1080 px at density 3 gives bounds from 930 to 1050 px.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2)
		{
			mTimelineList.setIndicatorBounds(width - GetPixelFromDips(50), width
					- GetPixelFromDips(10));
		} else {
			mTimelineList.setIndicatorBoundsRelative(width - GetPixelFromDips(50), width
					- GetPixelFromDips(10));
		}

		DWMUtils.Log(" update Ui -------------------- " + mVideoId);
	}

	/**
	 * Converts dips to pixels and rounds to nearest; 10 dips at density 2.625 gives 26.25 + 0.5 =
	 * 26.75, truncated to 26.
	 */
	public int GetPixelFromDips(float pixels) {
		final float scale = getResources().getDisplayMetrics().density;

		return (int) (pixels * scale + 0.5f);
	}

	/**
	 * Static so other classes can toggle the host's bottom tabs; it relies on the static activity
	 * being a DWMCourseDetailActivity.
	 */
	public static  void HideActionbar(boolean isLandscape){
		if(isLandscape){
			((DWMCourseDetailActivity)activity).showBottomTabs(false);
		}else{
			((DWMCourseDetailActivity)activity).showBottomTabs(true);
		}
	}

	/**
	 * Adds the header to the list, fills the lesson name, skill level and description, wires Read
	 * More and the enroll button, and hides learn-only views for other categories.
	 * mLessonDetailHolder must already be set.
	 */
	private void updateHeaderView() 
	{
		mTimelineList.addHeaderView(mHeaderView, null, false);
		TextView lesNm = (TextView) mHeaderView.findViewById(R.id.txt_les_nm);
		TextView skilSet = (TextView) mHeaderView.findViewById(R.id.txt_les_skil);
		final TextView des = (TextView) mHeaderView.findViewById(R.id.txt_les_desc);
		final TextView readMore = (TextView) mHeaderView.findViewById(R.id.read_more_button);
		final Animation expand = AnimationUtils.loadAnimation(getContext(), R.anim.anim_slidetop_bottom);

		final Animation strict = AnimationUtils.loadAnimation(getContext(), R.anim.anim_slideup);

		// line count is only known after the description has been laid out
		des.post(new Runnable() {
			@Override
			public void run() {
				if (des != null) {
					lines = des.getLineCount();
				}
			}
		});

		// The button text is the toggle state: "Read More..." expands to the measured line count,
		// "Read less" collapses to three lines, and any other text does nothing.
		readMore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				readMore.getText().toString();

				if (readMore.getText().toString().equalsIgnoreCase("Read More...")) {

					des.startAnimation(expand);
					des.setLines(lines);
					readMore.setText("Read less");

				} else if (readMore.getText().toString().equalsIgnoreCase("Read less")) {
					des.startAnimation(strict);
					des.setLines(3);
					readMore.setText("Read More...");
				}

			}
		});

		TextView txtBar = (TextView) mHeaderView.findViewById(R.id.txt_bar);
		ImageView imgEnroll = (ImageView) mHeaderView.findViewById(R.id.img_enroll);

		linVidRoot1 = (LinearLayout) mHeaderView.findViewById(R.id.lin_player);

		imgEnroll.setOnClickListener(this);

		lesNm.setText(mLessonHolder.getmLessonNm());
		skilSet.setText(mLessonHolder.getmSkillLvl());
		des.setText(mLessonHolder.getmLessonDesc());
		// Lets the collapsed description scroll inside its fixed height.
		des.setMovementMethod(new ScrollingMovementMethod());

		// An enrolled lesson keeps the button visible but disabled.
		if (mLessonDetailHolder.isEnrolled()) 
		{
			imgEnroll.setEnabled(false);
		}

		// Any category other than "learn", compared without case, hides the enroll button, skill
		// level and bar.
		if (!mLessonHolder.getmUiCatagory().equalsIgnoreCase(
				"learn")) {
			imgEnroll.setVisibility(View.GONE);
			skilSet.setVisibility(View.GONE);
			txtBar.setVisibility(View.GONE);
		}
	}

	private void updateFooter() {

		mTimelineList.addFooterView(mFooterView, null, false);
	}

	/**
	 * The listener is set only when the host implements the interface; otherwise callbacks to it
	 * are skipped.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof OnVideoFullScreenListener) {
			mVidFullScreenListener = (OnVideoFullScreenListener) activity;
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		mVidFullScreenListener = null;
	}

	/**
	 * The player is paused before the fragment's own pause handling runs.
	 */
	@Override
	public void onPause() {
		if (mPlayer != null)
			mPlayer.onActivityPause();
		super.onPause();
	}

	@Override
	public void onStop() {

		super.onStop();
	}

	@Override
	public void onResume() {
		Log.d("--inside the on resume", "yes");
		if (mPlayer != null)
			mPlayer.onActivityResume();

		super.onResume();
	}

	/**
	 * An IllegalStateException from the player while tearing down the view is printed instead of
	 * propagating.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();

		try{
		if (mPlayer != null)
			mPlayer.onDestroyViewOfFragment();
		}catch(IllegalStateException ise){
			ise.printStackTrace();
		}
	}

	/**
	 * After playback ends, the thumbnail and play icon return so the user can start again.
	 */
	@Override
	public void onCompletion(MediaPlayer mediaPlayer) {
		View thumb = mHeaderView.findViewById(R.id.rel_vid_img);
		thumb.setVisibility(View.VISIBLE);
		View txtPlay = mHeaderView.findViewById(R.id.play_icon);
		txtPlay.setVisibility(View.VISIBLE);
	}

	/**
	 * Marks the enroll button selected and posts an enroll request for the lesson. Status 0
	 * records the enrollment in the detail row and database, disables the button and logs an
	 * analytics event. Server-unreachable shows a retry dialog whose retry calls this method
	 * again. Every other status restores the button.
	 */
	private void requestEnroll() {
		mHeaderView.findViewById(R.id.img_enroll).setSelected(true);
		DWMStatusParser jsonParser = new DWMStatusParser();

		List<NameValuePair> list = new ArrayList<NameValuePair>();

		list.add(new BasicNameValuePair("lesson", mLessonHolder.getmId()));
		Log.d("Lessons",String.valueOf(mLessonHolder.getmId()));
		list.add(new BasicNameValuePair("lesson", "enroll"));

		DWMClient.getInstance().request(DWMSalsaApplication.getContext(),
				DWMServerUtils.REQ_LIST_LESSON_POST, list, null,
				null, jsonParser,
				new DWMRequestListener() {

					@Override
					public void onComplete(int requestId, int status) {

						if (!isAdded())
							return;
						DWMUtils.Log(" ENROLL Status " + status);

						if (status == 0) {
							Log.d("enroll","done");
							mLessonDetailHolder.setEnrolled(true);
							mLessonDetailDao.update(mLessonDetailHolder);
							mHeaderView.findViewById(R.id.img_enroll)
									.setEnabled(false);
							DWMUtils.Log("SALSA" +
									mLessonHolder.toString() + mLessonHolder.getmDanceStyle());
							// The comparison is case sensitive; only the exact value "Workshop"
							// logs a workshop enrollment instead of a course enrollment.
							if(mLessonHolder.getmDanceStyle().equals("Workshop"))
							{
								GATracker.getInstance().LogWorkshopEnrollmentEvent(mLessonHolder.getmLessonNm().toString());
							}
							else{
								GATracker.getInstance().LogCourseEnrollmentEvent(mLessonHolder.getmLessonNm().toString(), GAUtils.CourseStatus.ENROLL);
							}
						} else if (status == DWMConstants.ERROR_CODE_SERVER_NOT_ACCESSIBLE) {
							// onRetryClick maps this request type back to requestEnroll.
							DWMAlertManager.showRetry(getActivity(),
									DWMServerUtils.REQ_LIST_LESSON_POST,
									DWMCourseDetailFragment.this);

							mHeaderView.findViewById(R.id.img_enroll)
									.setEnabled(true);

							mHeaderView.findViewById(R.id.img_enroll)
									.setSelected(false);

						} else
						{
							mHeaderView.findViewById(R.id.img_enroll)
									.setEnabled(true);

							mHeaderView.findViewById(R.id.img_enroll)
									.setSelected(false);
						}
					}
				}, null);
	}

	/**
	 * No action runs without a connection. Only the enroll button is handled: a logged-in user
	 * enrolls, others get a login prompt whose login result (code 410) reloads the lesson detail
	 * in onActivityResult.
	 */
	@Override
	public void onClick(View v) {

		if (!DWMUtils.isInternetOn(getActivity())) {
			DWMAlertManager.showNoInternet(getActivity());
			return;
		}
		switch (v.getId()) {
		case R.id.img_enroll:
			if (DWMSession.isUserLoggedIn(getActivity())) {
				requestEnroll();
			} else {
				DWMAlertManager.showAlertWithTwoBtn(getActivity(),
							getString(R.string.login_required),
							getString(R.string.login_tab_login),
							new DWMAlertManager.ITwoAlertButtonsListner() {
								@Override
								public void onPositiveClicked() {
									Intent intent = new Intent(
											getActivity(),
											DWMLoginActivity.class);
									intent.putExtra(
											"extra_login_type",
											R.id.rad_login);
									startActivityForResult(intent,
											410);
								}

								@Override
								public void onNegativeClicked() {
								}
							});
				
			}
			break;

		default:
			break;
		}

	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		// Returning true consumes the click so the list does nothing else while offline.
		if (!DWMUtils.isInternetOn(getActivity())) {
			DWMAlertManager.showNoInternet(getActivity());
			return true;
		}

		DWMUtils.Log("CRS", " childPosition " +
		 childPosition );

		 DWMLessonVideoHolder holder = (DWMLessonVideoHolder)
		 mTimelineAdapter.getChild(groupPosition, childPosition);

		 // Returning false for the already selected video lets the list apply its default click
		 // handling.
		 if (holder.isSelected()) {
			return false;
		}
		
		DWMUtils.Log("CRS", "  mTimelineAdapter.IsPrevFirstVideo() " +
		 mTimelineAdapter.IsPrevFirstVideo() );
		 
		 // The dialog flag is set only when the previous video was the first one, the user is
		 // logged out and the lesson is in the learn category; initViews clears it again.
		 if (mTimelineAdapter.IsPrevFirstVideo()
		 && !DWMSession.isUserLoggedIn(getActivity())
				&& !DWMPrefUtils.getInstance().getPrefBool(
				"pref_show_enroll_dlg", false)
				&& mLessonHolder.getmUiCatagory().equalsIgnoreCase("learn")) {
			handleCourseClicked(holder);
			 
			Log.e("Logincheck", "true");

			DWMPrefUtils.getInstance().editPrefBool(
					"pref_show_enroll_dlg", true);

			handleCourseClicked(holder);
		 } else {

			 Log.e("Logincheck", "false");

			 handleCourseClicked(holder);
		 }
		// Scrolls back to the header so the player is in view.
		mTimelineList.scrollTo(0, 0);
		return true;
	}

	
	/**
	 * Clears every selection and selects the clicked video. A bonus video without an uploaded
	 * submission only shows an alert; otherwise the video plays if it is the first video or the
	 * user is subscribed, and prompts for login or plans if not. The timeline is always redrawn.
	 */
	private void handleCourseClicked(DWMLessonVideoHolder holder) 
	{
		resetPreviousSelection();
		holder.selected(true);

		// Matches the category as "bonus" ignoring case.
		if (holder.getCatagory().toString().toLowerCase().equals("bonus")
				&& !mLessonDetailHolder.getIsBonusUploaded()) {
			DWMAlertManager.showAlertWithOneBtn(
					getActivity(),
					getString(R.string.submit_course_vid), null);
		} else {
		 
		Log.i("Video ID",holder.getmVideoId()+ " - "+mFirstVideoID);

		// only the first video is free for users without a subscription
		if (!holder.getmVideoId().equals(mFirstVideoID)
				  && !mUserSubscribed){
          
		// A logged-out user is offered login with request code 410; a logged-in user without a
		// subscription is offered the plans page.
		if(!DWMSession.isUserLoggedIn(getActivity()))
           {
			 DWMAlertManager.showAlertWithTwoBtn(
					getActivity(),
					getString(R.string.course_not_logged_in),
					getString(R.string.intro_login),
					new DWMAlertManager.ITwoAlertButtonsListner() {
						@Override
						public void onPositiveClicked() {
							Intent intent = new Intent(getActivity(),
									DWMLoginActivity.class);
							intent.putExtra("extra_login_type",
									R.id.rad_login);
							startActivityForResult(intent, 410);
						}

						@Override
						public void onNegativeClicked() {
						}
					});

           }
           
           else{

      MLog.log("lesson play clicked in DWMCOURSEDETAILFRAGMENT"+ mLessonHolder.getmPaid());
	     String description = getString(R.string.my_subscription_description);
		 String buttonName = "View Plans";
 		 DWMAlertManager.showAlertWithTwoBtn(
				getActivity(),
				getString(R.string.my_subscription),
				description,
                     buttonName,

				new DWMAlertManager.ITwoAlertButtonsListner() {
					@Override
					public void onPositiveClicked() {
						Intent intent = new Intent(
								FacebookSdk.getApplicationContext(), DWMWebviewActivity.class);

						// The plans page URL comes from the session data, which must be non-null
						// at this point.
						intent.putExtra("redirectUrl", DWMSalsaApplication.userSessionData.getFinalRedirectUrl());
						intent.putExtra("from", "courseDetails");
						startActivity(intent);

					}

					@Override
					public void onNegativeClicked() {					}
					});

           }
			 
		}

		 else if(holder.getmVideoId().equals(mFirstVideoID)){
			 // The first video is played with replay enabled, other videos with replay disabled;
			 // both mark the sequence as interrupted so a manual choice is not treated as
			 // automatic advance.
			 mPlayer.setVideoHolder(getActivity(), holder);
             mPlayer.setReplayOptionForVideo(true);
				mPlayer.setVideoSequenceInterrupted(true);
			mPlayer.startPlayback(false);		
		}
		else 
		{
			mPlayer.setVideoHolder(getActivity(), holder);
			mPlayer.setReplayOptionForVideo(false);
			mPlayer.setVideoSequenceInterrupted(true);
			mPlayer.startPlayback(false);
		}
		}
		mTimelineAdapter.notifyDataSetChanged();
		// Posted so the list jumps to the top after the adapter change has been laid out.
		mTimelineList.post(new Runnable() {
			@Override
			public void run() {
				mTimelineList.setSelection(0);
			}
		});
	}

	/**
	 * Only the enroll request is retried through this dialog.
	 */
	@Override
	public void onRetryClick(int requestCode) {
		if (requestCode == DWMServerUtils.REQ_LIST_LESSON_POST) {
			requestEnroll();
		}

	}

	/**
	 * Reports false while no player has been bound.
	 */
	public boolean isPlayerFullScreen() {
		if (mPlayer == null)
			return false;

		return mPlayer.isPlayerInFullScreen();
	}

	public void resetFullScreenVideoMode() {
		if (mPlayer != null) {
			mPlayer.resetFullScreenMode();
		}
	}

	/**
	 * YouTube uses full-screen mode 1, which also hides the status bar, and hides the header's
	 * info views.
	 */
	@Override
	public void onYoutubeFullscreen() {
		
		OnVideoFullScreen(1);
		updateScreenUi(View.GONE, getViewListToHide(), mRoot);
	}

	@Override
	public void onYoutubeVideoShrunk() {

		OnVideoShrunk();
		updateScreenUi(View.VISIBLE, getViewListToHide(), mRoot);

	}

	/**
	 * Returns a new list of the six header and footer ids hidden in full screen, so callers may
	 * change it freely.
	 */
	public static ArrayList<Integer> getViewListToHide() {
		ArrayList<Integer> idList = new ArrayList<Integer>();
		idList.add(R.id.lin_vid_desc);
		idList.add(R.id.lin_vid_info);
		idList.add(R.id.img_enroll);
		idList.add(R.id.txt_timeline_header);
		idList.add(R.id.lin_foot_final);
		idList.add(R.id.lin_foot_bonus);

		return idList;
	}

	/**
	 * Ids whose views are missing from the given root are skipped, and a null list does nothing.
	 */
	private void updateScreenUi(int visibi, ArrayList<Integer> mListViewId, View mView) {

		DWMUtils.Log(
				"VID", "mListViewId null " + (mListViewId == null));
		if (mListViewId == null)
			return;

		for (int id : mListViewId) {
			View set = mView.findViewById(id);
			DWMUtils.Log(
					"VID",	"view null " + (set == null) + " Visibi = "
					+ id + " ac " + R.id.rel_views);
			if (set != null) {
				set.setVisibility(visibi);
			}
		}
	}

	private void hideStatusNavigationBar() {

		getActivity().getWindow().getDecorView().setSystemUiVisibility(
		        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | // hide nav bar
                View.SYSTEM_UI_FLAG_FULLSCREEN); // hide status bar
	}

	/**
	 * Undoes full screen: restores the timeline data and white background, gives the player the
	 * saved inline size, adds small padding in landscape, re-expands every group, shows the bottom
	 * tabs and clears the full-screen window flag.
	 */
	@Override
	public void OnVideoShrunk() 
	{
		DWMUtils.Log(
				"Testrobin",  	" OnVideoShrunk ==== "  + "miDefVidWd " + miDefVidWd + " miDefVidHt "+
					miDefVidHt);
		
		mTimelineList.setBackgroundColor(getResources().getColor(R.color.clr_white));
		mTimelineAdapter.setDataSource(mLessonTitleList, mMapLessonVideo);
		// The player receives the container's own params object with the saved width and height
		// written into it.
		linVidRoot = (LinearLayout) mRoot.findViewById(R.id.lin_player);

			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) (linVidRoot
					.getLayoutParams());

			params.width = miDefVidWd;
			params.height = miDefVidHt;

			mPlayer.setLayoutParams(params);
		
		if (!DWMUtils.isPortrait(getActivity())) {
			getResources().getDimensionPixelSize(
					R.dimen.margin_s_ss);
			mPlayer.setPadding(3, 3, 3, 3);
		}
		int n = mTimelineAdapter.getGroupCount();

		for (int i = 1; i <= n; i++) {
			mTimelineList.expandGroup(i - 1);
		}

		mTimelineList.scrollTo(0, 0);
		((DWMCourseDetailActivity)getActivity()).showBottomTabs(true);
		getActivity().getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		showSystemUI();
	}

	/**
	 * setSystemUiVisibility replaces all flags, so passing only these two drops the
	 * hide-navigation and full-screen flags set for full screen.
	 */
	private void showSystemUI() {
		getActivity().getWindow().getDecorView()
				.setSystemUiVisibility(
								View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
								| View.SYSTEM_UI_FLAG_LAYOUT_STABLE
								);
	}

	/**
	 * Empties the timeline so only the header remains, hides the bottom tabs, saves the inline
	 * size on the first call, paints the list black and sizes the player to the screen.
	 */
	@Override
	public void OnVideoFullScreen(int mode) {
		DWMUtils.Log("VID", " Full screen ==== ");
		mTimelineAdapter.setDataSource(null, null);
		mTimelineAdapter.notifyDataSetChanged();
		((DWMCourseDetailActivity)getActivity()).showBottomTabs(false);
		// remember the inline player size so it can be restored on shrink
		if (isFirstTime) {
			isFirstTime = false;
			final View player = mRoot.findViewById(R.id.lin_player);
			miDefVidHt = player.getHeight();
			miDefVidWd = player.getWidth();
		}
		mTimelineList.setBackgroundColor(getResources().getColor(R.color.clr_black));

		setFullScreenLayoutparams(mode);

		getActivity().getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	/**
	 * Sizes the player container to full width and a screen-based height: mode 1 uses the reported
	 * height and hides the status bar, other modes add the navigation bar height, for example 1920
	 * + 126 = 2046 px.
	 */
	private void setFullScreenLayoutparams(int mode) {

		int height[] = DWMUtils.getScreenDisplaySize(getActivity());

		LinearLayout frm = (LinearLayout) mRoot.findViewById(R.id.lin_player);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) frm.getLayoutParams();
		// In landscape the margins are removed so the player touches the screen edges.
		if (!DWMUtils.isPortrait(getActivity()))
			params.setMargins(0, 0, 0, 0);

		params.width = LinearLayout.LayoutParams.MATCH_PARENT;

		int navBarHt = getNavBarHeight(getActivity());

		if (mode == 1)
		{
			params.height = height[1];

			hideStatusBar();
		} else 
		{
			params.height = height[1] + navBarHt  ;
		}
	}
	/**
	 * The immersive flags are applied only on Lollipop and newer.
	 */
	private void hideStatusBar(){
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {

			getActivity().getWindow().getDecorView()
					.setSystemUiVisibility(
							View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
							| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
							| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
							| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
							| View.SYSTEM_UI_FLAG_LAYOUT_STABLE
							| View.SYSTEM_UI_FLAG_FULLSCREEN);
		}
	}

	/**
	 * Returns the landscape navigation bar height only on devices with neither a permanent menu
	 * key nor a hardware back key; it returns 0 otherwise, or when the system dimension is not
	 * found (id 0).
	 */
	public int getNavBarHeight(Context c) {
		boolean hasPermanantMenu = ViewConfiguration.get(c).hasPermanentMenuKey();
		boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);

		// only devices with an on-screen navigation bar have a height to add
		if (!hasPermanantMenu && !hasBackKey) {

			Resources resources = getResources();
			int resourceId = resources.getIdentifier(
						"navigation_bar_height_landscape", "dimen", "android");

			if (resourceId > 0) {
				return getResources().getDimensionPixelSize(resourceId);
			}
		}
		return 0;
	}

	/**
	 * Orientation and other changes go to the player first so it can adapt its layout.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) 
	{
		if (mPlayer != null)
			mPlayer.onActivityConfigChange(newConfig);
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onGroupExpand(int groupPosition) 
	{

	}

	/**
	 * Walks all videos in timeline order and assigns states, selection and the video to load.
	 * Example with A and B watched, C and D not: A gets FINISH_SEQUENCE; B gets PLAY, then loses
	 * it to C, which becomes PLAY, selected and lastWatchedVid; D, following an unwatched video,
	 * gets NORMAL.
	 */
	private void initTimelineData() 
	{
		if (mMapLessonVideo == null || mLessonTitleList == null)return;
		
		// Becomes 1 at the first video whose predecessor is unwatched; after that no later video
		// is moved to PLAY.
		int isLockedVideoAvail = 0;
		DWMLessonVideoHolder linPrevVideo		= null, 
								 lastWatchedVid	= null,
                                 firstVideo = null;
		
		for (DWMIntroLessonHolder introLesHolder : mLessonTitleList) 
		{
			List<DWMLessonVideoHolder> liLsnVidHolderList = mMapLessonVideo
					.get(introLesHolder);
			
			for (DWMLessonVideoHolder lsnVidHolder : liLsnVidHolderList) 
			{
				// firstVideo is assigned only while mFirstVideoID is still empty, so on a repeat
				// run it stays null and the fallback below applies.
				if (mFirstVideoID.equals("")) 
				{
					mFirstVideoID = lsnVidHolder.getmVideoId();
					firstVideo = lsnVidHolder;
				}
				
					if (linPrevVideo != null) 
					{
						if(linPrevVideo.isWatched())
						{
							if(isLockedVideoAvail ==0)
							{
								introLesHolder
								.setIntroState(DWMIntroLessonHolder.INTRO_STATES.STATE_FINISHED);
								lsnVidHolder
										.setTimelineState(DWMLessonVideoHolder.TIMELINE_STATES.STATE_PLAY);
								lsnVidHolder.selected(true);
								introLesHolder
								.setIntroState(DWMIntroLessonHolder.INTRO_STATES.STATE_FINISHED);
								lastWatchedVid = lsnVidHolder;
							}
						}
						else
						{
							isLockedVideoAvail = 1;
							
							if(lsnVidHolder.isWatched())
							{
								lsnVidHolder
								.setTimelineState(DWMLessonVideoHolder.TIMELINE_STATES.STATE_FINISHED);
							}
							else if(!lsnVidHolder.isWatched())
							{
								lsnVidHolder
								.setTimelineState(DWMLessonVideoHolder.TIMELINE_STATES.STATE_NORMAL);
							}
						}
						
						// When the current video took PLAY, its predecessor becomes a finished
						// step of the sequence and loses the selection, so only one video stays in
						// PLAY.
						if (lsnVidHolder
								.getTimelineState() == DWMLessonVideoHolder.TIMELINE_STATES.STATE_PLAY)
						{
							linPrevVideo
									.setTimelineState(DWMLessonVideoHolder.TIMELINE_STATES.STATE_FINISH_SEQUENCE);
							linPrevVideo.selected(false);

							introLesHolder
									.setIntroState(DWMIntroLessonHolder.INTRO_STATES.STATE_FINISHED);

						}
					} 
					else 
					{
						// The very first video is finished if watched, otherwise it is the one to
						// play.
						if (lsnVidHolder.isWatched()) {
							lsnVidHolder
									.setTimelineState(DWMLessonVideoHolder.TIMELINE_STATES.STATE_FINISH_SEQUENCE);
						} else {
							lsnVidHolder
									.setTimelineState(DWMLessonVideoHolder.TIMELINE_STATES.STATE_PLAY);

							lsnVidHolder.selected(true);
							lastWatchedVid = lsnVidHolder;
						}
						introLesHolder
								.setIntroState(DWMIntroLessonHolder.INTRO_STATES.STATE_FINISHED);
					}
					
					linPrevVideo = lsnVidHolder;
			}
		}

			// Chooses the video loaded into the player without starting it: a free lesson loads
			// the current one; a paid lesson loads the first video for unsubscribed users and the
			// current one for subscribed users.
			if (!isPaid){
				if (lastWatchedVid != null)
				mPlayer.setVideoHolder(getActivity(), lastWatchedVid);
		}
		else if (mUserSubscribed == false){

			if (firstVideo != null){
				mPlayer.setVideoHolder(getActivity(), firstVideo);
			}
			else if (lastWatchedVid != null){
				mPlayer.setVideoHolder(getActivity(), lastWatchedVid);
			}

			}

			else if (mUserSubscribed == true && lastWatchedVid != null){
				mPlayer.setVideoHolder(getActivity(), lastWatchedVid);
			}

	}

	private void updateTimelineData(int gPos, int cPos) 
	{
		DWMLessonVideoHolder holder = (DWMLessonVideoHolder) mTimelineAdapter
				.getChild(gPos, cPos);

		mPlayer.setVideoHolder(getActivity(), holder);
		mTimelineAdapter.notifyDataSetChanged();
	}

	/**
	 * Finds the video that just ended, the video before it and the one after it (possibly in the
	 * next intro), updates their states and starts the next one. Example with intros [A, B] and
	 * [C], ending B: the previous is A, the next is C and C's intro is marked finished.
	 */
	private void playNextVideo(String vidId) 
	{
		resetPreviousSelection();
		
		DWMLessonVideoHolder holder = null,
				curFinishedvidHolder = null, nextPlayHolder = null;

		DWMIntroLessonHolder nextIntroStartHolder = null;

		boolean bBreakExecution = false;

		// find the finished video, the one before it and the one after it
		for (DWMIntroLessonHolder introLesHolder : mLessonTitleList) 
		{
			List<DWMLessonVideoHolder> liLsnVidHolderList = mMapLessonVideo
					.get(introLesHolder);

			for (DWMLessonVideoHolder lsnVidHolder : liLsnVidHolderList) {
				
				if (lsnVidHolder.getmVideoId().equals(vidId)) 
				{
					curFinishedvidHolder = lsnVidHolder;
					// Skipping the assignment below keeps holder pointing at the video before the
					// finished one.
					continue;
				}
				if (curFinishedvidHolder != null) 
				{
					nextIntroStartHolder = introLesHolder;
					nextPlayHolder = lsnVidHolder;
					bBreakExecution = true;
					break;
				}
				
				holder = lsnVidHolder;
			}

			if (bBreakExecution) {
				break;
			}
		}
	
		if (holder != null) 
		{
			// With a predecessor, advancing requires that predecessor to be watched and in
			// FINISH_SEQUENCE; otherwise nothing is played next.
			if (holder.isWatched() && holder.getTimelineState() == DWMLessonVideoHolder.TIMELINE_STATES.STATE_FINISH_SEQUENCE) 
			{
				
				if (nextPlayHolder != null) 
				{
					curFinishedvidHolder
							.setTimelineState(DWMLessonVideoHolder.TIMELINE_STATES.STATE_FINISH_SEQUENCE);

					nextPlayHolder
							.setTimelineState(DWMLessonVideoHolder.TIMELINE_STATES.STATE_PLAY);
					nextPlayHolder.selected(true);

					nextIntroStartHolder
							.setIntroState(DWMIntroLessonHolder.INTRO_STATES.STATE_FINISHED);
				} 
				else 
				{
					curFinishedvidHolder
							.setTimelineState(DWMLessonVideoHolder.TIMELINE_STATES.STATE_PLAY);
					nextPlayHolder = null;
				}

			}
			else
			{
				nextPlayHolder = null;
			}
		} 
		else 
		{
			// When the finished video is the first one, it advances if a next video exists; if
			// not, it stays in PLAY and is reselected if still unwatched.
			if (nextPlayHolder != null)
			{
				curFinishedvidHolder
						.setTimelineState(DWMLessonVideoHolder.TIMELINE_STATES.STATE_FINISH_SEQUENCE);

				nextPlayHolder
						.setTimelineState(DWMLessonVideoHolder.TIMELINE_STATES.STATE_PLAY);
				nextPlayHolder.selected(true);

				nextIntroStartHolder
						.setIntroState(DWMIntroLessonHolder.INTRO_STATES.STATE_FINISHED);
			} 
			else
			{
				curFinishedvidHolder
						.setTimelineState(DWMLessonVideoHolder.TIMELINE_STATES.STATE_PLAY);
				
				if(!curFinishedvidHolder.isWatched())
					curFinishedvidHolder.selected(true);
				
				nextPlayHolder = null;
			}
		}

		if (nextPlayHolder != null) 
		{

			// An unsubmitted bonus video is not played automatically; the alert is shown instead.
			if (nextPlayHolder.getCatagory().toString().toLowerCase().equals("bonus")
					&& !mLessonDetailHolder.getIsBonusUploaded())
			{
				DWMAlertManager.showAlertWithOneBtn(
						getActivity(),
						getString(R.string.submit_course_vid), null);
			}
			else
			{
			mPlayer.setVideoHolder(getActivity(), nextPlayHolder);
			// Adjusts the full-screen layout for the next video's origin before playback starts.
			setLayout(nextPlayHolder);
            mPlayer.setReplayOptionForVideo(true);
			mPlayer.startPlayback(true);
			}
		} else 
		{
			mPlayer.setVideoHolder(getActivity(), nextPlayHolder);
		}
		
		mTimelineAdapter.notifyDataSetChanged();
		
	}

	/**
	 * Only matters in full screen: YouTube videos use mode 1, others restore the system UI and use
	 * mode 2 with the navigation bar height added.
	 */
	private void setLayout(DWMLessonVideoHolder vidHolder) {
		if (vidHolder.getmVideoOrigin().equalsIgnoreCase("youtube")) 
		{
			if(mPlayer.isPlayerInFullScreen()){
				setFullScreenLayoutparams(1);	
			}
			
		} 
		else 
		{
			if(mPlayer.isPlayerInFullScreen()){
				showSystemUI();
				setFullScreenLayoutparams(2);	
			}
		}
	}

	/**
	 * Deselects every video in the map so the next selection is the only one; the map must be
	 * non-null.
	 */
	private void resetPreviousSelection() {
		Iterator<Map.Entry<DWMIntroLessonHolder, List<DWMLessonVideoHolder>>> iter = mMapLessonVideo
				.entrySet().iterator();

		while (iter.hasNext()) {
			Map.Entry<DWMIntroLessonHolder, List<DWMLessonVideoHolder>> entry = iter
					.next();
			List<DWMLessonVideoHolder> liLsVidHolder = entry.getValue();

			for (DWMLessonVideoHolder holder : liLsVidHolder) 
			{
				holder.selected(false);
			}
		}

	}

	/**
	 * A free lesson reports every watched video; a paid lesson reports it only for subscribed
	 * users.
	 */
	@Override
	public void OnUpdateToServer(DWMBaseVideoHolder vidHolder) 
	{
		
		final DWMLessonVideoHolder dwmVidHolder = (DWMLessonVideoHolder) vidHolder;
		DWMUtils.Log("TIM", " Watched videoHolder " + dwmVidHolder.toString());
		
		if(!isPaid)
		{
			dwmVidHolder.setWatched(true);
			setVideoAsWatched(dwmVidHolder);
		}
		else
		{
			if(mUserSubscribed)
			{
				if(mUserSubscribed)
				{

					dwmVidHolder.setWatched(true);
					setVideoAsWatched(dwmVidHolder);
				}
			}
		}

	}

	/**
	 * Runs when a video ends. Unsubscribed users get the login or plans prompt and playback stops
	 * there; subscribed users have the video marked watched, reported, and the next one started.
	 * Exceptions are printed and swallowed.
	 */
	@Override
	public void OnVideoComplete(DWMBaseVideoHolder vidHolder) {
		try{
			final DWMLessonVideoHolder dwmVidHolder = (DWMLessonVideoHolder) vidHolder;
		DWMUtils.Log("TIM", " Watched videoHolder " + dwmVidHolder.toString());

		Log.d("user is login==",String.valueOf(DWMSession.isUserLoggedIn(getActivity())));

	  // Same first-video condition as onChildClick; here the flag is only set.
	  if (mTimelineAdapter.IsPrevFirstVideo()
		   && !DWMSession.isUserLoggedIn(getActivity())
		   && !DWMPrefUtils.getInstance().getPrefBool(
		   "pref_show_enroll_dlg", false)
		   && mLessonHolder.getmUiCatagory().equalsIgnoreCase("learn")) {
		   DWMPrefUtils.getInstance().editPrefBool("pref_show_enroll_dlg", true);
	   }

	   if(!mUserSubscribed){

		   if(!DWMSession.isUserLoggedIn(getActivity())){

			   DWMAlertManager.showAlertWithTwoBtn(
					   getActivity(),
					   getString(R.string.course_not_logged_in),
					   getString(R.string.intro_login),
					   new DWMAlertManager.ITwoAlertButtonsListner() {
						   @Override
						   public void onPositiveClicked() {
							   Intent intent = new Intent(getActivity(),
									   DWMLoginActivity.class);
							   intent.putExtra("extra_login_type",
									   R.id.rad_login);
							   startActivityForResult(intent, 410);
						   }

						   @Override
						   public void onNegativeClicked() {
						   }
					   });
		   }
		   else{
            String description = getString(R.string.my_subscription_description);
			   String buttonName = "View Plans";

			   DWMAlertManager.showAlertWithTwoBtn(
					   getActivity(),
					   getString(R.string.my_subscription),
					   description,
                       buttonName,
					   new DWMAlertManager.ITwoAlertButtonsListner() {
						   @Override
						   public void onPositiveClicked() {
							   MLog.log("details lesson clicked ");
							   mLessonHolder.getmPaid();
							   MLog.log("lesson holder mpaid============"+ mLessonHolder.getmPaid());
							   Intent intent = new Intent(
									   FacebookSdk.getApplicationContext(), DWMWebviewActivity.class);

							   intent.putExtra("redirectUrl", DWMSalsaApplication.userSessionData.getFinalRedirectUrl());
							   intent.putExtra("from", "courseDetails");
							   startActivity(intent);

						   }

						   @Override
						   public void onNegativeClicked() {					}
					   });
           }
	   }

	   else {

		   if(mUserSubscribed)
		   {
		   	Log.d("-- play next","yes");
			   dwmVidHolder.selected(false);
			   dwmVidHolder.setWatched(true);
			   setVideoAsWatched(dwmVidHolder);
			   mTimelineAdapter.notifyDataSetChanged();
			   // The finished video's id selects where the timeline advances from.
			   playNextVideo(dwmVidHolder.getmVidId());
		   } 
	   }}catch(Exception e){
			e.printStackTrace();
		}
		
	}

	/**
	 * Posts REQ_VIDEO_WATCHED with the lesson id and the video's path pairs; only on status 0 is
	 * the holder written to the database, so a failed call leaves the stored row unchanged even
	 * though the in-memory holder is already marked watched.
	 */
	private void setVideoAsWatched(final DWMLessonVideoHolder videoHolder) 
		{
			DWMStatusParser jsonParser = new DWMStatusParser();

			List<NameValuePair> list = new ArrayList<NameValuePair>();

			list.add(new BasicNameValuePair(
					"lessonid", mLessonHolder.getmId()));

			list.add(new BasicNameValuePair(
					"video", "videos"));

			list.add(new BasicNameValuePair(
					"video", videoHolder.getmVideoId()));

			list.add(new BasicNameValuePair(
					"video", "watch"));

			DWMClient.getInstance().request(
					DWMSalsaApplication.getContext(),
					DWMServerUtils.REQ_VIDEO_WATCHED, list, null, null,
					jsonParser, new DWMRequestListener() {

						@Override
						public void onComplete(int requestId, int status) 
						{

							if (!isAdded())
								return;

							if (status == 0) 
							{	
								DWMUtils.Log("DB", "--- Update " + videoHolder);
								mLessonVideoDao.update(videoHolder);
							}
						}
					}, null);

		}
	/**
	 * 410 is the code used when this fragment launches login; both 410 and 411 reload the lesson
	 * detail so login and subscription-dependent state is refreshed.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		DWMUtils.Log("LOG", " ---- onActivityResult" + requestCode
				+ " resule " + resultCode);
		super.onActivityResult(requestCode, resultCode, data);

		DWMUtils.Log("==== after loagin subscription status ==="+
		requestCode+ "411"+mUserSubscribed);
		if (requestCode == 410
				|| requestCode == 411) {
			requestLessonDetail();
		}
	}

	/**
	 * Reads the lesson's detail rows off the main thread and, when the fragment is still attached,
	 * passes the first row to fetchVideoDetails; the progress bar is hidden whether or not a row
	 * was found.
	 */
	private class UpdateUI extends AsyncTask<Void, Void, List<DWMLessonDetailHolder>>
	{

		/**
		 * Captured when the task is created, so a later onDestroy nulling the field does not
		 * affect the running query.
		 */
		private final DWMLessonDetailDao mDao = mLessonDetailDao;

		@Override
		protected List<DWMLessonDetailHolder> doInBackground(Void... voids) {
			return mDao.rawQuery(mDao
					.getLessonDetail(mLessonHolder.getmId()));

		}

		@Override
		protected void onPostExecute(List<DWMLessonDetailHolder> result) {

			super.onPostExecute(result);
			// Results that arrive after the fragment was detached are ignored.
			if(!isAdded())
				return;

			if (result != null && result.size() > 0) {
				fetchVideoDetails(result.get(0));
				Log.e("*Course Details Result*", String.valueOf(result.get(0)));
			} 

			DWMProgressUtils.hideProgressBar(mRoot.findViewById(R.id.root), R.id.progressBar);

		}
	}

	
	/**
	 * Tells the player the screen is gone, then clears the static and instance references so
	 * views, the player and data are not kept alive past this fragment; late callbacks then stop
	 * at their isAdded or null checks.
	 */
	@Override
	public void onDestroy() 
	{
		super.onDestroy();
		
		if (mPlayer != null)
			mPlayer.onActivityDestroyed();
		
		mPlayer = null;
		mVidFullScreenListener = null;

		mTimelineAdapter = null;
		mTimelineList = null;

		mRoot = null;
		mHeaderView = null;
		mFooterView = null;

		mLessonDetailDao = null;
		mLessonVideoDao = null;
		mIntroDao = null;
		mLessonHolder = null;
		mLessonDao = null;
		mLessonDetailHolder = null;
		mMapLessonVideo = null;

	}
	
}
