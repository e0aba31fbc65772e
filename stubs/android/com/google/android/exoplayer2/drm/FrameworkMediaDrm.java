// Stand-in for ExoPlayer 2's FrameworkMediaDrm: the host has no DRM, so every scheme is unsupported.
package com.google.android.exoplayer2.drm;

import java.util.UUID;

public final class FrameworkMediaDrm implements ExoMediaDrm<FrameworkMediaCrypto> {

	private FrameworkMediaDrm() {
	}

	public static FrameworkMediaDrm newInstance(UUID uuid) throws UnsupportedDrmException {
		throw new UnsupportedDrmException(UnsupportedDrmException.REASON_UNSUPPORTED_SCHEME);
	}
}
