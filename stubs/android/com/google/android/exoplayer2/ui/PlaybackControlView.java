// Stand-in for ExoPlayer 2's PlaybackControlView: an empty FrameLayout, plus the VisibilityListener type.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PlaybackControlView extends FrameLayout {

	public interface VisibilityListener {
		void onVisibilityChange(int visibility);
	}

	public PlaybackControlView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
