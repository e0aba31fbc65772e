// Stand-in for ExoPlayer 2's HlsMediaSource: keeps its URI, loads nothing.
package com.google.android.exoplayer2.source.hls;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.source.AdaptiveMediaSourceEventListener;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.DataSource;

public final class HlsMediaSource implements MediaSource {

	private final Uri manifestUri;

	/**
	 * Only the manifest URI is kept; unlike ExoPlayer, the factory, handler and listener are
	 * ignored and no playlist is loaded.
	 */
	public HlsMediaSource(Uri manifestUri, DataSource.Factory dataSourceFactory, Handler eventHandler,
			AdaptiveMediaSourceEventListener eventListener) {
		this.manifestUri = manifestUri;
	}

	@Override
	public Uri getUri() {
		return manifestUri;
	}
}
