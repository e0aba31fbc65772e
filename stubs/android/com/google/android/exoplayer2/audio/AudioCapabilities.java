// Stand-in for ExoPlayer 2's AudioCapabilities: one value, the plain output of a host without HDMI audio.
package com.google.android.exoplayer2.audio;

public final class AudioCapabilities {

	public static final AudioCapabilities DEFAULT_AUDIO_CAPABILITIES = new AudioCapabilities();

	private AudioCapabilities() {
	}
}
