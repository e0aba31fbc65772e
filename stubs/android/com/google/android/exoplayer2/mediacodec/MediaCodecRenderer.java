// Stand-in for ExoPlayer 2's MediaCodecRenderer; only its decoder-initialization error type.
package com.google.android.exoplayer2.mediacodec;

public abstract class MediaCodecRenderer {

	public static class DecoderInitializationException extends Exception {

		public final String decoderName;

		public DecoderInitializationException(String message, Throwable cause, String decoderName) {
			super(message, cause);
			this.decoderName = decoderName;
		}
	}
}
