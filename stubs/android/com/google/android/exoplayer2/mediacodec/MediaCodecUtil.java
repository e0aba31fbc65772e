// Stand-in for ExoPlayer 2's MediaCodecUtil; only its decoder-query error type.
package com.google.android.exoplayer2.mediacodec;

public final class MediaCodecUtil {

	public static class DecoderQueryException extends Exception {

		public DecoderQueryException(Throwable cause) {
			super(cause);
		}
	}

	private MediaCodecUtil() {
	}
}
