// Stand-in for ExoPlayer 2's ExoMediaDrm; a type only.
package com.google.android.exoplayer2.drm;

public interface ExoMediaDrm<T extends ExoMediaCrypto> {
}
