// Stand-in for ExoPlayer 2's DefaultTrackSelector.
package com.google.android.exoplayer2.trackselection;

public class DefaultTrackSelector extends MappingTrackSelector {

	private final TrackSelection.Factory adaptiveTrackSelectionFactory;

	public DefaultTrackSelector() {
		this(null);
	}

	/**
	 * The factory is only stored; unlike ExoPlayer, this stub never selects tracks with it.
	 */
	public DefaultTrackSelector(TrackSelection.Factory adaptiveTrackSelectionFactory) {
		this.adaptiveTrackSelectionFactory = adaptiveTrackSelectionFactory;
	}
}
