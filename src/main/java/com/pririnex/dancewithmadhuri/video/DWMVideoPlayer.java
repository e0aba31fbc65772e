/*
 * Plays a lesson video in a RelativeLayout, either through an embedded YouTube fragment or through
 * an ExoPlayer HLS stream whose URL is first fetched from the server; the origin string of the
 * holder given to setVideoHolder decides which. The owning activity picks one of three layouts in
 * the constructor. The host then calls setVideoHolder and startPlayback, or the user taps the play
 * icon, and the ExoPlayer path runs requestVideoUrl, sendRequest, sendUrlToPlayer and
 * initializePlayer, after which player state callbacks drive the thumbnail, spinner, retry frame
 * and completion callbacks. The host must forward onActivityPause, onActivityResume,
 * onActivityNewIntent and onActivityDestroyed so the player is released and rebuilt at its saved
 * position. Fullscreen uses two flags, one mirrored from the YouTube fragment and one for
 * ExoPlayer, and ExoPlayer fullscreen resizes static views of the course and dancercise fragments,
 * keeping their old heights in static fields for restoring.
 */
package com.pririnex.dancewithmadhuri.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.audio.AudioCapabilities;
import com.google.android.exoplayer2.audio.AudioCapabilitiesReceiver;
import com.google.android.exoplayer2.drm.DefaultDrmSessionManager;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.drm.FrameworkMediaCrypto;
import com.google.android.exoplayer2.drm.FrameworkMediaDrm;
import com.google.android.exoplayer2.drm.HttpMediaDrmCallback;
import com.google.android.exoplayer2.drm.UnsupportedDrmException;
import com.google.android.exoplayer2.mediacodec.MediaCodecRenderer;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;
import com.google.android.exoplayer2.source.BehindLiveWindowException;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlaybackControlView;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.Util;
import com.pririnex.dancewithmadhuri.DWMCourseDetailActivity;
import com.pririnex.dancewithmadhuri.DWMDancerciseDetailActivity;
import com.pririnex.dancewithmadhuri.DWMLoginActivity;
import com.pririnex.dancewithmadhuri.DWMSalsaApplication;
import com.pririnex.dancewithmadhuri.R;
import com.pririnex.dancewithmadhuri.client.DWMClient;
import com.pririnex.dancewithmadhuri.client.DWMImgDownloader;
import com.pririnex.dancewithmadhuri.client.DWMRequestListener;
import com.pririnex.dancewithmadhuri.client.DWMServerUtils;
import com.pririnex.dancewithmadhuri.client.DWMSession;
import com.pririnex.dancewithmadhuri.exoplayer2.EventLogger;
import com.pririnex.dancewithmadhuri.exoplayer2.TrackSelectionHelper;
import com.pririnex.dancewithmadhuri.fragments.learn.DWMCourseDetailFragment;
import com.pririnex.dancewithmadhuri.fragments.move.DWMDancerciseDetailFragment;
import com.pririnex.dancewithmadhuri.holders.DWMBaseVideoHolder;
import com.pririnex.dancewithmadhuri.holders.DWMSurpriseMeHolder;
import com.pririnex.dancewithmadhuri.parsers.DWMVideoParser;
import com.pririnex.dancewithmadhuri.utils.DWMAlertManager;
import com.pririnex.dancewithmadhuri.utils.DWMConstants;
import com.pririnex.dancewithmadhuri.utils.DWMProgressUtils;
import com.pririnex.dancewithmadhuri.utils.DWMUtils;
import com.pririnex.dancewithmadhuri.youtube.DWMYoutubeFragment;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Registers itself for ExoPlayer events, controller visibility and audio capability changes, and
 * handles its own clicks for the play icon and the two track buttons.
 */
