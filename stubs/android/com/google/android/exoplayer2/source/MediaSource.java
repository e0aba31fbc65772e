// Stand-in for ExoPlayer 2's MediaSource: a source is just the URI it was built with.
package com.google.android.exoplayer2.source;

import android.net.Uri;

public interface MediaSource {

	// Stand-in only: the URI the stand-in player "plays".
	Uri getUri();
}
