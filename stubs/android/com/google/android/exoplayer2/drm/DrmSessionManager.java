// Stand-in for ExoPlayer 2's DrmSessionManager; a type only.
package com.google.android.exoplayer2.drm;

public interface DrmSessionManager<T extends ExoMediaCrypto> {
}
