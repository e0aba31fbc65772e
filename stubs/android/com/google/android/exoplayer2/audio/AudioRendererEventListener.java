// Stand-in for ExoPlayer 2's AudioRendererEventListener; the stand-in player has no audio renderer, so it calls nothing here.
package com.google.android.exoplayer2.audio;

public interface AudioRendererEventListener {
}
