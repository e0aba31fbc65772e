// Stand-in for the YouTube Android Player API's YouTubePlayer interface and its listener types.
package com.google.android.youtube.player;

public interface YouTubePlayer {

	int FULLSCREEN_FLAG_CUSTOM_LAYOUT = 4;

	/**
	 * The real API also has MINIMAL, which code cannot name against this stub.
	 */
	enum PlayerStyle {
		DEFAULT, CHROMELESS
	}

	/**
	 * Only two of the real API's error reasons exist here, and StandInYouTubePlayer reports
	 * neither.
	 */
	enum ErrorReason {
		USER_DECLINED_RESTRICTED_CONTENT, UNEXPECTED_SERVICE_DISCONNECTION
	}

	interface Provider {
		void initialize(String developerKey, OnInitializedListener listener);
	}

	interface OnInitializedListener {
		void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

		void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
	}

	interface OnFullscreenListener {
		void onFullscreen(boolean isFullscreen);
	}

	interface PlayerStateChangeListener {
		void onLoading();

		void onLoaded(String videoId);

		void onAdStarted();

		void onVideoStarted();

		void onVideoEnded();

		void onError(ErrorReason reason);
	}

	interface PlaybackEventListener {
		void onPlaying();

		void onPaused();

		void onStopped();

		void onBuffering(boolean isBuffering);

		void onSeekTo(int newPositionMillis);
	}

	interface PlaylistEventListener {
		void onPrevious();

		void onNext();

		void onPlaylistEnded();
	}

	void release();

	void loadVideo(String videoId);

	void play();

	void pause();

	void seekToMillis(int milliSeconds);

	int getCurrentTimeMillis();

	int getDurationMillis();

	void setFullscreen(boolean fullscreen);

	void setOnFullscreenListener(OnFullscreenListener listener);

	void setFullscreenControlFlags(int controlFlags);

	void addFullscreenControlFlag(int controlFlag);

	void setPlayerStyle(PlayerStyle style);

	void setPlaylistEventListener(PlaylistEventListener listener);

	void setPlayerStateChangeListener(PlayerStateChangeListener listener);

	void setPlaybackEventListener(PlaybackEventListener listener);
}
