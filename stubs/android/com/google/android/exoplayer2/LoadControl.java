// Stand-in for ExoPlayer 2's LoadControl (buffering policy); a type only, nothing is buffered here.
package com.google.android.exoplayer2;

public interface LoadControl {
}
