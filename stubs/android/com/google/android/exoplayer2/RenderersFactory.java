// Stand-in for ExoPlayer 2's RenderersFactory; a type only, the stand-in player renders nothing.
package com.google.android.exoplayer2;

public interface RenderersFactory {
}
