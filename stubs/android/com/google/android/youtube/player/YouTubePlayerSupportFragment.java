// Stand-in for the YouTube Android Player API's YouTubePlayerSupportFragment (as an androidx Fragment):
// its view is a plain FrameLayout, and initialize hands a StandInYouTubePlayer to the listener on the main thread.
package com.google.android.youtube.player;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

public class YouTubePlayerSupportFragment extends Fragment implements YouTubePlayer.Provider {

	private StandInYouTubePlayer player;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return new FrameLayout(inflater.getContext());
	}

	@Override
	public void initialize(String developerKey, final YouTubePlayer.OnInitializedListener listener) {
		if (player == null) player = new StandInYouTubePlayer();
		// Always reports success and ignores developerKey; the real call can end in
		// onInitializationFailure.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onInitializationSuccess(YouTubePlayerSupportFragment.this, player, false);
			}
		});
	}
}
