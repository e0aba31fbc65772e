// Stand-in for ExoPlayer 2's AdaptiveTrackSelection; only its Factory, which keeps the bandwidth meter.
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.upstream.BandwidthMeter;

public final class AdaptiveTrackSelection implements TrackSelection {

	public static final class Factory implements TrackSelection.Factory {

		private final BandwidthMeter bandwidthMeter;

		public Factory(BandwidthMeter bandwidthMeter) {
			this.bandwidthMeter = bandwidthMeter;
		}
	}

	private AdaptiveTrackSelection() {
	}
}
