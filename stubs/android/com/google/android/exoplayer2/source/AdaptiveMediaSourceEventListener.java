// Stand-in for ExoPlayer 2's AdaptiveMediaSourceEventListener; nothing is loaded here, so it is never called.
package com.google.android.exoplayer2.source;

public interface AdaptiveMediaSourceEventListener {
}
