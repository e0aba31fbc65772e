// Stand-in for ExoPlayer 2's MetadataRenderer; only its Output type, which the stand-in player never calls.
package com.google.android.exoplayer2.metadata;

public final class MetadataRenderer {

	public interface Output {
	}

	private MetadataRenderer() {
	}
}
