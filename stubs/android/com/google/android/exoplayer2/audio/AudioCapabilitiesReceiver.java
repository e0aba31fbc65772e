// Stand-in for ExoPlayer 2's AudioCapabilitiesReceiver: the host's audio output never changes,
// so the listener is never called.
package com.google.android.exoplayer2.audio;

import android.content.Context;

public final class AudioCapabilitiesReceiver {

	public interface Listener {
		void onAudioCapabilitiesChanged(AudioCapabilities audioCapabilities);
	}

	private boolean registered;

	public AudioCapabilitiesReceiver(Context context, Listener listener) {
	}

	public AudioCapabilities register() {
		registered = true;
		return AudioCapabilities.DEFAULT_AUDIO_CAPABILITIES;
	}

	public void unregister() {
		registered = false;
	}
}
