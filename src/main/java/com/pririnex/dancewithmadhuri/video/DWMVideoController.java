package com.pririnex.dancewithmadhuri.video;

/**
 * The video controller's listener contracts, shared by DWMVideoPlayer and the screens that host a
 * player inline (course detail, dancercise detail, surprise me).
 */
public class DWMVideoController {

	/**
	 * Told when the inline player goes full screen (mode says from where) and when it shrinks
	 * back, so the host can resize the player and hide or show the views around it.
	 */
	public interface OnVideoControllerModeListener {
		/**
		 * Called when the player goes full screen; mode carries the caller's value for where the
		 * switch started.
		 */
		void OnVideoFullScreen(int mode);

		/**
		 * Called when the player returns from full screen.
		 */
		void OnVideoShrunk();
	}

	/**
	 * Listener handed to DWMVideoPlayer.setFullScreenToggleListener for the full screen button.
	 */
	public interface OnFullScreenButtonClickListener {
	}
}
