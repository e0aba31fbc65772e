// Stand-in for ExoPlayer 2's C (library constants); only the constants the app reads.
package com.google.android.exoplayer2;

public final class C {

	public static final long TIME_UNSET = Long.MIN_VALUE + 1;
	public static final int INDEX_UNSET = -1;

	public static final int TRACK_TYPE_AUDIO = 1;
	public static final int TRACK_TYPE_VIDEO = 2;

	private C() {
	}
}
