// Stand-in for ExoPlayer 2's DataSource; a type only, nothing is read here.
package com.google.android.exoplayer2.upstream;

public interface DataSource {

	interface Factory {
	}
}
