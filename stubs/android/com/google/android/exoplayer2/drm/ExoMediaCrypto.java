// Stand-in for ExoPlayer 2's ExoMediaCrypto; a type only.
package com.google.android.exoplayer2.drm;

public interface ExoMediaCrypto {
}
