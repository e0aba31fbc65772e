/*
 * Wraps a YouTubePlayerView in custom controls: a play/pause button, a fullscreen toggle, a seek
 * bar scaled 0–1000, and current and total time labels. The host calls setVideoInfo, setHandler
 * and setActivityContext, and optionally setScreenViewId, then initYoutubePlayer. Once it passes
 * the initialized player to onYouTubeInitSuccess, the video loads, the controls are enabled and a
 * once-per-second Handler loop refreshes the seek bar and labels. The loop starts from
 * updateProgressBar or onPlaying, and stops on onStopped, when a seek drag begins, or when
 * setProgress throws. Fullscreen switches the view between match-parent and the size remembered at
 * first measure, hides the host's listed views and requests landscape.
 */
package com.pririnex.dancewithmadhuri.youtube;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayer.ErrorReason;
import com.google.android.youtube.player.YouTubePlayer.OnFullscreenListener;
import com.google.android.youtube.player.YouTubePlayer.OnInitializedListener;
import com.google.android.youtube.player.YouTubePlayer.PlaybackEventListener;
import com.google.android.youtube.player.YouTubePlayer.PlayerStateChangeListener;
import com.google.android.youtube.player.YouTubePlayer.PlaylistEventListener;
import com.google.android.youtube.player.YouTubePlayerView;
import com.pririnex.dancewithmadhuri.R;
import com.pririnex.dancewithmadhuri.holders.DWMBaseVideoHolder;
import com.pririnex.dancewithmadhuri.utils.DWMUtils;

import java.util.ArrayList;
import java.util.Formatter;
import java.util.Locale;

public class DWMYoutuebController extends LinearLayout implements OnFullscreenListener, View.OnClickListener{

	private View mRootView;
	
	private YouTubePlayerView youTubePlayerView;
	private YouTubePlayer player;
    private Context mContext;
    
    /**
     * The size captured on the first measure with a non-zero width, restored when leaving
     * fullscreen; -1 means it has not been captured yet.
     */
    int miVidWidth = -1;
	int miVidHeight = -1;
	
	private boolean mVidFullScreen = false;
	
	/**
	 * Guards the refresh loop: onPlaying schedules a tick only when false, and onStopped stops the
	 * loop only when true. updateProgressBar does not set it; the first tick sets it through
	 * onStartThread.
	 */
	private boolean isTimerThreadRunning = false;
	/**
	 * The playback position in ms, saved on activity pause and sought to on resume.
	 */
	private long mPosition = 0;
	
	private DWMBaseVideoHolder mVidHolder;
	
	private RelativeLayout mLinControls;
	private ImageView playButton;
	private ImageView zoomButton;
	
	private MyPlayerStateChangeListener playerStateChangeListener;
    private MyPlaybackEventListener playbackEventListener;
    
    private MyPlaylistEventListener playlistEventListener;
    
    /**
     * Ids of host views, looked up under mSceenRootView, that are hidden in fullscreen and shown
     * again afterwards. When null, entering or leaving fullscreen shows a toast and skips the
     * hiding.
     */
    private ArrayList<Integer> mListViewId ;
    private View mSceenRootView;
    
    /**
     * Holds an Activity; it is cast back to Activity to request orientation changes.
     */
    private Context mActivity;
    
    /**
     * Supplied by setHandler. Every method that schedules or cancels the refresh task uses it, so
     * it must be set before init success or any seek-bar touch.
     */
    private Handler mHandler;
    
    private ProgressBar mProgress;
    /**
     * True while the user drags the seek bar; setProgress returns early so the bar isn't
     * overwritten under the finger.
     */
    private boolean mDragging;
    private TextView mEndTime, mCurrentTime;
	/**
	 * A reused buffer for stringForTime, cleared before each format so results don't accumulate.
	 */
	private StringBuilder mFormatBuilder;
	private Formatter mFormatter;
	
    public DWMYoutuebController(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        LayoutInflater mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, then added as this layout's only child after initUi has wired
        // its views.
        mRootView = mInflater.inflate(R.layout.view_youtubeplayer, null);
        initUi();
        addView(mRootView);
    }
    
