// Stand-in for ExoPlayer 2's VideoRendererEventListener; the stand-in player has no video renderer, so it calls nothing here.
package com.google.android.exoplayer2.video;

public interface VideoRendererEventListener {
}
