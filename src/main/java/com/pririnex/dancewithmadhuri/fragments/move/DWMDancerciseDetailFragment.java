/*
 * Shows one dancercise lesson, taken from the "extra_lesson" argument. It first asks the server
 * for the lesson's detail, then reads the stored detail, intro sections and per-section videos
 * from local DAOs, and loads the first video of the first section into the player along with its
 * description and calorie count. Control runs from onCreateView to requestLessonDetail, then the
 * download callback, then the UpdateUI background task, then fetchVideoDetails. That method's
 * nested database fetches count replies in miCnt and call updateUi once every section has
 * answered. The player lives in a static field, so lifecycle hooks, full-screen queries and
 * onDestroy act on whichever instance set it last.
 */
package com.pririnex.dancewithmadhuri.fragments.move;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.pririnex.dancewithmadhuri.DWMDancerciseDetailActivity;
import com.pririnex.dancewithmadhuri.DWMSalsaApplication;
import com.pririnex.dancewithmadhuri.R;
import com.pririnex.dancewithmadhuri.client.DWMClient;
import com.pririnex.dancewithmadhuri.client.DWMRequestListener;
import com.pririnex.dancewithmadhuri.client.DWMServerUtils;
import com.pririnex.dancewithmadhuri.client.DWMSession;
import com.pririnex.dancewithmadhuri.dao.DWMIntroLessonDao;
import com.pririnex.dancewithmadhuri.dao.DWMLessonDetailDao;
import com.pririnex.dancewithmadhuri.dao.DWMLessonVideoDao;
import com.pririnex.dancewithmadhuri.db.DWMDbFetcher;
import com.pririnex.dancewithmadhuri.dialogs.DWMShareDialog;
import com.pririnex.dancewithmadhuri.fragments.learn.DWMDescriptionFragment;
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
import com.pririnex.dancewithmadhuri.utils.DWMConstants;
import com.pririnex.dancewithmadhuri.utils.DWMProgressUtils;
import com.pririnex.dancewithmadhuri.utils.DWMUtils;
import com.pririnex.dancewithmadhuri.utils.SharedPrefUtils;
import com.pririnex.dancewithmadhuri.video.DWMVideoController;
import com.pririnex.dancewithmadhuri.video.DWMVideoPlayer;
import com.pririnex.dancewithmadhuri.youtube.DWMYoutubeFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * The class acts as its own controller, player and YouTube full-screen listener, so the player
 * reports full-screen, shrink and completion events straight back to the overrides below.
 */
