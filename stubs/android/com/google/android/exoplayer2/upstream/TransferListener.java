// Stand-in for ExoPlayer 2's TransferListener; a type only.
package com.google.android.exoplayer2.upstream;

public interface TransferListener<S> {
}
