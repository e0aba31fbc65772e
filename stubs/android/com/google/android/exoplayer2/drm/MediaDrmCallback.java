// Stand-in for ExoPlayer 2's MediaDrmCallback; a type only.
package com.google.android.exoplayer2.drm;

public interface MediaDrmCallback {
}
