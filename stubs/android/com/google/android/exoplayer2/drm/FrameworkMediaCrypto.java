// Stand-in for ExoPlayer 2's FrameworkMediaCrypto; a type only.
package com.google.android.exoplayer2.drm;

public final class FrameworkMediaCrypto implements ExoMediaCrypto {

	private FrameworkMediaCrypto() {
	}
}
