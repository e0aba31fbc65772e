// Stand-in for ExoPlayer 2's Timeline; only a type in the listener callbacks.
package com.google.android.exoplayer2;

public abstract class Timeline {
}
