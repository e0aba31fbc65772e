// Stand-in for the YouTube player service behind YouTubePlayerView / YouTubePlayerSupportFragment:
// plays nothing, but reports loading, playing, pausing, seeking, fullscreen and (for a known duration)
// the end of a video to the listeners, on the main thread. Nothing is fetched.
package com.google.android.youtube.player;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

public final class StandInYouTubePlayer implements YouTubePlayer {

	// Stand-in setting: how long every video lasts; 0 means unknown, and a video then never ends.
	private static int sVideoDurationMillis;

	private final Handler handler = new Handler(Looper.getMainLooper());

	private PlayerStateChangeListener stateListener;
	private PlaybackEventListener playbackListener;
	private PlaylistEventListener playlistListener;
	private OnFullscreenListener fullscreenListener;
	private PlayerStyle playerStyle = PlayerStyle.DEFAULT;
	private int fullscreenControlFlags;

	private String videoId;
	private boolean started;
	private boolean playing;
	private boolean fullscreen;
	private boolean released;
	private int loadCount;
	private int positionMillis;
	private long anchorRealtimeMillis;

	private final Runnable endRunnable = new Runnable() {
		@Override
		public void run() {
			positionMillis = sVideoDurationMillis;
			playing = false;
			if (playbackListener != null) playbackListener.onStopped();
			if (stateListener != null) stateListener.onVideoEnded();
		}
	};

	StandInYouTubePlayer() {
	}

	public static void setVideoDurationMillis(int durationMillis) {
		sVideoDurationMillis = durationMillis;
	}

	/**
	 * Any id loads; unlike the real player, which reports a bad id through onError, this stub
	 * never calls onError, onAdStarted or onBuffering.
	 */
	@Override
	public void loadVideo(final String videoId) {
		if (released) return;
		handler.removeCallbacks(endRunnable);
		this.videoId = videoId;
		started = false;
		playing = false;
		positionMillis = 0;
		final int load = ++loadCount;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (released || load != loadCount) return;
				if (stateListener != null) {
					stateListener.onLoading();
					stateListener.onLoaded(videoId);
				}
				play();
			}
		});
	}

	@Override
	public void play() {
		if (released || videoId == null || playing) return;
		playing = true;
		anchorRealtimeMillis = SystemClock.elapsedRealtime();
		if (!started) {
			started = true;
			if (stateListener != null) stateListener.onVideoStarted();
		}
		if (playbackListener != null) playbackListener.onPlaying();
		scheduleEnd();
	}

	@Override
	public void pause() {
		if (released || !playing) return;
		positionMillis = getCurrentTimeMillis();
		playing = false;
		handler.removeCallbacks(endRunnable);
		if (playbackListener != null) playbackListener.onPaused();
	}

	@Override
	public void seekToMillis(int milliSeconds) {
		if (released) return;
		positionMillis = Math.max(0, milliSeconds);
		anchorRealtimeMillis = SystemClock.elapsedRealtime();
		if (playbackListener != null) playbackListener.onSeekTo(positionMillis);
		scheduleEnd();
	}

	@Override
	public int getCurrentTimeMillis() {
		if (!playing) return positionMillis;
		long position = positionMillis + SystemClock.elapsedRealtime() - anchorRealtimeMillis;
		return (int) (sVideoDurationMillis > 0 ? Math.min(position, sVideoDurationMillis) : position);
	}

	@Override
	public int getDurationMillis() {
		// Every loaded video reports the same set duration rather than a length of its own.
		return videoId == null ? 0 : sVideoDurationMillis;
	}

	@Override
	public void setFullscreen(boolean fullscreen) {
		if (released || this.fullscreen == fullscreen) return;
		this.fullscreen = fullscreen;
		if (fullscreenListener != null) fullscreenListener.onFullscreen(fullscreen);
	}

	@Override
	public void setOnFullscreenListener(OnFullscreenListener listener) {
		fullscreenListener = listener;
	}

	/**
	 * Control flags, like the player style and playlist listener, are only stored and change
	 * nothing in this stub.
	 */
	@Override
	public void setFullscreenControlFlags(int controlFlags) {
		fullscreenControlFlags = controlFlags;
	}

	@Override
	public void addFullscreenControlFlag(int controlFlag) {
		fullscreenControlFlags |= controlFlag;
	}

	@Override
	public void setPlayerStyle(PlayerStyle style) {
		playerStyle = style;
	}

	@Override
	public void setPlaylistEventListener(PlaylistEventListener listener) {
		playlistListener = listener;
	}

	@Override
	public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
		stateListener = listener;
	}

	@Override
	public void setPlaybackEventListener(PlaybackEventListener listener) {
		playbackListener = listener;
	}

	@Override
	public void release() {
		// Later calls are silently ignored, whereas the real player throws IllegalStateException
		// once released.
		released = true;
		playing = false;
		handler.removeCallbacksAndMessages(null);
	}

	// Posts the end of the video for when a known duration will have played.
	private void scheduleEnd() {
		handler.removeCallbacks(endRunnable);
		if (playing && sVideoDurationMillis > 0) {
			handler.postDelayed(endRunnable, Math.max(0, sVideoDurationMillis - getCurrentTimeMillis()));
		}
	}
}
