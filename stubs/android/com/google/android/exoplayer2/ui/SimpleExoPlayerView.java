// Stand-in for ExoPlayer 2's SimpleExoPlayerView: a plain FrameLayout that draws nothing; it holds the
// player, reports controller visibility and passes media keys to the player.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.SimpleExoPlayer;

public final class SimpleExoPlayerView extends FrameLayout {

	private SimpleExoPlayer player;
	private PlaybackControlView.VisibilityListener controllerVisibilityListener;

	public SimpleExoPlayerView(Context context) {
		this(context, null);
	}

	public SimpleExoPlayerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPlayer(SimpleExoPlayer player) {
		this.player = player;
	}

	public void setControllerVisibilityListener(PlaybackControlView.VisibilityListener listener) {
		this.controllerVisibilityListener = listener;
	}

	/**
	 * The listener hears VISIBLE on every call, even a repeated one, whereas ExoPlayer reports
	 * only a change of visibility.
	 */
	public void showController() {
		if (controllerVisibilityListener != null) controllerVisibilityListener.onVisibilityChange(VISIBLE);
	}

	/**
	 * Only play, pause and play-pause keys act; other media keys give false, though ExoPlayer's
	 * controller handles them.
	 */
	public boolean dispatchMediaKeyEvent(KeyEvent event) {
		if (player == null || event.getAction() != KeyEvent.ACTION_DOWN) return false;
		switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
				player.setPlayWhenReady(!player.getPlayWhenReady());
				return true;
			case KeyEvent.KEYCODE_MEDIA_PLAY:
				player.setPlayWhenReady(true);
				return true;
			case KeyEvent.KEYCODE_MEDIA_PAUSE:
				player.setPlayWhenReady(false);
				return true;
			default:
				return false;
		}
	}
}