    public void initUi() {
    	
    	youTubePlayerView = (YouTubePlayerView)mRootView.findViewById(R.id.youtube_view);
    	mLinControls = (RelativeLayout) mRootView.findViewById(R.id.lin_controls);
    	
    	playButton = (ImageView)mRootView.findViewById(R.id.play_button);
        
    	zoomButton = (ImageView)mRootView.findViewById(R.id.img_full_screen);
               
    	mProgress = (ProgressBar) mRootView.findViewById(R.id.mediacontroller_progress);
		// Only a SeekBar can be dragged. A max of 1000 makes progress a per-mille of the duration.
		if (mProgress != null) {
			if (mProgress instanceof SeekBar) {
				SeekBar seeker = (SeekBar) mProgress;
				seeker.setOnSeekBarChangeListener(mSeekListener);
			}
			mProgress.setMax(1000);
		}
		
        mCurrentTime = (TextView) mRootView.findViewById(R.id.txt_current_time);
		mEndTime = (TextView) mRootView.findViewById(R.id.txt_total_time);

        playlistEventListener = new MyPlaylistEventListener();
        playerStateChangeListener = new MyPlayerStateChangeListener();
        playbackEventListener = new MyPlaybackEventListener();
        
        playButton.setOnClickListener(this);
        // Starts with the pause icon and tag 2, since onLoaded plays the video as soon as it
        // loads.
        resetPlayButton(false);
        
        zoomButton.setOnClickListener(this);
        // Tag 1 means not fullscreen (maximise icon) and 2 means fullscreen; toggleFullScreenMode
        // branches on it.
        zoomButton.setTag(1);
        
        mFormatBuilder = new StringBuilder();
		mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
        
        // The controls stay disabled until onYouTubeInitSuccess has a player to drive.
        setControlsEnabled(false);
    }
    private SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {
		public void onStartTrackingTouch(SeekBar bar) {
			mDragging = true;
			// Stops the refresh loop during a drag so ticks don't fight the thumb position.
			mHandler.removeCallbacks(mUpdateTimeTask);
		}

		public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
			if (player == null) {
				return;
			}

			if (!fromuser) {
				return;
			} else {
				
				// Maps per-mille progress back to ms, e.g. 250 of a 200000 ms video gives 50000
				// ms. The long cast keeps duration times progress from overflowing int.
				long newposition = (long) player.getDurationMillis()* progress / 1000L;

				player.seekToMillis((int) newposition);

				setVideoDuartion();
			}
		}