public class DWMVideoPlayer extends RelativeLayout implements View.OnClickListener, ExoPlayer.EventListener, PlaybackControlView.VisibilityListener,
		AudioCapabilitiesReceiver.Listener {

	/**
	 * OnVideoComplete is called when a video ends normally so the host can move on;
	 * OnUpdateToServer is called when the video should only be recorded as watched, either in an
	 * interrupted sequence or just before the replay countdown starts.
	 */
	public interface VideoPlayerListener {
		void OnVideoComplete(DWMBaseVideoHolder vidHolder);

		void OnUpdateToServer(DWMBaseVideoHolder mVidHolder);
	}

	/**
	 * showAds calls this once the ad step is over, and startPlayback continues loading the video
	 * from inside it.
	 */
	public interface AdCompleteListener {
		void OnAdComplete();
	}

	/**
	 * URL from the last successful video URL request; initializePlayer builds the HLS source from
	 * it, and replay sends it to the player again without a new request.
	 */
	private String mCurrVideoUrl;
	private View mRoot;
	TextView mTxtError;
	DWMBaseVideoHolder mVidHolder;
	Context mActContext;
	VideoPlayerListener mVideoPlayerListener;
	DWMYoutubeFragment.YoutubeFullscreenListener mYoutubeFullScreenListner;
	DWMVideoController.OnVideoControllerModeListener mListner;
	DWMVideoController.OnFullScreenButtonClickListener mFullScreenListener;
	OrientationEventListener mOrientationListener;
	/**
	 * Orientation class last acted on by the sensor listener, seeded from the current
	 * configuration so that a first reading in the same class fires nothing.
	 */
	int mConfigFlag;
	private static final String TAG = "PlayerActivity";
	private AudioCapabilitiesReceiver audioCapabilitiesReceiver;

	private DataSource.Factory mediaDataSourceFactory;
	private SimpleExoPlayer player;
	private DefaultTrackSelector trackSelector;
	private TrackSelectionHelper trackSelectionHelper;
	/**
	 * Track groups already checked for unsupported formats; onTracksChanged compares by reference
	 * so each new array toasts at most once, and initializePlayer resets it so a new player is
	 * checked again.
	 */
	private TrackGroupArray lastSeenTrackGroupArray;
	private LinearLayout debugRootView;

	/**
	 * Whether the next player starts playing when ready; releasePlayer copies the old player's
	 * play-when-ready into it, so a rebuilt player keeps playing or stays paused.
	 */
	private boolean shouldAutoPlay;
	/**
	 * Static and shared by every instance, so bandwidth measured while loading one video feeds
	 * adaptive track selection for the next.
	 */
	private static final DefaultBandwidthMeter BANDWIDTH_METER = new DefaultBandwidthMeter();
	DWMYoutubeFragment frag;
	boolean videoFlag = false;
	/**
	 * ExoPlayer fullscreen state, read by onConfigurationChanged and the fullscreen button; it is
	 * separate from mPlayerIsInFullScreen, which mirrors the YouTube fragment.
	 */
	private boolean fullscreen;
	private SimpleExoPlayerView simpleExoPlayerView;
	private ImageButton audio_option, video_quality, mFullscreenButton;
	private EventLogger eventLogger;
	private Handler mainHandler;
	private boolean isDisabled;
	/**
	 * Set for the dancercise layout and by setYouTubeView, then handed to the YouTube fragment
	 * when playback starts.
	 */
	private boolean fullScreenFlag;

	private MappingTrackSelector selector;
	private int rendererIndex;
	private TrackGroupArray trackGroups;
	private boolean[] trackGroupsAdaptive;
	private MappingTrackSelector.MappedTrackInfo trackInfo;
	private MappingTrackSelector.SelectionOverride override;
	/**
	 * Static, so every player instance shares the root and id list from the most recent
	 * setViewListToHide call; HideListScreen and ShowListScreen read them.
	 */
	public static View mActivityRootView;
	public static ArrayList<Integer> mListViewId;
	/**
	 * Heights saved just before fullscreen grows the fragments' views to the screen height, and
	 * written back when the fullscreen button leaves fullscreen.
	 */
	public static int params_VidRoot_ht, params_list_ht, params_mPlayer_ht;
	/**
	 * True for the two layouts that carry a YouTube area; showYoutubePlayer and hideYoutubePlayer
	 * do nothing without it.
	 */
	private boolean isConatinsYoutubeFrag;

	/**
	 * Last orientation class derived from sensor degrees; readings in the dead zones between bands
	 * leave it unchanged.
	 */
	int currentOrientation;
	private static final String EXT_DASH = ".mpd";
	private static final String EXT_SS = ".ism";
	private static final String EXT_HLS = ".m3u8";
	public static final String CONTENT_ID_EXTRA = "content_id";
	public static final String CONTENT_TYPE_EXTRA = "content_type";
	public static final String PREFER_EXTENSION_DECODERS = "prefer_extension_decoders";
	private static final String CONTENT_EXT_EXTRA = "type";

	public static final String DRM_SCHEME_UUID_EXTRA = "drm_scheme_uuid";
	public static final String DRM_LICENSE_URL = "drm_license_url";
	public static final String DRM_KEY_REQUEST_PROPERTIES = "drm_key_request_properties";

	/**
	 * ACCEPT_ORIGINAL_SERVER accepts only cookies whose domain matches the host that sent them.
	 */
	private static final CookieManager defaultCookieManager = new CookieManager();

	static {
		defaultCookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
	}

	/**
	 * This manager is the one initExoPlayerView installs as the process-wide default
	 * CookieHandler, so it applies to every HttpURLConnection in the app.
	 */
	private static final CookieManager DEFAULT_COOKIE_MANAGER;

	static {
		DEFAULT_COOKIE_MANAGER = new CookieManager();
		DEFAULT_COOKIE_MANAGER.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
	}

	private TrackSelection.Factory adaptiveTrackSelectionFactory;

	boolean resetNormalModeOnComplete = false;
	private boolean mHasReplayOption = false, bHideZoom;
	View mVideoPlayer;
	/**
	 * When true, a finished video only shows the thumbnail and is reported through
	 * OnUpdateToServer instead of OnVideoComplete.
	 */
	private boolean mIsVideoSequenceInterrupted = false;
	private boolean mIsActivityPaused = false;
	private boolean mPlayerIsInFullScreen = false;
	FrameLayout frameLayout;
	LinearLayout mYoutubeContainer = null;
	private RelativeLayout viewLayout;
	private String video_url;
	String mVideoId;
	private static final int MENU_GROUP_TRACKS = 1;
	public  final static int TYPE_DASH = 0;
	public  final static int TYPE_SS = 1;
	public  final static int TYPE_HLS = 2;
	public  final static int TYPE_OTHER = 3;
	private static final int ID_OFFSET = 2;
	Activity activity;
	/**
	 * Set by onPlayerError. It makes initializePlayer prepare the source again on an existing
	 * player, stops sendUrlToPlayer from clearing the resume position, and makes
	 * updateButtonVisibilities show the retry frame.
	 */
	private boolean needRetrySource;
	private long resumePosition;
	/**
	 * C.INDEX_UNSET here means no saved position, so the next preparation starts at the default
	 * position.
	 */
	private int resumeWindow;
	/**
	 * Position seeked to when a new player is created; this class only ever assigns it zero.
	 */
	private long playerPosition = 0L;
	/**
	 * Inflates nothing, so mRoot and every widget stay null; only the AttributeSet constructor
	 * builds the view.
	 */
	public DWMVideoPlayer(Context context) {
		super(context);

	}

	/**
	 * Sets the visibility of each listed id found under the given root. A null list does nothing
	 * and ids not found under the root are skipped, so one list can serve layouts that lack some
	 * of the views.
	 */
	public static void updateScreenUi(int visible, ArrayList<Integer> mListViewId, View view) {
		DWMUtils.Log("VID", "mListViewId null "+(mListViewId == null));
		if (mListViewId == null) {
			return;
		}

		for (Integer id : mListViewId) {
			View child = view.findViewById(id);

			DWMUtils.Log("VID", "view null "+(child == null)+" Visibi = "+id+" ac "+R.id.rel_views);
			if (child == null) continue;

			child.setVisibility(visible);

		}
	}

	/**
	 * Classifies a stream by suffix, preferring an explicit extension over the URI's last path
	 * segment. Example: extension "m3u8" becomes ".m3u8" and gives TYPE_HLS; with no extension a
	 * path ending "manifest.mpd" gives TYPE_DASH, and a URI with no path segment gives TYPE_OTHER.
	 */
	private static int inferContentType(Uri uri, String fileExtension) {
		String lastPathSegment = !TextUtils.isEmpty(fileExtension) ? "." + fileExtension
				: uri.getLastPathSegment();
		if (lastPathSegment == null) {
			return TYPE_OTHER;
		} else if (lastPathSegment.endsWith(EXT_DASH)) {
			return TYPE_DASH;
		} else if (lastPathSegment.endsWith(EXT_SS)) {
			return TYPE_SS;
		} else if (lastPathSegment.endsWith(EXT_HLS)) {
			return TYPE_HLS;
		} else {
			return TYPE_OTHER;
		}
	}

	/**
	 * Needs an Activity context, since it is cast directly. The course screen gets the YouTube
	 * area plus ExoPlayer, the dancercise screen gets the YouTube variant only, and any other
	 * activity gets the plain ExoPlayer layout.
	 */
	public DWMVideoPlayer(final Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		activity = (Activity) context;

		if (activity instanceof DWMCourseDetailActivity) {

			mRoot = inflater.inflate(R.layout.view_player_with_youtubefrag, null);

			viewLayout = (RelativeLayout) mRoot.findViewById(R.id.root);
			mYoutubeContainer = (LinearLayout) mRoot.findViewById(R.id.rel_youtube_inner);
			frameLayout = (FrameLayout) mRoot.findViewById(R.id.Framelayout);
			isConatinsYoutubeFrag=true;

			initExoPlayerView();

		} else if (activity instanceof DWMDancerciseDetailActivity) {

			// No initExoPlayerView call in this branch, so the player view, control buttons,
			// handler and audio receiver stay unset on the dancercise screen.
			mRoot = inflater.inflate(R.layout.view_player_youtubefrag, null);

			viewLayout = (RelativeLayout) mRoot.findViewById(R.id.root);
			fullScreenFlag = true;

			isConatinsYoutubeFrag=true;

		} else {

			mRoot = inflater.inflate(R.layout.view_player, null);

			initExoPlayerView();
		}
		// Inflated with a null parent, so the root is attached here and takes its layout params
		// from this RelativeLayout.
		addView(mRoot);


		// These run after addView because they look views up in mRoot and read the current
		// configuration.
		initUi();

		initConfigFlag();
		// The listener is only created here; enableOrientationListener switches it on once
		// playback starts in portrait.
		setOrientationListener();
	}

	/**
	 * Adds the YouTube fragment layout at index 0, so it sits beneath the existing children and
	 * fills the root. Needs viewLayout, which only the course and dancercise layouts set.
	 */
	public void setYouTubeView() {


		fullScreenFlag = true;
		LayoutInflater li = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View view = li.inflate(R.layout.view_youtubefrag, null);
		viewLayout.addView(view, 0);
		LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		view.setLayoutParams(lp);

	}

	/**
	 * Inserts the ExoPlayer layout beneath the existing children of the root in the same way as
	 * setYouTubeView.
	 */
	public void setExoPlayerView() {

		LayoutInflater li = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View view = li.inflate(R.layout.view_exoplayer, null);
		viewLayout.addView(view, 0);
		LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		view.setLayoutParams(lp);

	}

	private void initUi() {

		mTxtError = (TextView) mRoot.findViewById(R.id.txt_video_error);
		// The play icon's tap is handled in onClick, which chooses between YouTube and a server
		// URL request.
		mRoot.findViewById(R.id.img_play_icon).setOnClickListener(this);
	}

	private void initConfigFlag() {
		mConfigFlag = getResources().getConfiguration().orientation;
	}

	/**
	 * Prepares the shared state initializePlayer relies on; new Handler() binds to the Looper of
	 * the thread running the constructor.
	 */
	public void initExoPlayerView() {

		shouldAutoPlay = true;
		clearResumePosition();
		mediaDataSourceFactory = buildDataSourceFactory(true);
		mainHandler = new Handler();
		// Installs the shared cookie manager only when a different handler is the default, so
		// later players do not reinstall it.
		if (CookieHandler.getDefault() != DEFAULT_COOKIE_MANAGER) {
			CookieHandler.setDefault(DEFAULT_COOKIE_MANAGER);
		}

		mRoot.findViewById(R.id.Framelayout).setOnClickListener(this);
		debugRootView = (LinearLayout) mRoot.findViewById(R.id.controls_root);
		audio_option = (ImageButton) mRoot.findViewById(R.id.audio_option);
		video_quality = (ImageButton) mRoot.findViewById(R.id.video_quality);
		mFullscreenButton = (ImageButton) mRoot.findViewById(R.id.fullscreen);
		// mFullscreenListener is a field initializer, which runs before the constructor body, so
		// it is already set when this runs from the constructor.
		mFullscreenButton.setOnClickListener(mFullscreenListener);
		audio_option.setOnClickListener(this);

		video_quality.setOnClickListener(this);
		simpleExoPlayerView = (SimpleExoPlayerView) mRoot.findViewById(R.id.player_view);
		simpleExoPlayerView.setControllerVisibilityListener(this);
		simpleExoPlayerView.requestFocus();

		// The receiver is unregistered in onActivityDestroyed.
		audioCapabilitiesReceiver = new AudioCapabilitiesReceiver(activity, this);
		audioCapabilitiesReceiver.register();

	}

	public void initYouTubePlayerView() {


		mYoutubeContainer = (LinearLayout) mRoot.findViewById(R.id.rel_youtube_inner);

	}

	/**
	 * Maps sensor degrees to a class: 60 to 119 and 240 to 299 are landscape, 150 to 209 is
	 * portrait, and 330 through 29 is also portrait. Readings between the bands keep the last
	 * class and clear sensorChange. Example: 90 with mConfigFlag portrait records landscape and
	 * calls onDeviceConfigChange; a later 180 records portrait but calls nothing, since only
	 * landscape is acted on. ORIENTATION_UNKNOWN (-1) falls into the portrait branch but is
	 * filtered before any call.
	 */
	private void setOrientationListener() {
		mOrientationListener = new OrientationEventListener(getContext(), SensorManager.SENSOR_DELAY_UI) {
			@Override
			public void onOrientationChanged(int orientation) {

				boolean sensorChange = true;
				if ((orientation < 330 && orientation >= 30)) {

					if (orientation >= 60 && orientation < 120) {
						currentOrientation = Configuration.ORIENTATION_LANDSCAPE;
					} else if (orientation >= 150 && orientation < 210) {
						currentOrientation = Configuration.ORIENTATION_PORTRAIT;
					} else if (orientation >= 240 && orientation < 300) {
						currentOrientation = Configuration.ORIENTATION_LANDSCAPE;
					} else {
						sensorChange = false;
					}
				} else {
					currentOrientation = Configuration.ORIENTATION_PORTRAIT;
				}

				// Only a change of class is acted on, so steady readings within one band fire
				// nothing.
				if (currentOrientation != mConfigFlag) {
					mConfigFlag = currentOrientation;

					if (sensorChange && orientation != -1) {
						if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
							onDeviceConfigChange(currentOrientation);
						}

					}
				}
			}
		};
	}

	/**
	 * For a YouTube video, landscape asks the fragment to go fullscreen; for an ExoPlayer video,
	 * landscape forces a turned orientation through ChangeOrientation unless already fullscreen.
	 * Portrait only logs.
	 */
	private void onDeviceConfigChange(int currentOrientation) {
		DWMUtils.Log("Testuser", "ConfigChange" + " " + currentOrientation);
		if (null != mVidHolder && mVidHolder.getmVideoOrigin() != null && mVidHolder.getmVideoOrigin().equalsIgnoreCase("youtube")) {

			DWMYoutubeFragment youtubeFragment = getYoutubeFragmentFromContainer();
			if (youtubeFragment != null) {
				if (Configuration.ORIENTATION_LANDSCAPE == currentOrientation) {
					youtubeFragment.setFullscreen(true);
					DWMUtils.Log("Testuser", "Youtube Inside Fullscreen ConfigChange Port-->Land");

				}
			}
		} else {
			if (null != player) {
				if (Configuration.ORIENTATION_PORTRAIT == currentOrientation) {
					DWMUtils.Log("Testuser", "Inside the Normal Screeen ConfigChange");
				} else if (Configuration.ORIENTATION_LANDSCAPE == currentOrientation) {
					if ((null != player) && !isFullScreen()) {
						ChangeOrientation();

					}

					DWMUtils.Log("Testuser", "JWplayer Inside Fullscreen ConfigChange from Port-->Land");
				}
			}


		}
	}

	public void resetToNormalOnComplete() {
		resetNormalModeOnComplete = true;
	}

	public void hideZoomButton() {
		bHideZoom = true;
	}

	public void setVideoPlayerListner(VideoPlayerListener vidListner) {
		mVideoPlayerListener = vidListner;
	}

	public void setVideoFullScreenListner(DWMVideoController.OnVideoControllerModeListener listner) {
		mListner = listner;
	}

	/**
	 * Stores into static fields, so the latest call from any instance decides which views
	 * HideListScreen and ShowListScreen toggle.
	 */
	public void setViewListToHide(View activityRootView, View videoPlayer, ArrayList<Integer> mListViewId) {
		this.mActivityRootView = activityRootView;
		this.mVideoPlayer = videoPlayer;
		this.mListViewId = mListViewId;
	}

	/**
	 * Returns the flag mirrored from the YouTube fragment, not the ExoPlayer fullscreen flag.
	 */
	public boolean isInFullScreenMode() {
		return mPlayerIsInFullScreen;
	}

	/**
	 * Acts only on YouTube videos, asking the fragment to leave fullscreen; the ExoPlayer
	 * fullscreen flag is left as it is.
	 */
	public void resetFullScreenMode() {
		if (isPlayerInFullScreen()) {
			if (null != mVidHolder && mVidHolder.getmVideoOrigin() != null && mVidHolder.getmVideoOrigin().equalsIgnoreCase("youtube")) {
				DWMYoutubeFragment frag = getYoutubeFragmentFromContainer();
				frag.setFullscreen(false);
			}
		}
	}

	public void setYoutubeFullScreenListner(DWMYoutubeFragment.YoutubeFullscreenListener listner) {
		mYoutubeFullScreenListner = listner;
	}

	/**
	 * A null holder only shows the thumbnail in an interrupted sequence. Otherwise it stores the
	 * holder, clears a pending retry, shows and loads the thumbnail, and for YouTube wires the
	 * fragment's fullscreen and completion listeners; other origins hide the YouTube area except
	 * on the dancercise screen. Playback does not start here.
	 */
	public void setVideoHolder(Activity context, DWMBaseVideoHolder holder) {
		if (holder == null) {
			if (mIsVideoSequenceInterrupted) showThumbnail(true);
			return;
		}
		DWMUtils.Log("VID", "Vid " + holder.toString());
		mVidHolder = holder;
		needRetrySource = false;
		mActContext = context;

		mVideoId = mVidHolder.getmVideoId();
		mTxtError.setVisibility(View.GONE);

		((ImageView) mRoot.findViewById(R.id.img_video_thumbnail)).setImageResource(0);
		mRoot.findViewById(R.id.img_video_thumbnail).setVisibility(View.VISIBLE);
		DWMUtils.Log("IMG", " === url  " + holder.getmVideoThumb());
		// Thumbnails for the ExoPlayer origin load through setImageThumbnail and all others
		// through setImageSource, both falling back to the same default drawable.
		if (holder != null && holder.getmVideoOrigin() != null && holder.getmVideoOrigin().equals("bitgravity")) {
			DWMImgDownloader.setImageThumbnail((ImageView) mRoot.findViewById(R.id.img_video_thumbnail), holder.getmVideoThumb(), R.drawable.default_m);
		} else {
			DWMImgDownloader.setImageSource((ImageView) mRoot.findViewById(R.id.img_video_thumbnail), holder.getmVideoThumb(), R.drawable.default_m);
		}
		if (null != mVidHolder.getmVideoOrigin()) {

			if (mVidHolder.getmVideoOrigin().equalsIgnoreCase("youtube")) {
				DWMProgressUtils.hideProgressBar(findViewById(R.id.root), R.id.progressBar);
				showYoutubePlayer();
				DWMYoutubeFragment f = getYoutubeFragmentFromContainer();
				if (null != f) {
					f.setYoutubeFullscreenListener(mYoutubeFullScreenListner);
					f.setVideoFullscreenVariableListener(fullscreenVariableListener);
					// Follows the same ending rules as onPlayerStateChanged, plus a 4000 ms replay
					// countdown when the replay option is on.
					f.setVideoHolder(mVidHolder, new DWMYoutubeFragment.YoutubeVideoCompletionListener() {
						@Override
						public void onYoutubeVideoCompletion(DWMBaseVideoHolder vidHolder) {
							DWMUtils.Log("REL", "onCompletion ------ Video Complete");
							View youtubearea = findViewById(R.id.rel_youtube);
							youtubearea.setVisibility(View.GONE);

							if (mIsVideoSequenceInterrupted) {

								showThumbnail(true);
								if (mVideoPlayerListener != null) mVideoPlayerListener.OnUpdateToServer(mVidHolder);

							} else {
								if (mHasReplayOption) showReplayFrame(4000);
								else if (mVideoPlayerListener != null) mVideoPlayerListener.OnVideoComplete(mVidHolder);
							}

						}
					});
				}

			} else if (!(activity instanceof DWMDancerciseDetailActivity)) {
				hideYoutubePlayer();
			}
		}
	}

	/**
	 * On the course screen the ExoPlayer frame is hidden and the shared YouTube container
	 * attached; on the dancercise screen the layout already holds the YouTube area, so only
	 * visibility changes.
	 */
	private void showYoutubePlayer() {
		if (isConatinsYoutubeFrag) {
			if (!(activity instanceof DWMDancerciseDetailActivity)) {
				View frameLayout = findViewById(R.id.Framelayout);
				frameLayout.setVisibility(View.GONE);

				addYoutubePlayer();
			}
			mTxtError.setVisibility(View.GONE);
			View youtubearea = findViewById(R.id.rel_youtube);
			youtubearea.setVisibility(View.VISIBLE);
		}
	}

	private void removeChildViews(ViewGroup viewGroup) {
		viewGroup.removeAllViews();
	}

	/**
	 * Removing all children detaches mYoutubeContainer, so addYoutubePlayer can attach it again
	 * later without a parent conflict.
	 */
	private void hideYoutubePlayer() {
		if (isConatinsYoutubeFrag) {
			removeChildViews((LinearLayout) findViewById(R.id.rel_youtube));
			findViewById(R.id.rel_youtube).setVisibility(View.GONE);
			findViewById(R.id.Framelayout).setVisibility(View.VISIBLE);
		}
	}

	private void addYoutubePlayer() {
		// Skips the add while the container already sits in a LinearLayout, since adding a view
		// that has a parent throws IllegalStateException.
		if (!youtubePlayerContainerHasParent()) {
			LinearLayout youtubearea = (LinearLayout) findViewById(R.id.rel_youtube);
			youtubearea.addView(mYoutubeContainer);
		}
	}

	private boolean youtubePlayerContainerHasParent() {
		return mYoutubeContainer.getParent() instanceof LinearLayout;
	}

	/**
	 * Removes the YouTube fragment only while the activity is not finishing; commit schedules the
	 * removal rather than running it at once.
	 */
	public void onDestroyViewOfFragment() {

		if (!((Activity) getContext()).isFinishing()) {

			if (isConatinsYoutubeFrag) {
				FragmentManager fragmentManager = ((FragmentActivity) getContext()).getSupportFragmentManager();
				DWMYoutubeFragment youtubeFragment = getYoutubeFragmentFromContainer();
				if (null != youtubeFragment) {
					FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
					fragmentTransaction.remove(youtubeFragment);
					fragmentTransaction.commit();

				}
			}
		}
	}

	/**
	 * Looks the fragment up by container id in the activity's support fragment manager and returns
	 * null when none is attached there.
	 */
	private DWMYoutubeFragment getYoutubeFragmentFromContainer() {
		DWMYoutubeFragment frag = (DWMYoutubeFragment) ((FragmentActivity) getContext()).getSupportFragmentManager()
				.findFragmentById(R.id.youtube_container_fragment);
		return frag;
	}

	/**
	 * With an ad, the rest runs from the ad callback, which showAds invokes at once. The ad path
	 * sends every origin other than the exact ExoPlayer origin string to YouTube, while the direct
	 * path matches YouTube case-insensitively and starts nothing for any other origin.
	 */
	public void startPlayback(boolean isAdRequired) {

		if (isAdRequired) {

			showAds(new AdCompleteListener() {

				@Override
				public void OnAdComplete() {
					DWMUtils.Log(" Ad complete ------ ");
					if (mVidHolder == null) try {
						throw new Exception("Please set Video Holder");
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (mVidHolder.getmVideoOrigin().equals("bitgravity")) {
						DWMProgressUtils.showProgressBar(getContext(), findViewById(R.id.root), R.id.progressBar);
						requestVideoUrl();
					} else {
						startYoutubePlayer();
					}
				}
			});

		} else {

			if (mVidHolder == null) try {
				throw new Exception("Please set Video Holder");
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (mVidHolder.getmVideoOrigin().equals("bitgravity")) {
				DWMProgressUtils.showProgressBar(getContext(), findViewById(R.id.root), R.id.progressBar);
				requestVideoUrl();
			} else if (mVidHolder.getmVideoOrigin().equalsIgnoreCase("youtube")) {
				startYoutubePlayer();
			}
		}
	}

	public boolean isPlayerInFullScreen() {
		return mPlayerIsInFullScreen;
	}

	/**
	 * Pushes a fullscreen state into the fragment without asking it to change layout; does nothing
	 * when no fragment is attached.
	 */
	private void updateTheScreenModeInYoutubeFragment(boolean setFullScreen) {
		DWMYoutubeFragment frag = getYoutubeFragmentFromContainer();
		if (frag != null) frag.setYoutubeFullscreenVariable(setFullScreen);
	}

	/**
	 * Hides the thumbnail and releases ExoPlayer if the current holder streams through it, then
	 * starts the fragment with both fullscreen flags. The orientation listener is enabled only
	 * when the fragment exists.
	 */
	private void startYoutubePlayer() {
		showThumbnail(false);
		stopExoPlayer();
		DWMYoutubeFragment frag = getYoutubeFragmentFromContainer();
		if (frag != null) {
			enableOrientationListener();
			frag.startYoutubePlayback(isPlayerInFullScreen(),fullScreenFlag);
			DWMUtils.Log("TestUser", "Sartcommand delivered");
		}

	}

	/**
	 * Seeks to zero before releasing, so releasePlayer saves its resume position after the seek.
	 */
	public void stopPlayback() {
		showThumbnail(true);
		if (player != null) {
			playerPosition = 0;
			player.seekTo(playerPosition);
		}
		releasePlayer();
	}

	public void setFullScreenToggleListener(DWMVideoController.OnFullScreenButtonClickListener listener) {
		mFullScreenListener = listener;
	}

	public void setReplayOptionForVideo(boolean hasReplay) {
		mHasReplayOption = hasReplay;
	}

	public void setVideoSequenceInterrupted(boolean isInterrupted) {
		mIsVideoSequenceInterrupted = isInterrupted;
	}

	/**
	 * Puts the view into a loading state, then requests the stream URL for mVideoId. The lesson id
	 * goes in the first list and the stream options in the second, both passed on to
	 * DWMClient.request.
	 */
	private void requestVideoUrl() {

		showThumbnail(false);
		hideRetryFrame();
		if (!(activity instanceof DWMDancerciseDetailActivity)) {
			hideYoutubePlayer();
		}
		DWMProgressUtils.showProgressBar(getContext(), findViewById(R.id.root), R.id.progressBar);
		mTxtError.setVisibility(View.GONE);

		DWMVideoParser dp = new DWMVideoParser();

		// add  parameters
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();

		// Honeycomb and later ask for HLS, matching the HlsMediaSource built in initializePlayer;
		// older releases ask for a progressive stream at height 180.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

			List<NameValuePair> param = new ArrayList<NameValuePair>();
			param.add(new BasicNameValuePair("lesson", (mVideoId)));
			String req_type = "hls";//"dash"|"smooth"|"progressive"

			DWMUtils.Log("URL", "DASH");
			DWMUtils.Log("URL", "VideoId" + mVideoId);
			paramList.add(new BasicNameValuePair("stream", req_type));
			sendRequest(param, paramList, dp);
		} else {
			List rtspURL = new ArrayList();
			rtspURL.add(new BasicNameValuePair("lesson", (mVideoId)));
			String req_type = "progressive";//"dash"|"smooth"|"progressive"
			DWMUtils.Log("URL", "RTSP");
			paramList.add(new BasicNameValuePair("stream", req_type));
			paramList.add(new BasicNameValuePair("height", "180"));
			DWMUtils.Log("URL", "rtspURL IS" + rtspURL);

			sendRequest(rtspURL, paramList, dp);
		}

	}

	private void sendRequest(List<NameValuePair> param, List<NameValuePair> paramList, DWMVideoParser videoParser) {
		mTxtError.setVisibility(View.GONE);
		// Request type 125 is also the code that the retry button checks. Result 613 leads to the
		// retry, with the login prompt for a logged-out user. Any other non-zero result shows the
		// error text.
		DWMClient.getInstance().request(getContext(), DWMServerUtils.REQ_VIDEO_URL, param, null, paramList, videoParser, new DWMRequestListener() {

			@Override
			public void onComplete(int requestType, int resultCode) {
				// On success the URL is cached before playing, so replay can reuse it without
				// another request.
				if (resultCode == 0) {
					mCurrVideoUrl = videoParser.getVideoUrl();

					DWMUtils.Log(" UrlSUCCESS" + videoParser.getVideoUrl());
					sendUrlToPlayer(videoParser.getVideoUrl());
				} else if (resultCode == DWMConstants.ERROR_CODE_SERVER_NOT_ACCESSIBLE) {

					DWMUtils.Log("UrlNot ACCESS" + videoParser.getVideoUrl());
					requestLoginAlert();
					DWMProgressUtils.hideProgressBar(findViewById(R.id.root), R.id.progressBar);
					showRetryFrame(DWMServerUtils.REQ_VIDEO_URL);
				} else {
					DWMProgressUtils.hideProgressBar(findViewById(R.id.root), R.id.progressBar);
					mTxtError.setVisibility(VISIBLE);
				}

			}
		}, null);
	}

	/**
	 * Only logs the Wi-Fi RSSI in dBm; nothing is stored or returned.
	 */
	private void calculateBandWidth() {

		WifiManager wifiManager = (WifiManager) DWMSalsaApplication.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);

		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		int level = wifiInfo.getRssi();
		DWMUtils.Log("URL", "signalStrength :" + level);

	}

	/**
	 * Each call replaces the retry button's listener. Only the video URL request type has a retry
	 * action, so any other type shows a frame whose button does nothing.
	 */
	private void showRetryFrame(final int req_type) {
		showThumbnail(false);
		View retry = mRoot.findViewById(R.id.retry_frame);
		retry.setVisibility(View.VISIBLE);
		ImageView btnRetry = (ImageView) retry.findViewById(R.id.retry_btn);

		btnRetry.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (req_type == DWMServerUtils.REQ_VIDEO_URL) {
					requestVideoUrl();
				}

			}
		});
	}

	private void hideRetryFrame() {
		// INVISIBLE keeps the frame's space in the layout, unlike the GONE used for the other
		// overlays.
		mRoot.findViewById(R.id.retry_frame).setVisibility(View.INVISIBLE);
	}

	/**
	 * Only the ExoPlayer origin holds a player, so only it is released; releasePlayer keeps the
	 * position and play state for onActivityResume.
	 */
	public void onActivityPause() {
		if (mVidHolder != null && mVidHolder.getmVideoOrigin().equalsIgnoreCase("bitgravity")) {
			releasePlayer();
		}

	}

	/**
	 * Switches sensor tracking on only while the screen is portrait, where a turn to landscape
	 * leads to onDeviceConfigChange; without an orientation sensor the listener is disabled
	 * instead.
	 */
	private void enableOrientationListener() {
		if (DWMUtils.isPortrait(getContext())) {
			if (mOrientationListener != null) {
				if (mOrientationListener.canDetectOrientation()) mOrientationListener.enable();
				else mOrientationListener.disable();
			}
		}
	}

	/**
	 * For the ExoPlayer origin, a released player is rebuilt and prepared at the saved resume
	 * position; an existing player is prepared again only while a retry is pending. Exceptions are
	 * logged, not thrown.
	 */
	public void onActivityResume() {
		if (mVidHolder != null && mVidHolder.getmVideoOrigin().equalsIgnoreCase("bitgravity")) {
			try {
				if (player == null) {
					initializePlayer();
				} else {
					initializePlayer();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		mIsActivityPaused = false;
	}

	/**
	 * Clearing the resume position and storing the new intent make the next initializePlayer start
	 * from the beginning and read DRM and decoder options from the new intent's extras.
	 */
	public void onActivityNewIntent(Intent intent) {
		releasePlayer();
		shouldAutoPlay = true;
		clearResumePosition();
		activity.setIntent(intent);

	}

	/**
	 * Locks landscape when the new configuration is landscape, or when the YouTube fragment
	 * reports fullscreen; a portrait change outside fullscreen leaves the requested orientation
	 * alone.
	 */
	public void onActivityConfigChange(Configuration newConfig) {

		Log.v("Testuser", "OnConfig Change");
		if (!DWMUtils.isPortrait(getContext())) {
			((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else if (isPlayerInFullScreen()) {
			((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
	}

	/**
	 * initializePlayer reads mCurrVideoUrl rather than the argument. A fresh request clears the
	 * resume position so the video starts over, while a pending retry keeps it.
	 */
	private void sendUrlToPlayer(String statement) {
		DWMUtils.Log(" send url to player ------ ");
		stopExoPlayer();
		if (!needRetrySource) clearResumePosition();
		if (!(activity instanceof DWMDancerciseDetailActivity)) {
			hideYoutubePlayer();
		}
		DWMProgressUtils.hideProgressBar(findViewById(R.id.root), R.id.progressBar);
		startVideoPlay();
		enableOrientationListener();

	}

	/**
	 * Releases only when the current holder streams through ExoPlayer; with a YouTube holder any
	 * existing player is left as it is.
	 */
	private void stopExoPlayer() {
		if (mVidHolder != null && mVidHolder.getmVideoOrigin().equalsIgnoreCase("bitgravity")) {
			releasePlayer();
		}
	}

	/**
	 * initializePlayer itself decides whether to build a new player or prepare an existing one
	 * again.
	 */
	private void startVideoPlay() {

		if (player == null) {
			initializePlayer();
		} else {
			initializePlayer();
		}
	}

	public void showReplayFrame(long gapTime) {
		final View replay = mRoot.findViewById(R.id.replay_frame);
		// The video is reported to the server before the countdown starts, so it counts even if
		// the user chooses replay.
		if (mVideoPlayerListener != null) {
			mVideoPlayerListener.OnUpdateToServer(mVidHolder);
			DWMUtils.Log("Timer1", "Update to server called");
		}
		// This counts down gapTime in 1 s ticks, so 4000 shows about 3, 2, 1. On finish it resets
		// and releases the player and reports completion. For YouTube videos player may be null,
		// and then the player steps are skipped.
		final CountDownTimer timer = new CountDownTimer(gapTime, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {

				TextView mTxtTimeRem = (TextView) replay.findViewById(R.id.txt_remaining_time);

				mTxtTimeRem.setText(replay.getContext().getString(R.string.video_remaining_sec, (millisUntilFinished / 1000)));
			}

			@Override
			public void onFinish() {

				try {

					replay.setVisibility(View.GONE);
					if (mVideoPlayerListener != null) {
						playerPosition = 0;
						if (player != null) {
							player.seekTo(playerPosition);
							player.release();
						}
						mVideoPlayerListener.OnVideoComplete(mVidHolder);
						DWMUtils.Log("Timer1", "onFinish() called");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}.start();
		showThumbnail(false);
		replay.setVisibility(View.VISIBLE);
		final ImageView imgReplay = (ImageView) replay.findViewById(R.id.replay_btn);
		imgReplay.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				replay.setVisibility(View.GONE);
				// Cancelling first stops onFinish from reporting completion after the user chose
				// to replay.
				timer.cancel();
				// Replaying an ExoPlayer video sends the cached URL to the player again; no new
				// server request is made.
				if (mVidHolder.getmVideoOrigin().equalsIgnoreCase("youtube")) {
					showYoutubePlayer();
					startYoutubePlayer();
				} else {

					showThumbnail(true);
					DWMProgressUtils.showProgressBar(getContext(), findViewById(R.id.root), R.id.progressBar);

					sendUrlToPlayer(mCurrVideoUrl);
				}

			}
		});

	}

	/**
	 * Keeps mPlayerIsInFullScreen in step with the YouTube fragment; setVideoHolder hands it to
	 * the fragment.
	 */
	DWMYoutubeFragment.VideoFullscreenVariableListener fullscreenVariableListener = new DWMYoutubeFragment.VideoFullscreenVariableListener() {

		@Override
		public void onPlayerScreenChange(boolean isFullscreen) {
			setFullScreenVariable(isFullscreen);
		}
	};

	private void setFullScreenVariable(boolean isFullscreen) {
		mPlayerIsInFullScreen = isFullscreen;
	}

	/**
	 * The thumbnail and play icon always change together, so the play icon can be tapped only
	 * while the thumbnail is up.
	 */
	private void showThumbnail(boolean visible) {
		DWMUtils.Log("SRP", "showThumbnail " + visible);

		if (visible) {
			mRoot.findViewById(R.id.img_video_thumbnail).setVisibility(View.VISIBLE);
			mRoot.findViewById(R.id.img_play_icon).setVisibility(View.VISIBLE);
		} else {
			mRoot.findViewById(R.id.img_video_thumbnail).setVisibility(View.GONE);
			mRoot.findViewById(R.id.img_play_icon).setVisibility(View.GONE);
		}
	}

	/**
	 * Hides the controls row while the host scrolls; the controller's next visibility change shows
	 * it again through onVisibilityChange.
	 */
	public void onActivityScrollChanged() {
		debugRootView.setVisibility(View.GONE);

	}

	/**
	 * Rebuilds the player so its renderers pick up the new audio output; releasePlayer saves the
	 * position, the new player resumes there, and the earlier play-when-ready state is kept.
	 */
	@Override
	public void onAudioCapabilitiesChanged(AudioCapabilities audioCapabilities) {
		if (player == null) {
			return;
		}
		boolean playWhenReady = player.getPlayWhenReady();
		releasePlayer();
		shouldAutoPlay = playWhenReady;
		initializePlayer();
	}

	@Override
	public void onClick(View v) {

		// trackSelector is null before the first player and after release, so these checks skip
		// the dialog when tapped at those times.
		if (v == video_quality && trackSelector != null && trackSelector.getCurrentMappedTrackInfo() != null) {
			// The button's tag holds the renderer index set in updateButtonVisibilities, and the
			// cast expects that tag to be set.
			trackSelectionHelper.showSelectionDialog(activity, activity.getString(R.string.video), trackSelector.getCurrentMappedTrackInfo(),
					(int) v.getTag(), v);
		}

		if (v == audio_option && trackSelector != null && trackSelector.getCurrentMappedTrackInfo() != null) {
			trackSelectionHelper.showSelectionDialog(activity, activity.getString(R.string.audio), trackSelector.getCurrentMappedTrackInfo(),
					(int) v.getTag(), v);
		}

		// A YouTube holder titled "dancer" starts YouTube without attaching the container; a
		// surprise-me holder or any other "dancer" holder requests a stream URL; other YouTube
		// holders attach and start YouTube; everything else requests a URL.
		if (v.getId() == R.id.img_play_icon) {
			if (mVidHolder == null) {
				return;
			}
			// The check on "dancer" is null-safe, so a YouTube holder with a null title falls
			// through to the later checks. Later checks guard against null.
			if (mVidHolder.getmVideoOrigin().equalsIgnoreCase("youtube") && "dancer".equals(mVidHolder.getmTitle())) {
				startYoutubePlayer();
			} else {

				if (mVidHolder instanceof DWMSurpriseMeHolder ||
						(mVidHolder.getmTitle() != null && mVidHolder.getmTitle().equals("dancer"))) {

					requestVideoUrl();

				} else if (mVidHolder != null && mVidHolder.getmVideoOrigin().equalsIgnoreCase("youtube")) {
					showYoutubePlayer();
					startYoutubePlayer();
				} else {

					requestVideoUrl();
				}
			}

		}

	}


	private void showAds(final AdCompleteListener listener) {
		// Stand-in: no ad service is run here, so the ad counts as shown and playback goes on.
		listener.OnAdComplete();
	}

	/**
	 * Undoes what the constructor and initExoPlayerView set up: the audio capabilities receiver,
	 * the sensor listener and the player.
	 */
	public void onActivityDestroyed() {
		if (audioCapabilitiesReceiver != null) {
			audioCapabilitiesReceiver.unregister();
		}
		if (mOrientationListener != null) mOrientationListener.disable();
		releasePlayer();

	}

	private void showControls() {
		debugRootView.setVisibility(View.VISIBLE);
	}

	/**
	 * Both orientations lead to DoFullscreenVideo, which requests the opposite orientation;
	 * exceptions are logged.
	 */
	public void ChangeOrientation() {
		try {

			switch (getResources().getConfiguration().orientation) {
				case Configuration.ORIENTATION_PORTRAIT:
					DoFullscreenVideo();
					break;
				case Configuration.ORIENTATION_LANDSCAPE:
					DoFullscreenVideo();
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Requests the opposite orientation, picking normal or reverse from the current display
	 * rotation. Example: a portrait screen at ROTATION_0 or ROTATION_90 requests landscape and
	 * otherwise reverse landscape; a landscape screen at ROTATION_90 or ROTATION_180 requests
	 * reverse portrait and otherwise portrait. Before Froyo, getRotation is not available, so
	 * plain landscape or portrait is requested.
	 */
	public void DoFullscreenVideo() {
		try {

			switch (getResources().getConfiguration().orientation) {
				case Configuration.ORIENTATION_PORTRAIT:
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
						activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
						break;
					}

					final int orientation = activity.getWindowManager().getDefaultDisplay().getRotation();

					if (orientation == Surface.ROTATION_0 || orientation == Surface.ROTATION_90) {
						/*
						 * Rotate the device by 90 degrees in counter clockwise direction, Activity will not rotated automatically, so force
						 * it to change orientation
						 */
						activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					} else
					/*
					 * Rotate the device by 90 degrees in clockwise direction, Activity will not rotated automatically, so force it to change
					 * orientation
					 */
						activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
					break;

				case Configuration.ORIENTATION_LANDSCAPE:
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
						activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
						break;
					}
					final int screenOrientation = activity.getWindowManager().getDefaultDisplay().getRotation();

					if (screenOrientation == Surface.ROTATION_90 || screenOrientation == Surface.ROTATION_180)

						/*
						 * Rotate the device by 180 degrees in counter clockwise direction, Activity will not rotated automatically, so force
						 * it to change orientation
						 */
						activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
					else
					/* Rotate the device by 180 degrees in clock wise direction, Activity will not rotated automatically, so force it to
					 * change orientation */
						activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Acts only with a live ExoPlayer and outside fullscreen. Portrait clears the padding;
	 * landscape turns the fullscreen flag on and, for the ExoPlayer origin, pads by the status
	 * bar, hides the action bar and listed views, and grows the course and dancercise views to the
	 * screen height, saving their old heights for the fullscreen button to restore.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (player==null)return;
		if (!isFullScreen()) try {
			switch (getResources().getConfiguration().orientation) {
				case Configuration.ORIENTATION_PORTRAIT:
					simpleExoPlayerView.setPadding(0, 0, 0, 0);
					break;

				case Configuration.ORIENTATION_LANDSCAPE:
					doToggleFullscreen();
					if (mVidHolder != null && mVidHolder.getmVideoOrigin().equalsIgnoreCase("bitgravity")) {
						try {
							setFullScreen(true);
							int istatusBarHeight=0;

							// status bar height
							try {
								Rect r = new Rect();
								((Activity) getContext()).getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
								// The top of the visible display frame gives the status bar
								// height, used as bottom padding for the player view.
								istatusBarHeight = r.top;
							}
							catch (Exception ex) {ex.printStackTrace();}

							simpleExoPlayerView.setPadding(0, 0, 0, istatusBarHeight);
							DWMCourseDetailFragment.HideActionbar(true);
							HideListScreen();

							// getMetrics gives the size without system decorations, while the
							// fullscreen button uses getRealMetrics, so the two paths can set
							// different heights.
							DisplayMetrics metrics = new DisplayMetrics();
							activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
							int screenHt = metrics.heightPixels;

							if (DWMCourseDetailFragment.mTimelineList != null) {
								DWMCourseDetailFragment.mTimelineList.smoothScrollToPosition(0, 0);
								DWMCourseDetailFragment.mTimelineList.smoothScrollToPositionFromTop(0, 0);

								// The old height is stored before it is overwritten, so leaving
								// fullscreen can put it back.
								ViewGroup.LayoutParams params = DWMCourseDetailFragment.mTimelineList.getLayoutParams();
								params_list_ht = params.height;
								params.height = screenHt;
								DWMCourseDetailFragment.mTimelineList.setLayoutParams(params);
								DWMCourseDetailFragment.mTimelineList.requestLayout();
								// Consuming ACTION_DOWN keeps the enlarged list from scrolling
								// under touch while it fills the screen.
								DWMCourseDetailFragment.mTimelineList.setOnTouchListener(new OnTouchListener() {
									@Override
									public boolean onTouch(View v, MotionEvent event) {
										if (event.getAction() == MotionEvent.ACTION_DOWN) {
											DWMCourseDetailFragment.mTimelineList.smoothScrollBy(0, 0);
											return true;
										}
										return false;
									}
								});
							}

							if (DWMCourseDetailFragment.linVidRoot1 != null) {
								ViewGroup.LayoutParams params = DWMCourseDetailFragment.linVidRoot1.getLayoutParams();
								params_VidRoot_ht = params.height;
								params.height = screenHt;
								DWMCourseDetailFragment.linVidRoot1.setLayoutParams(params);
								DWMCourseDetailFragment.linVidRoot1.requestLayout();
							}

							if (DWMCourseDetailFragment.mPlayer != null) {
								ViewGroup.LayoutParams params = DWMCourseDetailFragment.mPlayer.getLayoutParams();
								params_mPlayer_ht = params.height;
								params.height = screenHt;
								DWMCourseDetailFragment.mPlayer.setLayoutParams(params);
								DWMCourseDetailFragment.mPlayer.requestLayout();
							}

							Log.e("Fullscreen", "complete");
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Runs after the course block whatever the host, so on either screen the
						// static views that exist are resized; both blocks write the same
						// saved-height fields, so where both exist the dancercise heights are the
						// ones kept.
						try {
							if (DWMDancerciseDetailActivity.group != null)
								DWMDancerciseDetailActivity.group.setVisibility(View.GONE);
							HideListScreen();

							DisplayMetrics metrics = new DisplayMetrics();
							activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
							int screenHt = metrics.heightPixels;

							if (DWMDancerciseDetailFragment.linVidRoot1 != null) {

								ViewGroup.LayoutParams params = DWMDancerciseDetailFragment.linVidRoot1.getLayoutParams();

								params_VidRoot_ht = params.height;
								params.height = screenHt;
								DWMDancerciseDetailFragment.linVidRoot1.setLayoutParams(params);
								DWMDancerciseDetailFragment.linVidRoot1.requestLayout();

							}

							if (DWMDancerciseDetailFragment.mPlayer != null) {
								ViewGroup.LayoutParams params = DWMDancerciseDetailFragment.mPlayer.getLayoutParams();
								params_mPlayer_ht = params.height;
								params.height = screenHt;
								DWMDancerciseDetailFragment.mPlayer.setLayoutParams(params);
								DWMDancerciseDetailFragment.mPlayer.requestLayout();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Any key shows the controller first; keys the normal dispatch does not consume go to the
	 * player view as media keys.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		simpleExoPlayerView.showController();
		return super.dispatchKeyEvent(event) || simpleExoPlayerView.dispatchMediaKeyEvent(event);
	}

	/**
	 * Keeps the custom controls row in step with the ExoPlayer controller's visibility.
	 */
	@Override
	public void onVisibilityChange(int visibility) {
		debugRootView.setVisibility(visibility);
	}

	// Internal methods
	private void initializePlayer() {
		// Builds a player only when none exists, configured from the activity intent's extras,
		// then prepares the HLS source when the player is new or a retry is pending; an existing
		// player with no pending retry is left as it is.
		getAudioFocus();
		Log.d("player started", "true");
		Intent intent = activity.getIntent();

		boolean needNewPlayer = player == null;
		if (needNewPlayer) {
			boolean preferExtensionDecoders = intent.getBooleanExtra(PREFER_EXTENSION_DECODERS, false);
			// A UUID extra turns DRM on; a malformed UUID string makes UUID.fromString throw
			// IllegalArgumentException.
			UUID drmSchemeUuid = intent.hasExtra(DRM_SCHEME_UUID_EXTRA) ? UUID.fromString(intent.getStringExtra(DRM_SCHEME_UUID_EXTRA)) : null;
			DrmSessionManager<FrameworkMediaCrypto> drmSessionManager = null;
			if (drmSchemeUuid != null) {
				String drmLicenseUrl = intent.getStringExtra(DRM_LICENSE_URL);
				String[] keyRequestPropertiesArray = intent.getStringArrayExtra(DRM_KEY_REQUEST_PROPERTIES);

				try {
					drmSessionManager = buildDrmSessionManager(drmSchemeUuid, drmLicenseUrl, keyRequestPropertiesArray);
				} catch (UnsupportedDrmException e) {
					// Below API 18 DRM is reported as unsupported outright, otherwise as an
					// unsupported scheme or an unknown reason; the player is then not created.
					int errorStringId = Util.SDK_INT < 18 ? R.string.error_drm_not_supported
							: (e.reason == UnsupportedDrmException.REASON_UNSUPPORTED_SCHEME ? R.string.error_drm_unsupported_scheme
							: R.string.error_drm_unknown);
					showToast(errorStringId);
					return;
				}
			}

			// Extension renderers are used only if the application enables them; the intent extra
			// then chooses between preferring them and merely allowing them.
			@DefaultRenderersFactory.ExtensionRendererMode int extensionRendererMode = ((DWMSalsaApplication) activity.getApplication())
					.useExtensionRenderers() ? (preferExtensionDecoders ? DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER
					: DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON) : DefaultRenderersFactory.EXTENSION_RENDERER_MODE_OFF;
			DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(activity, drmSessionManager, extensionRendererMode);
			// One adaptive factory on the shared static bandwidth meter serves both the selector and
			// the dialog helper.
			TrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory(BANDWIDTH_METER);
			trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
			trackSelectionHelper = new TrackSelectionHelper(trackSelector, videoTrackSelectionFactory);
			selector = trackSelector;
			lastSeenTrackGroupArray = null;

			LoadControl loadControl = new DefaultLoadControl();

			player = ExoPlayerFactory.newSimpleInstance(renderersFactory, trackSelector);
			player.addListener(this);

			eventLogger = new EventLogger(trackSelector);
			player.addListener(eventLogger);
			player.setAudioDebugListener(eventLogger);
			player.setVideoDebugListener(eventLogger);
			player.setMetadataOutput(eventLogger);

			// A new player starts out of fullscreen, and updateFullScreen then sets the matching
			// button icon.
			setFullScreen(false);
			simpleExoPlayerView.setPlayer(player);
			player.setPlayWhenReady(shouldAutoPlay);
			player.seekTo(playerPosition);
			updateFullScreen();
		}
		//init video buttons
		if (needNewPlayer || needRetrySource) {
			DefaultDataSourceFactory defaultSourceFactory = new DefaultDataSourceFactory(activity, Util.getUserAgent(activity, "Salsa"), BANDWIDTH_METER);
			Uri uri = Uri.parse(mCurrVideoUrl);
			// The audio button is shown only for URLs containing "multitrack".
			if (mCurrVideoUrl.toString().contains("multitrack")) audio_option.setVisibility(VISIBLE);

			// The source is always built as HLS.
			MediaSource mediaSource = new HlsMediaSource(uri, defaultSourceFactory, mainHandler, eventLogger);

			// With a saved window the player seeks there and prepare keeps that position; without
			// one, prepare resets to the default start. Example: after a pause at 42 s in window
			// 0, the next preparation seeks to window 0 at 42000 ms and prepares with
			// resetPosition false.
			boolean haveResumePosition = resumeWindow != C.INDEX_UNSET;
			if (haveResumePosition) {
				player.seekTo(resumeWindow, resumePosition);
			}
			player.prepare(mediaSource, !haveResumePosition, false);
			// Cleared after preparing so later onActivityResume calls reuse the prepared player
			// instead of preparing again.
			needRetrySource = false;
			updateButtonVisibilities();
		}
	}

	/**
	 * Requests transient music focus with no change listener, so focus loss produces no callback
	 * here; the result is ignored.
	 */
	private void getAudioFocus() {
		AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		int result = audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
	}


	/**
	 * Below API 18 it returns null and playback goes on without DRM. Key request properties arrive
	 * as a flat name, value array and a trailing unpaired name is ignored. Example: {"a","1","b"}
	 * sets only a=1, since the loop stops when i reaches 2 with length 3.
	 */
	private DrmSessionManager<FrameworkMediaCrypto> buildDrmSessionManager(UUID uuid, String licenseUrl, String[] keyRequestPropertiesArray)
			throws UnsupportedDrmException {
		if (Util.SDK_INT < 18)
			return null;

		HttpMediaDrmCallback drmCallback = new HttpMediaDrmCallback(licenseUrl, buildHttpDataSourceFactory(false));
		if (keyRequestPropertiesArray != null) {
			for (int i = 0; i < keyRequestPropertiesArray.length - 1; i += 2) {
				drmCallback.setKeyRequestProperty(keyRequestPropertiesArray[i], keyRequestPropertiesArray[i + 1]);
			}
		}
		return new DefaultDrmSessionManager<>(uuid, FrameworkMediaDrm.newInstance(uuid), drmCallback, null, mainHandler, eventLogger);
	}

	/**
	 * Does nothing when no player exists. It saves play state and position before release, then
	 * clears the selector, helper and logger with the player, which the null checks in onClick
	 * rely on.
	 */
	private void releasePlayer() {
		if (player != null) {
			shouldAutoPlay = player.getPlayWhenReady();
			updateResumePosition();
			player.release();
			player = null;
			trackSelector = null;
			trackSelectionHelper = null;
			eventLogger = null;
		}
	}

	/**
	 * Needs a live player. An unseekable window stores C.TIME_UNSET, so a later resume seeks to
	 * that window's default position; negative positions are clamped to 0.
	 */
	private void updateResumePosition() {
		resumeWindow = player.getCurrentWindowIndex();
		resumePosition = player.isCurrentWindowSeekable() ? Math.max(0, player.getCurrentPosition()) : C.TIME_UNSET;
	}

	/**
	 * INDEX_UNSET makes the next preparation start at the default position and reset the player's
	 * position.
	 */
	public void clearResumePosition() {
		resumeWindow = C.INDEX_UNSET;
		resumePosition = C.TIME_UNSET;
	}

	/**
	 * Returns a new DataSource factory.
	 *
	 * @param useBandwidthMeter Whether to set {@link #BANDWIDTH_METER} as a listener to the new
	 *                          DataSource factory.
	 * @return A new DataSource factory.
	 */
	private DataSource.Factory buildDataSourceFactory(boolean useBandwidthMeter) {
		return ((DWMSalsaApplication) activity.getApplication()).buildDataSourceFactory(useBandwidthMeter ? BANDWIDTH_METER : null);
	}

	/**
	 * Returns a new HttpDataSource factory.
	 *
	 * @param useBandwidthMeter Whether to set {@link #BANDWIDTH_METER} as a listener to the new
	 *                          DataSource factory.
	 * @return A new HttpDataSource factory.
	 */
	private HttpDataSource.Factory buildHttpDataSourceFactory(boolean useBandwidthMeter) {
		return ((DWMSalsaApplication) activity.getApplication()).buildHttpDataSourceFactory(useBandwidthMeter ? BANDWIDTH_METER : null);
	}

	// ExoPlayer.EventListener implementation

	@Override
	public void onLoadingChanged(boolean isLoading) {
		// Do nothing.
	}

	/**
	 * Buffering shows the spinner; ready hides it and the thumbnail; ended shows the controls and
	 * thumbnail and reports the video. Buttons and the fullscreen icon are refreshed on every
	 * state change.
	 */
	@Override
	public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
		if (playbackState == ExoPlayer.STATE_ENDED) {
			showControls();
			DWMUtils.Log("REL", "onCompletion ------ Video Complete");
			showThumbnail(true);
			// An interrupted sequence only reports the video as watched, so the caller does not
			// advance to the next video.
			if (mVideoPlayerListener != null && !mIsVideoSequenceInterrupted) mVideoPlayerListener.OnVideoComplete(mVidHolder);
			else if (mVideoPlayerListener != null) mVideoPlayerListener.OnUpdateToServer(mVidHolder);
		}
		if (playbackState == ExoPlayer.STATE_READY) {
			DWMProgressUtils.hideProgressBar(findViewById(R.id.root), R.id.progressBar);
			showThumbnail(false);
		}
		if (playbackState == ExoPlayer.STATE_BUFFERING) {
			DWMProgressUtils.showProgressBar(getContext(), findViewById(R.id.root), R.id.progressBar);
		}

		// Audio focus is requested again each time the player becomes ready, such as after
		// buffering or a seek.
		if (playbackState == ExoPlayer.STATE_READY) {
			getAudioFocus();
		}
		updateButtonVisibilities();
		updateFullScreen();
	}

	@Override
	public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

	}

	@Override
	public void onTimelineChanged(Timeline timeline, Object manifest) {

	}

	@Override
	public void onPositionDiscontinuity() {
		if (needRetrySource) {
			// This will only occur if the user has performed a seek whilst in the error state. Update the
			// resume position so that if the user then retries, playback will resume from the position to
			// which they seek.
			updateResumePosition();
		}
	}

	/**
	 * Marks the source for retry. A live stream that fell behind its window is prepared again at
	 * once at its default position with no saved position; any other error keeps the position, and
	 * updateButtonVisibilities then shows the retry frame and, for a logged-out user, the login
	 * prompt.
	 */
	@Override
	public void onPlayerError(ExoPlaybackException e) {
		String errorString = null;
		DWMProgressUtils.hideProgressBar(findViewById(R.id.root), R.id.progressBar);
		if (e.type == ExoPlaybackException.TYPE_RENDERER) {
			Exception cause = e.getRendererException();
			if (cause instanceof MediaCodecRenderer.DecoderInitializationException) {
				// Special case for decoder initialization failures.
				MediaCodecRenderer.DecoderInitializationException decoderInitializationException = (MediaCodecRenderer.DecoderInitializationException) cause;
				// Only a decoder query failure with no named decoder gets a message; other errors
				// show no toast.
				if (decoderInitializationException.decoderName == null) {
					if (decoderInitializationException.getCause() instanceof MediaCodecUtil.DecoderQueryException) {
						errorString = activity.getString(R.string.error_querying_decoders);
					}
				}
			}
		}

		if (errorString != null) {
			showToast(errorString);
		}
		needRetrySource = true;
		if (isBehindLiveWindow(e)) {
			clearResumePosition();
			initializePlayer();
		} else {
			updateResumePosition();
			updateButtonVisibilities();
			showControls();
		}
	}

	@Override
	@SuppressWarnings("ReferenceEquality")
	public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
		updateButtonVisibilities();
		// Reference comparison, so the unsupported-track toasts appear once per new track group
		// array rather than on every selection change.
		if (trackGroups != lastSeenTrackGroupArray) {
			MappingTrackSelector.MappedTrackInfo trackInfo = trackSelector.getCurrentMappedTrackInfo();
			if (trackInfo != null) {
				if (trackInfo.getTrackTypeRendererSupport(C.TRACK_TYPE_VIDEO) == MappingTrackSelector.MappedTrackInfo.RENDERER_SUPPORT_UNSUPPORTED_TRACKS) {
					showToast(R.string.error_unsupported_video);
				}
				if (trackInfo.getTrackTypeRendererSupport(C.TRACK_TYPE_AUDIO) == MappingTrackSelector.MappedTrackInfo.RENDERER_SUPPORT_UNSUPPORTED_TRACKS) {
					showToast(R.string.error_unsupported_audio);
				}
			}
			lastSeenTrackGroupArray = trackGroups;
		}
	}

	// User controls
	private void updateButtonVisibilities() {
		// Clears any rows in the controls container on each call. While a retry is pending, every
		// call, including one per state change, shows the retry frame again and prompts a
		// logged-out user to log in. Each renderer with tracks tags its button with its renderer
		// index for onClick; the audio button is tagged, but its visibility is set in
		// initializePlayer.
		debugRootView.removeAllViews();
		if (needRetrySource) {
			requestLoginAlert();
			showRetryFrame(DWMServerUtils.REQ_VIDEO_URL);
		}

		if (player == null) {
			return;
		}

		MappingTrackSelector.MappedTrackInfo mappedTrackInfo =
				trackSelector.getCurrentMappedTrackInfo();
		if (mappedTrackInfo == null) {
			return;
		}

		// When several renderers share a type, the last one found sets the button's tag.
		for (int i = 0; i < mappedTrackInfo.length; i++) {

			TrackGroupArray trackGroups = mappedTrackInfo.getTrackGroups(i);

			if (trackGroups.length != 0) {
				switch (player.getRendererType(i)) {


					case C.TRACK_TYPE_AUDIO: {
						audio_option.setTag(i);
						break;
					}
					case C.TRACK_TYPE_VIDEO: {
						video_quality.setVisibility(VISIBLE);
						video_quality.setTag(i);
						break;

					}
				}
			}
		}
	}

	/**
	 * Asks a logged-out user to log in; a logged-in one is not asked.
	 */
	private void requestLoginAlert() {
		if (DWMSession.isUserLoggedIn(activity)) return;
		DWMUtils.Log("Login Alert Called");

		DWMAlertManager.showAlertWithTwoBtn(activity, activity.getString(R.string.login),
				activity.getString(R.string.required_login), activity.getString(R.string.ok), new DWMAlertManager.ITwoAlertButtonsListner() {
					@Override
					public void onPositiveClicked() {
						// Only the positive button opens the login screen; the negative one just
						// closes the alert.
						Intent in = new Intent(activity, DWMLoginActivity.class);
						activity.startActivity(in);
					}

					@Override
					public void onNegativeClicked() {

					}
				});
	}

	// Toasts

	private void showToast(int messageId) {
		showToast(activity.getString(messageId));
	}

	private void showToast(String message) {
		Toast.makeText(activity.getApplicationContext(), message, Toast.LENGTH_LONG).show();
	}


	/**
	 * Static, so it holds the last popup shown by any instance.
	 */
	public static PopupMenu popup;

	/**
	 * No items are added, so the menu shows empty.
	 */
	public void showVideoPopup(View view) {
		popup = new PopupMenu(getContext(), view);
		popup.show();
	}



	/**
	 * Only swaps the button icon to match the ExoPlayer fullscreen flag; layout and orientation
	 * are changed by the fullscreen listener and onConfigurationChanged.
	 */
	public void updateFullScreen() {
		if (mRoot == null || mFullscreenButton == null || player == null) {
			return;
		}
		if (isFullScreen()) {
			mFullscreenButton.setImageResource(R.drawable.ic_fullscreen_exit_white_24dp);
		} else {
			mFullscreenButton.setImageResource(R.drawable.ic_fullscreen_white_24dp);
		}
	}

	/**
	 * Only source errors qualify, and the cause chain is walked so that a wrapped
	 * BehindLiveWindowException is still found.
	 */
	private static boolean isBehindLiveWindow(ExoPlaybackException e) {
		if (e.type != ExoPlaybackException.TYPE_SOURCE) {
			return false;
		}
		Throwable cause = e.getSourceException();
		while (cause != null) {
			if (cause instanceof BehindLiveWindowException) {
				return true;
			}
			cause = cause.getCause();
		}
		return false;
	}

	public boolean isFullScreen() {
		return fullscreen;
	}

	/**
	 * Sets the flag only; updateFullScreen must be called to refresh the icon.
	 */
	public void setFullScreen(boolean fullscreen) {
		this.fullscreen = fullscreen;

	}

	/**
	 * Flips the flag and the icon without touching orientation or layout.
	 */
	public void toggleFullScreen() {
		setFullScreen(!fullscreen);
		updateFullScreen();

	}

	/**
	 * Both use the static list and root from setViewListToHide, and do nothing while the list is
	 * still null.
	 */
	public static void HideListScreen() {

		updateScreenUi(View.GONE, mListViewId, mActivityRootView);
	}

	public static void ShowListScreen() {

		updateScreenUi(View.VISIBLE, mListViewId, mActivityRootView);
	}

	/**
	 * Leaving fullscreen requests portrait and restores the padding, action bar, listed views, the
	 * heights saved on entry and list touch. Entering requests landscape, pads by the status bar,
	 * hides the action bar and listed views, replaces the heights with the full display height
	 * after saving them, and blocks list touch. With no player the flag does not change, so the
	 * branch follows the old flag.
	 */
	private View.OnClickListener mFullscreenListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try {

				doToggleFullscreen();
				if (!isFullScreen()) {
					((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					setFullScreen(false);

					try {
						simpleExoPlayerView.setPadding(0, 0, 0, 0);
						DWMCourseDetailFragment.HideActionbar(false);
						ShowListScreen();
						if (DWMCourseDetailActivity.group != null)
							DWMCourseDetailActivity.group.setVisibility(View.VISIBLE);

						if (DWMCourseDetailFragment.mTimelineList != null) {
							ViewGroup.LayoutParams params = DWMCourseDetailFragment.mTimelineList.getLayoutParams();
							params.height = params_list_ht;
							DWMCourseDetailFragment.mTimelineList.setLayoutParams(params);
							DWMCourseDetailFragment.mTimelineList.requestLayout();
							DWMCourseDetailFragment.mTimelineList.setEnabled(true);
							// A listener that consumes nothing replaces the touch block set on
							// entry.
							DWMCourseDetailFragment.mTimelineList.setOnTouchListener(new OnTouchListener() {
								@Override
								public boolean onTouch(View v, MotionEvent event) {

									return false;
								}
							});
						}
						if (DWMCourseDetailFragment.linVidRoot1 != null) {

							ViewGroup.LayoutParams params = DWMCourseDetailFragment.linVidRoot1.getLayoutParams();
							params.height = params_VidRoot_ht;
							DWMCourseDetailFragment.linVidRoot1.setLayoutParams(params);
							DWMCourseDetailFragment.linVidRoot1.requestLayout();

						}

						if (DWMCourseDetailFragment.mPlayer != null) {
							ViewGroup.LayoutParams params = DWMCourseDetailFragment.mPlayer.getLayoutParams();
							params.height = params_mPlayer_ht;
							DWMCourseDetailFragment.mPlayer.setLayoutParams(params);
							DWMCourseDetailFragment.mPlayer.requestLayout();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					try {

						// Both screens' blocks run, each guarded by null checks on static views,
						// so one listener serves either host.
						if (DWMDancerciseDetailActivity.group != null)
							DWMDancerciseDetailActivity.group.setVisibility(View.VISIBLE);
						ShowListScreen();

						if (DWMDancerciseDetailFragment.linVidRoot1 != null) {

							ViewGroup.LayoutParams params = DWMDancerciseDetailFragment.linVidRoot1.getLayoutParams();
							params.height = params_VidRoot_ht;
							DWMDancerciseDetailFragment.linVidRoot1.setLayoutParams(params);
							DWMDancerciseDetailFragment.linVidRoot1.requestLayout();

						}

						if (DWMDancerciseDetailFragment.mPlayer != null) {
							ViewGroup.LayoutParams params = DWMDancerciseDetailFragment.mPlayer.getLayoutParams();
							params.height = params_mPlayer_ht;
							DWMDancerciseDetailFragment.mPlayer.setLayoutParams(params);
							DWMDancerciseDetailFragment.mPlayer.requestLayout();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

					try {
						int statusBarHeight = 0;
						// status bar height
						try {
							Rect r = new Rect();
							((Activity) getContext()).getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
							statusBarHeight = r.top;
						} catch (Exception ex) {
							ex.printStackTrace();
						}

						Log.e("actionbarht", Integer.toString(statusBarHeight));
						simpleExoPlayerView.setPadding(0, 0, 0, statusBarHeight);
						DWMCourseDetailFragment.HideActionbar(true);
						HideListScreen();

						DisplayMetrics metrics = new DisplayMetrics();
						((Activity) getContext()).getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
						int screenHt = metrics.heightPixels;

						if (DWMCourseDetailFragment.mTimelineList != null) {
							DWMCourseDetailFragment.mTimelineList.smoothScrollToPosition(0, 0);
							DWMCourseDetailFragment.mTimelineList.smoothScrollToPositionFromTop(0, 0);

							ViewGroup.LayoutParams params = DWMCourseDetailFragment.mTimelineList.getLayoutParams();
							params_list_ht = params.height;
							params.height = screenHt;
							DWMCourseDetailFragment.mTimelineList.setLayoutParams(params);
							DWMCourseDetailFragment.mTimelineList.requestLayout();
							// Disabled and touch-blocked while it covers the screen; both are
							// undone when fullscreen is left.
							DWMCourseDetailFragment.mTimelineList.setEnabled(false);
							DWMCourseDetailFragment.mTimelineList.setOnTouchListener(new OnTouchListener() {
								@Override
								public boolean onTouch(View v, MotionEvent event) {
									if (event.getAction() == MotionEvent.ACTION_DOWN) {
										DWMCourseDetailFragment.mTimelineList.smoothScrollBy(0, 0);
										return true;
									}
									return false;
								}
							});
						}

						if (DWMCourseDetailFragment.linVidRoot1 != null) {
							ViewGroup.LayoutParams params = DWMCourseDetailFragment.linVidRoot1.getLayoutParams();
							params_VidRoot_ht = params.height;
							params.height = screenHt;
							DWMCourseDetailFragment.linVidRoot1.setLayoutParams(params);
							DWMCourseDetailFragment.linVidRoot1.requestLayout();
						}

						if (DWMCourseDetailFragment.mPlayer != null) {
							ViewGroup.LayoutParams params = DWMCourseDetailFragment.mPlayer.getLayoutParams();
							params_mPlayer_ht = params.height;
							params.height = screenHt;
							DWMCourseDetailFragment.mPlayer.setLayoutParams(params);
							DWMCourseDetailFragment.mPlayer.requestLayout();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					try {
						if (DWMDancerciseDetailActivity.group != null)
							DWMDancerciseDetailActivity.group.setVisibility(View.GONE);
						HideListScreen();

						DisplayMetrics metrics = new DisplayMetrics();
						((Activity) getContext()).getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
						int screenHt = metrics.heightPixels;

						if (DWMDancerciseDetailFragment.linVidRoot1 != null) {
							ViewGroup.LayoutParams params = DWMDancerciseDetailFragment.linVidRoot1.getLayoutParams();
							params_VidRoot_ht = params.height;
							params.height = screenHt;
							DWMDancerciseDetailFragment.linVidRoot1.setLayoutParams(params);
							DWMDancerciseDetailFragment.linVidRoot1.requestLayout();
						}

						if (DWMDancerciseDetailFragment.mPlayer != null) {
							ViewGroup.LayoutParams params = DWMDancerciseDetailFragment.mPlayer.getLayoutParams();
							params_mPlayer_ht = params.height;
							params.height = screenHt;
							DWMDancerciseDetailFragment.mPlayer.setLayoutParams(params);
							DWMDancerciseDetailFragment.mPlayer.requestLayout();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	};

	/**
	 * Leaves the fullscreen flag unchanged when no player exists.
	 */
	private void doToggleFullscreen() {
		if (player == null) {
			return;
		}

		toggleFullScreen();

	}
}
