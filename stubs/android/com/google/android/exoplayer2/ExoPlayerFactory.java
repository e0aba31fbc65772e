// Stand-in for ExoPlayer 2's ExoPlayerFactory: hands out the stand-in SimpleExoPlayer.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.trackselection.TrackSelector;

public final class ExoPlayerFactory {

	private ExoPlayerFactory() {
	}

	public static SimpleExoPlayer newSimpleInstance(RenderersFactory renderersFactory, TrackSelector trackSelector) {
		return newSimpleInstance(renderersFactory, trackSelector, new DefaultLoadControl());
	}

	public static SimpleExoPlayer newSimpleInstance(RenderersFactory renderersFactory, TrackSelector trackSelector,
			LoadControl loadControl) {
		// The player ignores these arguments; the library's uses them to build its renderers.
		return new SimpleExoPlayer(renderersFactory, trackSelector, loadControl);
	}
}
