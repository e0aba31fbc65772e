/*
 * Embeds a YouTube player in a support fragment, plays the video id held by a DWMBaseVideoHolder
 * and tracks whether the player is fullscreen. Player setup starts in onCreate and finishes in
 * onInitializationSuccess. A playback request made before then is kept as a pending flag and
 * replayed once the player exists. mIsFullScreen is shared by the setters, playback and the
 * player's fullscreen callback, which also notifies two optional listeners and sets the activity's
 * requested orientation. The end of a video goes to the completion listener, and the player is
 * released in onDestroy.
 */
package com.pririnex.dancewithmadhuri.youtube;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.pririnex.dancewithmadhuri.R;
import com.pririnex.dancewithmadhuri.holders.DWMBaseVideoHolder;
import com.pririnex.dancewithmadhuri.utils.DWMUtils;

public class DWMYoutubeFragment extends YouTubePlayerSupportFragment implements
        YouTubePlayer.OnInitializedListener, YouTubePlayer.OnFullscreenListener {

    /**
     * Request code given to the library's recovery dialog when initialization fails with a
     * recoverable error.
     */
    private static final int RECOVERY_DIALOG_REQUEST = 1;
    private YouTubePlayer mPlayer;
    private DWMBaseVideoHolder mVideoHolder;

    YoutubeFullscreenListener mYoutubeFullscreenListener;
    private VideoFullscreenVariableListener mVideoFullscreenVariableListener;
    private YoutubeVideoCompletionListener mVideoCCompletionListener;
    private PlayerStateChangeListener mStateChangeListener;

    private boolean mIsFullScreen = false;
    /**
     * Marks a playback request that arrived before the player was ready, so
     * onInitializationSuccess can start it.
     */
    private boolean mIsStartCalled = false;

    /**
     * The holder goes into the arguments bundle under "extra_base_holder", which the framework
     * keeps when it recreates the fragment.
     */
    public static DWMYoutubeFragment newInstance(DWMBaseVideoHolder mBaseVideoHolder) {

        DWMYoutubeFragment mYoutubeFragment = new DWMYoutubeFragment();

        Bundle args = new Bundle();
        args.putParcelable("extra_base_holder", mBaseVideoHolder);
        mYoutubeFragment.setArguments(args);

        return mYoutubeFragment;
    }

    public static DWMYoutubeFragment newInstance() {

        DWMYoutubeFragment mYoutubeFragment = new DWMYoutubeFragment();
        return mYoutubeFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts asynchronous player setup with this fragment as listener, so one of the two
        // onInitialization callbacks follows later.
        initialize("", this);
    }

    public void setYoutubeFullscreenListener(
            YoutubeFullscreenListener mYoutubeFullscreenListener) {
        this.mYoutubeFullscreenListener = mYoutubeFullscreenListener;
    }

    public void setVideoFullscreenVariableListener(VideoFullscreenVariableListener mVideoFullscreenVariableListener) {
        this.mVideoFullscreenVariableListener = mVideoFullscreenVariableListener;
    }

    /**
     * The holder and its completion listener are set together because onVideoEnded passes back
     * whichever holder is current when playback ends.
     */
    public void setVideoHolder(DWMBaseVideoHolder mVideoHolder, YoutubeVideoCompletionListener mVideoCCompletionListener) {
        this.mVideoHolder = mVideoHolder;
        this.mVideoCCompletionListener = mVideoCCompletionListener;
    }

    /**
     * If the player is not ready yet, playVideo does nothing and the pending flag lets
     * onInitializationSuccess call it again with the stored fullscreen mode.
     */
    public void startYoutubePlayback(boolean fullScreen, boolean fullScreenFlag) {

        mIsFullScreen = fullScreen;
        mIsStartCalled = true;
        playVideo();
    }

    private void playVideo() {
        // Both the player and a holder with a non-null id are needed, otherwise nothing loads and
        // the fullscreen mode is not applied.
        if (mPlayer != null && mVideoHolder != null) {
            if (mVideoHolder.getmYoutubeVideoId() != null) {
            	DWMUtils.Log("youtube video id "+mVideoHolder.getmYoutubeVideoId());
              mPlayer.loadVideo(mVideoHolder.getmYoutubeVideoId());
              mPlayer.setFullscreen(mIsFullScreen);
            }
        }
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {

       // Only a fresh initialization stores the player and attaches the listeners and flags.
       if (!wasRestored) {
            mPlayer = player;
            // With the custom-layout flag the player leaves fullscreen layout changes to the app
            // and only reports them through onFullscreen.
            mPlayer.addFullscreenControlFlag(YouTubePlayer.FULLSCREEN_FLAG_CUSTOM_LAYOUT);
            
            mStateChangeListener = new PlayerStateChangeListener();

            // Applies a mode chosen before the player existed, e.g. startYoutubePlayback(true,
            // ...) called early opens in fullscreen.
            if (mIsFullScreen) {
                mPlayer.setFullscreen(true);
            } else {
                mPlayer.setFullscreen(false);
            }

            mPlayer.setPlayerStateChangeListener(mStateChangeListener);
            mPlayer.setOnFullscreenListener(this);

            if (mIsStartCalled) {
                playVideo();
                mIsStartCalled = false;
            }
        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider,
            YouTubeInitializationResult error) {
        // A null player turns playVideo and setFullscreen into no-ops after a failure.
        mPlayer = null;

        // A recoverable error shows the library's dialog. Any other error shows a long toast built
        // by formatting the error text into the error_player string.
        if (error.isUserRecoverableError()) {
            error.getErrorDialog(getActivity(), RECOVERY_DIALOG_REQUEST).show();
        } else {
            String errorMessage = String.format(getString(R.string.error_player), error.toString());
            Toast.makeText(getActivity().getApplicationContext(), errorMessage, Toast.LENGTH_LONG)
                     .show();
        }
    }


    /**
     * Does nothing without a player, not even updating the field, whereas
     * setYoutubeFullscreenVariable only updates the field and never touches the player.
     */
    public void setFullscreen(boolean isFullscreen) {

        if (mPlayer != null) {
            mIsFullScreen = isFullscreen;
            mPlayer.setFullscreen(mIsFullScreen);
        }
    }

    /**
     * Reports the last value written by any path here, not a value read back from the player.
     */
    public boolean isYoutubePlayerInFullscreenMode() {
        return mIsFullScreen;
    }

    public interface YoutubeFullscreenListener {
        void onYoutubeFullscreen();

        void onYoutubeVideoShrunk();
    }

    public interface YoutubeVideoCompletionListener {
        void onYoutubeVideoCompletion(DWMBaseVideoHolder videoHolder);
    }

    public interface VideoFullscreenVariableListener {
    	void onPlayerScreenChange(boolean isFullscreen);
    }

    public void setYoutubeFullscreenVariable(boolean isFullscreen) {
        mIsFullScreen = isFullscreen;
    }

    @Override
    public void onFullscreen(boolean isFullscreen) {

        // The field is updated first so that listeners calling isYoutubePlayerInFullscreenMode see
        // the new state.
        mIsFullScreen = isFullscreen;
        if(mVideoFullscreenVariableListener != null) {
        	mVideoFullscreenVariableListener.onPlayerScreenChange(mIsFullScreen);
        }

        if (mYoutubeFullscreenListener != null) {

            if (isFullscreen) {
                mYoutubeFullscreenListener.onYoutubeFullscreen();

                // Rotates to landscape only when DWMUtils.isPortrait holds for the activity and
                // the current configuration is still portrait. Exiting fullscreen does the
                // reverse, and there the shrink callback fires after the orientation request.
                if (DWMUtils.isPortrait(getActivity()) && Configuration.ORIENTATION_PORTRAIT == getResources()
                        .getConfiguration().orientation) {
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }

            } else {
                if (DWMUtils.isPortrait(getActivity()) && Configuration.ORIENTATION_LANDSCAPE == getResources()
                        .getConfiguration().orientation) {
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }

                mYoutubeFullscreenListener.onYoutubeVideoShrunk();
            }
        }
    }

    private final class PlayerStateChangeListener implements com.google.android.youtube.player.YouTubePlayer.PlayerStateChangeListener {

        @Override
        public void onAdStarted() {
            DWMUtils.Log("youtube onAd start");
        }

        @Override
        public void onError(YouTubePlayer.ErrorReason errorReason) {
            DWMUtils.Log(	"youtube error");
        }

        @Override
        public void onLoaded(String videoId) {
            DWMUtils.Log("youtube onLoaded");
        }

        @Override
        public void onLoading() {
            DWMUtils.Log("youtube onLoading");
        }

        @Override
        public void onVideoEnded() {
            // Fires when playback reaches the end and hands the completion listener the holder
            // current at that moment.
            mVideoCCompletionListener.onYoutubeVideoCompletion(mVideoHolder);
        }

        @Override
        public void onVideoStarted() {
            DWMUtils.Log("youtube onVideoStart");
        }
    }

    /**
     * Writes into the view's existing layout params, so the view must already have them, and sets
     * them again to trigger a relayout.
     */
    private static void setLayoutSize(View view, int width, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = width;
        params.height = height;
        view.setLayoutParams(params);
    }

    private static void setLayoutSizeAndGravity(View view, int width, int height, int gravity) {
        // The cast requires the view's parent to be a FrameLayout, since only its params carry
        // gravity.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view
                .getLayoutParams();
        params.width = width;
        params.height = height;
        params.gravity = gravity;
        view.setLayoutParams(params);
    }
    
    /**
     * Uses the hosting activity's fragment manager, so the fragment must still be attached when
     * this is called.
     */
    public void removeFragmentItself() {
		getActivity().getSupportFragmentManager()
		.beginTransaction().remove(this)
		.commit();
	}

    @Override
    public void onDestroy() {
        // Skipped when initialization failed or never completed, since mPlayer is then null.
        if (mPlayer != null) {
            mPlayer.release();
        }
        super.onDestroy();
    }

	@Override
	public void onResume() {
		DWMUtils.Log("=== on youtube fragment resume");
		super.onResume();		
	}
}