		public void onStopTrackingTouch(SeekBar bar) {
			mDragging = false;
			// Cancels any pending tick before updateProgressBar posts a fresh one a second out, so
			// dragging doesn't queue two.
			mHandler.removeCallbacks(mUpdateTimeTask);
			updateProgressBar();
		}
	};
	
	private DWMStopRunnable mUpdateTimeTask = new DWMStopRunnable() {
		
		@Override
		public void stoppableRun() {
			// Each tick refreshes the display and reposts itself a second later, forming the loop;
			// onStopThread cancels the pending post.
			onStartThread(1000);
		}
	};
    
    public void setScreenViewId(View sceenRootView,ArrayList<Integer> ids){
    	mSceenRootView = sceenRootView;
    	mListViewId = ids;
    }
    
    public void initYoutubePlayer(OnInitializedListener initialisationListener){
    	
    	youTubePlayerView.initialize("", initialisationListener);
    	
    }
    
    public void setVideoInfo(DWMBaseVideoHolder vidHldr){
    	mVidHolder = vidHldr;
    }
    
    public void setHandler(Handler handler){
    	mHandler = handler;
    }
    
    public void setActivityContext(Activity activity){
    	mActivity = activity;
    }
    
    public boolean ismVidFullScreen() {
		return mVidFullScreen;
	}
    
    public void setVideoDuartion() {
    	if(player==null){
    		return;
    	}
		mEndTime.setText(stringForTime(player.getDurationMillis()));
	}
    
    @Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// remember the first measured (non-fullscreen) size
		if ((miVidWidth == -1) & (getWidth() != 0)) {
			miVidWidth = getWidth();
			miVidHeight = getHeight();
		}
	}
    
    private int setProgress() {

		// Returns 0 with no player or during a drag, leaving the display untouched.
		if (player == null || mDragging) {
			return 0;
		}
		setVideoDuartion();
		
		int iPos = 0, iDur;

		try {
			iPos = player.getCurrentTimeMillis();
			iDur = player.getDurationMillis();

			if (mEndTime != null && mCurrentTime != null) {

				mCurrentTime.setText(stringForTime(iPos));
			}

			if (mProgress != null) {
				if (iDur > 0) {
					// Scales to the 0–1000 bar, e.g. 30000 ms of 120000 ms gives 250. It is
					// skipped while the duration is still 0.
					long pos = 1000L * iPos / iDur;
					mProgress.setProgress((int) pos);
				}
			}

			return iPos;
		} catch (Exception e) {
			DWMUtils.Log("Exception in setProgress.");
			// Any player failure ends the refresh loop. Because isTimerThreadRunning is now false,
			// the next onPlaying restarts it.
			onStopThread();
			e.printStackTrace();
		}
		return iPos;
	}
    
    public void onActivityPause()
	{      
        if(player == null)
        {
            return;
        }
        
        mPosition = player.getCurrentTimeMillis();
		
		player.pause();
	}

	public void onActivityResume()
	{
	    if(player == null)
	    {
	        return;
	    }
	    
		// Resume seeks back to the saved position but leaves playback paused, so the user must
		// press play.
		player.seekToMillis((int) mPosition);
		
		player.pause();
    
		setProgress();
	}
    
    /**
     * Formats ms as mm:ss, or as h:mm:ss from one hour up. For example, 3725000 ms gives 3725 s,
     * shown as 1:02:05, and 125000 ms gives 02:05.
     */
    private String stringForTime(int timeMs) {
		int totalSeconds = timeMs / 1000;

		int seconds = totalSeconds % 60;
		int minutes = (totalSeconds / 60) % 60;
		int hours = totalSeconds / 3600;

		mFormatBuilder.setLength(0);
		if (hours > 0) {
			return mFormatter.format("%d:%02d:%02d", hours, minutes, seconds)
					.toString();
		} else {
			return mFormatter.format("%02d:%02d", minutes, seconds).toString();
		}
	}
    
    /**
     * Registers the listeners and switches to the chromeless style, so only this view's controls
     * are shown. It then loads the held video id, which needs setVideoInfo to have run, and starts
     * the refresh loop.
     */
    public void onYouTubeInitSuccess(YouTubePlayer player){
    	this.player = player;
        player.setPlaylistEventListener(playlistEventListener);
        player.setPlayerStateChangeListener(playerStateChangeListener);
        player.setPlaybackEventListener(playbackEventListener);
        player.setFullscreenControlFlags(8);
        player.setOnFullscreenListener(this);
        
        player.setPlayerStyle(YouTubePlayer.PlayerStyle.CHROMELESS);
        
        DWMUtils.Log("VID","---- Vid ID *** "+mVidHolder.getmVideoId());
        player.loadVideo(mVidHolder.getmVideoId());
        setControlsEnabled(true);
        updateProgressBar();
        setVideoDuartion();
   }
    
    public YouTubePlayer getPlayer(){
    	return player;
    }
    
    /**
     * Requires a player. Calling it before init success, or after a service disconnection nulls
     * the player, throws NullPointerException.
     */
    public int getCurrentPosition(){
    	return player.getCurrentTimeMillis();
    }
    
    private void setControlsEnabled(boolean enabled) {
    	playButton.setEnabled(enabled);
        mProgress.setEnabled(enabled);
    }
    
    public void updateProgressBar() {
		// Posts the first tick a second later; it does not cancel one that is already queued.
		mHandler.postDelayed(mUpdateTimeTask, 1000);
	}
    
    public void onStopThread() {
		isTimerThreadRunning = false;
		mUpdateTimeTask.stop();
		mHandler.removeCallbacks(mUpdateTimeTask);
	}

	public void onStartThread(long delay) {
		isTimerThreadRunning = true;
		setProgress();
		mHandler.postDelayed(mUpdateTimeTask, delay);
	}
    
    public void updateFullScreen(boolean enable){
        	updateFullScreenView(enable);
    }
    
    /**
     * isStopped true shows play with tag 1; false shows pause with tag 2, matching the tags
     * onClick reads.
     */
    public void resetPlayButton(boolean isStopped) {
		if (isStopped) {
			playButton.setImageResource(R.drawable.play);
			playButton.setTag(1);
		} else {
			playButton.setImageResource(R.drawable.pause);
			playButton.setTag(2);
		}
	}
    
    /**
     * isToFull true puts the button into the non-fullscreen state: maximise icon, tag 1, player
     * fullscreen off, and portrait requested when the device is in landscape and
     * DWMUtils.isPortrait agrees. It calls player directly and does not resize the view.
     */
    public void resetFullScrnBtn(boolean isToFull) {
		if (isToFull) {
			zoomButton.setImageResource(R.drawable.video_maximise);
			zoomButton.setTag(1);
			player.setFullscreen(false);
			 if(Configuration.ORIENTATION_LANDSCAPE == getResources().getConfiguration().orientation){
				if(DWMUtils.isPortrait(mActivity)){
					((Activity)mActivity).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				}
          }
		} else {
			zoomButton.setImageResource(R.drawable.video_minimise);
			zoomButton.setTag(2);
		}
	}
    
	private void updateFullScreenView(final boolean fullscreen) {
		
		// Assumes the parent is a LinearLayout, since the cast fails for any other parent.
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)getLayoutParams();
		if (fullscreen) {
			mVidFullScreen = true;
			updateScreenUi(View.GONE);
            
            layoutParams.width = LayoutParams.FILL_PARENT;
            layoutParams.height = LayoutParams.FILL_PARENT;
            setLayoutParams(layoutParams);
        } else {
        	mVidFullScreen = false;
        	updateScreenUi(View.VISIBLE);
        	// Restores the first measured size. If no measure has run yet this is -1, the value of
        	// MATCH_PARENT.
        	layoutParams.width = miVidWidth;
            layoutParams.height = miVidHeight;
            setLayoutParams(layoutParams);
        }
    }
	
	private void updateScreenUi(int visibility){
    	if(mListViewId==null){
    		Toast.makeText(mContext, "Please call setScreenViewId from your Activity to enable full screen", Toast.LENGTH_SHORT).show();
    		return;
    	}
		DWMUtils.Log("YOU","List size :"+mListViewId.size());
		for(int id : mListViewId){
			DWMUtils.Log("YOU","List id :"+id+" visi "+visibility);
			// Views that aren't found are skipped.
			View view = mSceenRootView .findViewById(id);
			DWMUtils.Log("YOU","view "+(view==null));
			if(view!=null){
				view.setVisibility(visibility);
			}
		}
    }
    
    public boolean isTablet(Context c) {
        boolean xlarge = ((c.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == 4);
        boolean large = ((c.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
        return (xlarge || large);
    }
    
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_full_screen:
			toggleFullScreenMode();
			break;
		case R.id.play_button:
			// if tag is 1, its play button
			if ((Integer) v.getTag() == 1) {
				if (player != null) {
					player.play();
				}
				((ImageView)v).setImageResource(R.drawable.pause);
				v.setTag(2);
			} else {
				if (player != null) {
					player.pause();
				}
				((ImageView)v).setImageResource(R.drawable.play);
				v.setTag(1);
			}
			break;
		}
	}
	
	public void toggleFullScreenMode() {
		if ((Integer) zoomButton.getTag() == 1) {
			zoomButton.setImageResource(R.drawable.video_minimise);
			zoomButton.setTag(2);
			if(player!=null){
				player.setFullscreen(true);
			}
			updateFullScreenView(true);
			 // Landscape is requested only when the device is currently portrait. Leaving
			 // fullscreen requests portrait only in landscape and when DWMUtils.isPortrait returns
			 // true.
			 if(Configuration.ORIENTATION_PORTRAIT == getResources().getConfiguration().orientation){
                 ((Activity)mActivity).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
             }
		} else {
			zoomButton.setImageResource(R.drawable.video_maximise);
			zoomButton.setTag(1);
			if(player!=null){
				player.setFullscreen(false);
			}
			updateFullScreenView(false);
			if(Configuration.ORIENTATION_LANDSCAPE == getResources().getConfiguration().orientation){
				if(DWMUtils.isPortrait(getContext())){
					((Activity)mActivity).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				}
               
           }
		}
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}

	@Override
	public void onFullscreen(boolean fullscreen) {
		// Called by the player when its own fullscreen state changes. It keeps the controls
		// visible and mirrors the state into the layout without updating zoomButton's tag.
		mLinControls.setVisibility(View.VISIBLE);
		updateFullScreenView(fullscreen);		
	}
	
	private final class MyPlayerStateChangeListener implements PlayerStateChangeListener{
        /**
         * Only logged; nothing else reads it.
         */
        String playerState = "UNINITIALIZED";

        @Override
        public void onLoading()
        {
            playerState = "LOADING";
            DWMUtils.Log("Youtube Player", playerState+"");
        }

        @Override
        public void onLoaded(String videoId)
        {
            playerState = String.format("LOADED %s", videoId);
            // Starts playback as soon as a video loads, so the loadVideo call in init success
            // autoplays.
            player.play();
            DWMUtils.Log("Youtube Player", playerState+"");
        }

        @Override
        public void onAdStarted()
        {
            playerState = "AD_STARTED";
            DWMUtils.Log("Youtube Player", playerState+"");
        }

        @Override
        public void onVideoStarted()
        {
            playerState = "VIDEO_STARTED";
            DWMUtils.Log("Youtube Player", playerState+"");
        }

        @Override
        public void onVideoEnded()
        {
            playerState = "VIDEO_ENDED";
            DWMUtils.Log("Youtube Player", playerState+"");
        }

        @Override
        public void onError(ErrorReason reason)
        {
            playerState = "ERROR ("+reason+")";
            if (reason == ErrorReason.UNEXPECTED_SERVICE_DISCONNECTION) {
                // When this error occurs the player is released and can no longer be used.
                player = null;
                setControlsEnabled(false);
            } else if (reason == ErrorReason.USER_DECLINED_RESTRICTED_CONTENT) {
                // fall back to opening the video outside the app
            	mContext.startActivity(new Intent(Intent.ACTION_VIEW, 
                        Uri.parse("http://www.youtube.com/watch?v=" + mVidHolder.getmVideoId())));
                ((Activity)mContext).finish();
            }
            DWMUtils.Log("Youtube Player", playerState+"");
        }

    }
	
	private final class MyPlaybackEventListener implements PlaybackEventListener {

        @Override
        public void onPlaying()
        {	
        	// Starts the loop only if it isn't already running, avoiding duplicate queued ticks.
        	if(!isTimerThreadRunning){
				
					updateProgressBar();
			}
        	resetPlayButton(false);
            DWMUtils.Log("Youtube Player", "\tPLAYING ");
        }

        @Override
        public void onBuffering(boolean isBuffering)
        {
            DWMUtils.Log("Youtube Player", "\t\t" + (isBuffering ? "BUFFERING " : "NOT BUFFERING "));
        }

        @Override
        public void onStopped()
        {
        	// Stopping ends the refresh loop and shows the play icon.
        	if(isTimerThreadRunning){
				onStopThread();
			}
        	resetPlayButton(true);
        	DWMUtils.Log("YOU","YT Video stopped.");
            DWMUtils.Log("Youtube Player", "\tSTOPPED");
        }

        @Override
        public void onPaused()
        {
        	// Pausing keeps the refresh loop running; only onStopped or an error ends it.
        	resetPlayButton(true);
            DWMUtils.Log("Youtube Player", "\tPAUSED ");
        }

        @Override
        public void onSeekTo(int endPositionMillis)
        {
            DWMUtils.Log("Youtube Player", "\tSEEKTO: (%s/%s)");

        }
	}

	/**
	 * Playlist events are only logged; no playlist is loaded here.
	 */
	private final class MyPlaylistEventListener implements PlaylistEventListener {

        @Override
        public void onNext()
        {
            DWMUtils.Log("Youtube Player","NEXT VIDEO");
        }

        @Override
        public void onPrevious()
        {
        	DWMUtils.Log("Youtube Player","PREVIOUS VIDEO");
        }

        @Override
        public void onPlaylistEnded()
        {
        	DWMUtils.Log("Youtube Player","PLAYLIST ENDED");
        }

    }
}