public class DWMDancerciseDetailFragment extends Fragment implements DWMVideoController.OnVideoControllerModeListener,
        View.OnClickListener, DWMVideoPlayer.VideoPlayerListener, DWMYoutubeFragment.YoutubeFullscreenListener {

    DWMLessonDetailDao mLessonDetailDao;
    DWMLessonVideoDao mLessonVideoDao;

    View mRoot;
    /**
     * These are static, so each instance's initViews overwrites linVidRoot1, while linVidRoot is
     * set only when a video shrinks.
     */
    public static LinearLayout linVidRoot, linVidRoot1;
    TextView mTextViewHeader, mTextViewCalories, mTextViewVidDesc;
    public static Activity activity;

    DWMLessonHolder mLessonHolder;
    /**
     * Holds the player container's size, captured when full screen is entered and restored on
     * shrink. Both stay 0 until OnVideoFullScreen has run once.
     */
    int miDefVidHt, miDefVidWd;
    DWMIntroLessonDao mIntroDao;
    List<DWMIntroLessonHolder> mLessonTitleList;
    /**
     * Maps each intro section to its videos. The inner fetch callbacks fill it, and updateUi reads
     * the entry for the first section.
     */
    Map<DWMIntroLessonHolder, List<DWMLessonVideoHolder>> mMapLessonVideo;
    String mVideoId;
    /**
     * Counts inner fetch replies. It is reset to 0 once it reaches the section count, so a later
     * fetchVideoDetails starts counting from zero.
     */
    int miCnt = 0;
    public static DWMVideoPlayer mPlayer;
    String mVideoOrigin = null;
    String mYoutubeVideoId = null;
    
    public static DWMDescriptionFragment getInstance(Context context, Bundle bundle) {
        return (DWMDescriptionFragment) instantiate(context, DWMDescriptionFragment.class.getName(), bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // attachToRoot is false because the fragment's container adds the returned view itself.
        mRoot = inflater.inflate(R.layout.frag_dancercise_vid_detail, container, false);

        Bundle bd = getArguments();
        if (bd != null && bd.containsKey("extra_lesson"))
            mLessonHolder = bd.getParcelable("extra_lesson");

        // initViews must run first, because requestLessonDetail uses mRoot and the DAO that
        // initViews creates.
        initViews();
        requestLessonDetail();

        activity = getActivity() ;
        return mRoot;
    }

    private void initViews() {
        mTextViewHeader = (TextView) mRoot.findViewById(R.id.textview_header);
        mRoot.findViewById(R.id.img_hm_share).setOnClickListener(this);
        mLessonTitleList = new ArrayList<>();
        mMapLessonVideo = new HashMap<>();
        mLessonDetailDao = new DWMLessonDetailDao(getActivity().getApplicationContext());
        mIntroDao = new DWMIntroLessonDao(getActivity().getApplicationContext());
        mLessonVideoDao = new DWMLessonVideoDao(getActivity().getApplicationContext());

        // The calorie and description views are looked up only when a lesson exists. Without a
        // lesson, requestLessonDetail returns before anything can reach updateUi, which writes to
        // them.
        if (mLessonHolder != null) {
            ((TextView) mRoot.findViewById(R.id.txt_title)).setText(mLessonHolder.getmLessonNm());
            mTextViewHeader.setText(mLessonHolder.getmLessonNm());
            mTextViewCalories = (TextView) mRoot.findViewById(R.id.txt_calories);
            mTextViewVidDesc = (TextView) mRoot.findViewById(R.id.txt_desc);
        }

        linVidRoot1 = (LinearLayout) mRoot.findViewById(R.id.lin_player);
        mRoot.findViewById(R.id.img_play_icon).setVisibility(View.INVISIBLE);
    }

    private void requestLessonDetail() {
        // The retry frame is hidden at the start of every attempt, so a retry tap clears it before
        // the new request. With no lesson, the method stops after this and shows nothing else.
        hideRetryFrame();
        if (mLessonHolder == null)
            return;

        DWMProgressUtils.showProgressBar(getActivity(), mRoot.findViewById(R.id.root), R.id.progressBar);
        // The request sends the lesson id under "lesson". The outcome arrives later in
        // callBack.syncStatus, not as a return value here.
        List<NameValuePair> list = new ArrayList<>(1);
        list.add(new BasicNameValuePair("lesson", mLessonHolder.getmId()));
        DWMRequestModel mRequestModel = new DWMRequestModel();
        mRequestModel.setReqType(DWMServerUtils.REQ_LIST_LESSON);
        mRequestModel.setListUrlFields(list);
        DWMDwnldDataUtils mDwnldDataUtils =
                new DWMDwnldDataUtils<>(mLessonDetailDao,
                        new DWMLessonDetailParser(getActivity().getApplicationContext()));
        mDwnldDataUtils.setToAct(callBack);
        mDwnldDataUtils.setValidateCheck("_id", mLessonHolder.getmId());
        mDwnldDataUtils.downloadData(mRequestModel);
    }

    /**
     * A tap retries only for REQ_LIST_LESSON; any other type shows the frame, but tapping it does
     * nothing. Each call replaces the button's listener, so taps never stack.
     */
    public void showRetryFrame(final int req_type) {

        View mRetryFrame = mRoot.findViewById(R.id.retry_frame);
        mRetryFrame.setVisibility(View.VISIBLE);

        ImageView imgRetry = (ImageView) mRetryFrame.findViewById(R.id.retry_btn);
        imgRetry.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (req_type == DWMServerUtils.REQ_LIST_LESSON) {
                    requestLessonDetail();
                }
            }
        });
    }

    public void hideRetryFrame() {
        mRoot.findViewById(R.id.retry_frame).setVisibility(View.INVISIBLE);
    }

    private DWMDwnldDataUtils.SyncDataCallBack callBack = new DWMDwnldDataUtils.SyncDataCallBack() {

        @Override
        public void syncStatus(int status) {
            // Returns when the fragment is no longer attached, because the download can finish
            // after the screen has gone.
            if (!isAdded())
                return;
            hideRetryFrame();
            DWMUtils.Log("status ---- " + status);
            // 616 means valid data was stored; anything else offers a retry
            if (status == DWMConstants.ERROR_CODE_REFRESH) {
                // On success the progress bar stays up until UpdateUI finishes; on failure it is
                // hidden here, next to the retry frame.
                new UpdateUI().execute();
            } else {
                showRetryFrame(DWMServerUtils.REQ_LIST_LESSON);
                DWMProgressUtils.hideProgressBar(mRoot.findViewById(R.id.root), R.id.progressBar);
            }
        }
    };

    private class UpdateUI extends AsyncTask<Void, Void, List<DWMLessonDetailHolder>> {

        /**
         * The DAO is captured when the task is built, so onDestroy nulling the field does not
         * affect a task already running.
         */
        private final DWMLessonDetailDao mDao = mLessonDetailDao;

        @Override
        protected List<DWMLessonDetailHolder> doInBackground(Void... params) {
            if (!isAdded())
                return null;
            return mDao.rawQuery(mDao.getLessonDetail(mLessonHolder.getmId()));
        }

        @Override
        protected void onPostExecute(List<DWMLessonDetailHolder> result) {
            super.onPostExecute(result);
            if (!isAdded())
                return;
            // Only the first detail row is used, and only for its calories. A null or empty result
            // skips video loading but still hides the progress bar.
            if (result != null && result.size() > 0)
                fetchVideoDetails(result.get(0));
            // The progress bar is hidden here, before the nested fetches in fetchVideoDetails have
            // answered.
            DWMProgressUtils.hideProgressBar(mRoot.findViewById(R.id.root), R.id.progressBar);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mPlayer != null)
            mPlayer.onActivityPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mPlayer != null)
            mPlayer.onActivityResume();
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        // The player is told about the new configuration before the fragment's own super call
        // runs.
        if (mPlayer != null)
            mPlayer.onActivityConfigChange(newConfig);

        super.onConfigurationChanged(newConfig);
    }

    private void fetchVideoDetails(final DWMLessonDetailHolder data) {
        // Fetches in two levels: first the lesson's intro sections, then each section's videos. If
        // there are no sections, no inner fetch runs, updateUi never runs and the player stays
        // hidden.
        DWMDbFetcher.getInstance().fetchData(mIntroDao, mIntroDao.getLessonIntroQuery(mLessonHolder.getmId()),
                             new DWMDbFetcher.DataFetchListener() {

                                 @Override
                                 public void OnDataFetched(
                                         ArrayList<? extends DWMBaseHolder> result) {

                                     if (!isAdded())
                                         return;

                                     mLessonTitleList = (List<DWMIntroLessonHolder>) result;

                                     // Each inner callback captures its own final section, so
                                     // every reply is stored under the right key whatever order
                                     // the replies arrive in.
                                     for (final DWMIntroLessonHolder humm : mLessonTitleList) {
                                         DWMUtils.Log("DAN", "==== Intro " + humm.toString());

                                         DWMDbFetcher.getInstance().fetchData(mLessonVideoDao,
                                                 mLessonVideoDao.getLessonVideoDetail(mLessonHolder.getmId(),
                                                         humm.getmIntroId()),
                                                 new DWMDbFetcher.DataFetchListener() {

                                                     @Override
                                                     public void OnDataFetched(
                                                             ArrayList<? extends DWMBaseHolder> result) {

                                                         if (!isAdded())
                                                             return;

                                                         // Only the reply that brings the count to the
                                                         // section total triggers updateUi. With 3 sections,
                                                         // the counts go 1, 2, 3; on the third,
                                                         // updateUi(calories) runs and miCnt returns to 0.
                                                         miCnt++;
                                                         mMapLessonVideo.put(humm,
                                                                 (List<DWMLessonVideoHolder>) result);
                                                         if (miCnt == mLessonTitleList.size()) {
                                                             updateUi(data.getCalories());
                                                             miCnt = 0;
                                                         }
                                                     }
                                                 });
                                     }
                                 }
                             });
    }

    private void updateUi(int calories) {

        if (mLessonTitleList != null && mLessonTitleList.size() != 0 && mMapLessonVideo != null) {
            // Only the first section's first video is loaded into the player. If that list is
            // empty, only the log line runs.
            final List<DWMLessonVideoHolder> list = mMapLessonVideo.get(mLessonTitleList.get(0));
            if (list != null && list.size() > 0) {
                mVideoId = list.get(0).getmVidId();
                mVideoOrigin = list.get(0).getmOrigin();
                mYoutubeVideoId = list.get(0).getmYoutubeVideoId();

                mPlayer = (DWMVideoPlayer) mRoot.findViewById(R.id.video_lessson_header);

                // The origin is compared without regard to case. "bitgravity" sets up the
                // ExoPlayer view, and "youtube" sets up the YouTube view plus its full-screen
                // listener. Any other or null origin sets up neither view, but the rest of the
                // setup still runs.
                if (mVideoOrigin != null && mVideoOrigin.equalsIgnoreCase("bitgravity")) {
                    mPlayer.setExoPlayerView();
                    mPlayer.initExoPlayerView();
                } else if (mVideoOrigin != null && mVideoOrigin.equalsIgnoreCase("youtube")) {
                    mPlayer.setYouTubeView();
                    mPlayer.initYouTubePlayerView();
                    mPlayer.setYoutubeFullScreenListner(this);
                }

                // Passes the header and video-info ids so the player can hide those views.
                mPlayer.setViewListToHide(mRoot, mPlayer, getViewListToHide());
                mPlayer.setVideoHolder(getActivity(), getVideoHolder(mVideoId));
                mPlayer.setVideoPlayerListner(DWMDancerciseDetailFragment.this);
                mPlayer.setVideoFullScreenListner(this);
                mPlayer.setVideoPlayerListner(this);

                mTextViewVidDesc.setText(list.get(0).getmDesc());
                // For calories of 250 the text reads "Burns upto 250 KCal".
                mTextViewCalories.setText("Burns upto " + calories + " KCal");

                mRoot.findViewById(R.id.video_lessson_header).setVisibility(View.VISIBLE);
                mRoot.findViewById(R.id.img_play_icon).setVisibility(View.VISIBLE);

            } else
                DWMUtils.Log("DAN", "list size  = 0 ");
        }

        DWMUtils.Log(" update Ui -------------------- " + mVideoId);
    }

    /**
     * Builds the holder the player loads. The origin and YouTube id are set only when non-null,
     * and the lesson image serves as the thumbnail.
     */
    private DWMBaseVideoHolder getVideoHolder(String videoId) {
        DWMBaseVideoHolder h = new DWMBaseVideoHolder();
        h.setmVideoId(videoId);
        if (mVideoOrigin != null) {
            h.setmVideoOrigin(mVideoOrigin);
        }
        if (mYoutubeVideoId != null) {
        h.setmYoutubeVideoId(mYoutubeVideoId);
            SharedPrefUtils.getInstance(getActivity()).saveStringPrefernce("UTUBE_DEVELOPER_KEY",mYoutubeVideoId);
            Log.d("youtubedeveloperkey","key");
        }
        h.setmVideoThumb(mLessonHolder.getmLessonImg());
        h.setmTitle("dancer");
        DWMUtils.Log("DAN", " ==== " + h.toString());
        return h;
    }

    /**
     * Builds a new list on each call, holding the header and video-info container ids.
     */
    public ArrayList<Integer> getViewListToHide() {
        ArrayList<Integer> list = new ArrayList<>();
        list.add(R.id.rel_header);
        list.add(R.id.lin_vid_info);
        return list;
    }

    @Override
    public void OnVideoFullScreen(final int mode) {

        // Orientation is read before resizing; in landscape the container's margins are zeroed so
        // it can fill the screen.
        boolean isPortrait = DWMUtils.isPortrait(getActivity());
        ((DWMDancerciseDetailActivity) getActivity()).showBottomTabs(false);

        // making video full screen
        int[] displayDImen = DWMUtils.getScreenDisplaySize(getActivity());
        View mLinVidRoot = mRoot.findViewById(R.id.lin_player);
        // The current size is stored before the layout params are overwritten, which lets
        // OnVideoShrunk put it back.
        miDefVidHt = mLinVidRoot.getHeight();
        miDefVidWd = mLinVidRoot.getWidth();

        LinearLayout linlayout = (LinearLayout) mRoot.findViewById(R.id.lin_player);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) linlayout.getLayoutParams();

        if (!isPortrait)
            params.setMargins(0, 0, 0, 0);

        // The display size array is used as width at index 0 and height at index 1.
        params.width = displayDImen[0];
        params.height = displayDImen[1];
        linlayout.setLayoutParams(params);

        mRoot.setBackgroundColor(getResources().getColor(R.color.clr_black));
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public boolean isPlayerFullScreen() {
        // Returns false before updateUi has created the player, or after onDestroy.
        if (mPlayer == null)
            return false;

        return mPlayer.isInFullScreenMode();
    }

    public void resetFullScreenVideoMode() {

        if (mPlayer != null)
            mPlayer.resetFullScreenMode();
    }

    @Override
    public void OnVideoShrunk() {

        ((DWMDancerciseDetailActivity) getActivity()).showBottomTabs(true);
        mRoot.setBackgroundColor(getResources().getColor(R.color.clr_white));
        linVidRoot = (LinearLayout) mRoot.findViewById(R.id.lin_player);
        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) linVidRoot.getLayoutParams();
        // Restores the size that OnVideoFullScreen stored; if full screen was never entered, both
        // values are 0.
        param.width = miDefVidWd;
        param.height = miDefVidHt;

        boolean isPortrait = DWMUtils.isPortrait(getActivity());
        // Landscape gets its margin_s_sm margins back, since entering full screen zeroed them
        // there. In portrait the margins were never changed.
        if (!isPortrait) {
            int margin = getResources().getDimensionPixelSize(R.dimen.margin_s_sm);
            param.setMargins(margin, margin, margin, margin);
        }
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        showSystemUI();
    }

    private void showSystemUI() {
        // Applies only layout-stable and immersive-sticky, with no hide flags, so the system bars
        // show again.
        getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                |
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    @Override
    public void onClick(View v) {
        // Only the share icon registers this listener. Logged-in users get the share dialog;
        // anyone else gets the login dialog.
        if (DWMSession.isUserLoggedIn(getActivity()))
            openShareDialog();
        else
            DWMUtils.showLoginDialog(getActivity());
    }

    protected void openShareDialog() {
        DWMShareDialog mShareDialog = new DWMShareDialog(getActivity());
        mShareDialog.setData(DWMServerUtils.REQ_SHARE_CONTENT_DANCERCISE, mLessonHolder.getmId());
        mShareDialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player is torn down before the references are dropped. Because mPlayer is static,
        // nulling it clears it for every instance.
        if (mPlayer != null) {
            mPlayer.onActivityDestroyed();
            mPlayer.onDestroyViewOfFragment();
        }

        mRoot = null;
        mLessonDetailDao = null;
        mLessonVideoDao = null;
        mIntroDao = null;
        mLessonTitleList = null;
        mMapLessonVideo = null;
        mPlayer = null;
        mTextViewVidDesc = null;
        mTextViewCalories = null;
        mTextViewHeader = null;
        callBack = null;
    }

    @Override
    public void OnVideoComplete(DWMBaseVideoHolder holder) {
        setVideoAsWatched(holder);
    }

    @Override
    public void OnUpdateToServer(DWMBaseVideoHolder holder) {
        // DO NOTHING HERE
    }

    private void setVideoAsWatched(DWMBaseVideoHolder holder) {

        // Sends the lesson id plus three "video" pairs in order: "videos", the video id, then
        // "watch". The listener returns without acting on the result.
        DWMStatusParser parser = new DWMStatusParser();
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("lessonid", mLessonHolder.getmId()));
        list.add(new BasicNameValuePair("video", "videos"));
        list.add(new BasicNameValuePair("video", holder.getmVideoId()));
        list.add(new BasicNameValuePair("video", "watch"));
        DWMClient.getInstance().request(DWMSalsaApplication.getContext(), DWMServerUtils.REQ_VIDEO_WATCHED, list, null, null, parser,
                new DWMRequestListener() {

                    @Override
                    public void onComplete(int reqType, int status) {
                        if (!isAdded()) {
                            return;
                        }
                    }
                }, null);
    }

    /**
     * Applies the visibility to each id found under root. Ids that find no view are skipped, and a
     * null list does nothing.
     */
    private void updateScreenUi(int visbility, ArrayList<Integer> listViewIds, View root) {

        DWMUtils.Log("VID", "mListViewId null " + (listViewIds == null));
        if (listViewIds == null)
            return;
        for (int ac : listViewIds) {
            View v = root.findViewById(ac);
            DWMUtils.Log("VID", "view null " + (v == null) + " Visibi = " + ac + " ac " + R.id.rel_views);
            if (v != null) {
                v.setVisibility(visbility);
            }
        }
    }

    @Override
    public void onYoutubeFullscreen() {
        // YouTube full screen reuses the general resize, then hides the header and info views;
        // shrinking reverses both in the same order.
        OnVideoFullScreen(1);
        updateScreenUi(View.GONE, getViewListToHide(), mRoot);
    }

    @Override
    public void onYoutubeVideoShrunk() {
        OnVideoShrunk();
        updateScreenUi(View.VISIBLE, getViewListToHide(), mRoot);
    }

    private void setLayout(DWMLessonVideoHolder h) {
        // Acts only while the player is in full screen. A YouTube origin gets mode 1; any other
        // origin first re-shows the system UI and then gets mode 2.
        if (h.getmVideoOrigin().equalsIgnoreCase("youtube")) {
            if (mPlayer.isPlayerInFullScreen()) {
                setFullScreenLayoutparams(1);
            }
        } else {
            if (mPlayer.isPlayerInFullScreen()) {
                showSystemUI();
                setFullScreenLayoutparams(2);
            }
        }
    }

    /**
     * Width becomes MATCH_PARENT. Mode 1 uses the display height and hides the status bar. Any
     * other mode adds the navigation bar height, so a display height of 1920 with a 126-pixel bar
     * gives 2046.
     */
    private void setFullScreenLayoutparams(int v) {
        int[] displayDImen = DWMUtils.getScreenDisplaySize(getActivity());
        LinearLayout linlayout = (LinearLayout) mRoot.findViewById(R.id.lin_player);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) linlayout.getLayoutParams();
        boolean isPortrait = DWMUtils.isPortrait(getActivity());

        if (!isPortrait)
            params.setMargins(0, 0, 0, 0);
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        int dif = getNavBarHeight(getActivity());
        if (v == 1) {
            params.height = displayDImen[1];
            hideStatusBar();
        } else {
            params.height = displayDImen[1] + dif;
        }
    }

    private void hideStatusBar() {
        // The immersive flags are applied only on Lollipop and later; on earlier versions this
        // does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getActivity().getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    public int getNavBarHeight(Context c) {
        // Returns the landscape navigation bar height, or 0 when the device
        // has hardware menu/back keys.
        boolean hasMenuKey = ViewConfiguration.get(c).hasPermanentMenuKey();
        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
        int result = 0;
        if (!hasMenuKey && !hasBackKey) {
            //The device has a navigation bar
            Resources resources = getResources();
            int resourceId = resources.getIdentifier("navigation_bar_height_landscape", "dimen", "android");

            // getIdentifier returns 0 when the name is not found, so in that case the result stays
            // 0.
            if (resourceId > 0) {
                result = resources.getDimensionPixelSize(resourceId);
            }
        }
        return result;
    }

}
