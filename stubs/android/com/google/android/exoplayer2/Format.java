// Stand-in for ExoPlayer 2's Format; only the fields the app reads to name a track.
package com.google.android.exoplayer2;

public final class Format {

	public static final int NO_VALUE = -1;

	public final int bitrate;
	public final int width;
	public final int height;
	public final String language;

	public Format(int bitrate, int width, int height, String language) {
		this.bitrate = bitrate;
		this.width = width;
		this.height = height;
		this.language = language;
	}
}
