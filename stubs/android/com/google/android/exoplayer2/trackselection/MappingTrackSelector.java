// Stand-in for ExoPlayer 2's MappingTrackSelector. The stand-in player renders nothing, so no tracks are
// ever mapped and getCurrentMappedTrackInfo stays null.
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.source.TrackGroupArray;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public abstract class MappingTrackSelector extends TrackSelector {

	public static final class MappedTrackInfo {

		public static final int RENDERER_SUPPORT_NO_TRACKS = 0;
		public static final int RENDERER_SUPPORT_UNSUPPORTED_TRACKS = 1;

		public final int length;
		private final TrackGroupArray[] trackGroups;

		private MappedTrackInfo(TrackGroupArray[] trackGroups) {
			this.trackGroups = trackGroups;
			this.length = trackGroups.length;
		}

		public TrackGroupArray getTrackGroups(int rendererIndex) {
			return trackGroups[rendererIndex];
		}

		public int getTrackTypeRendererSupport(int trackType) {
			return RENDERER_SUPPORT_NO_TRACKS;
		}
	}

	/** A fixed choice of tracks from one group of a renderer's TrackGroupArray. */
	public static final class SelectionOverride {

		public final int groupIndex;

		private final TrackSelection.Factory factory;
		private final int[] tracks;

		public SelectionOverride(TrackSelection.Factory factory, int groupIndex, int... tracks) {
			this.factory = factory;
			this.groupIndex = groupIndex;
			this.tracks = tracks;
		}

		public boolean containsTrack(int track) {
			for (int overrideTrack : tracks) {
				if (overrideTrack == track) {
					return true;
				}
			}
			return false;
		}
	}

	private final Set<Integer> disabledRenderers = new HashSet<>();
	/**
	 * Keys are TrackGroupArray instances, which in this stub compare by identity, unlike
	 * ExoPlayer's, which compare by content, so an override is found only with the very same
	 * instance.
	 */
	private final Map<Integer, Map<TrackGroupArray, SelectionOverride>> selectionOverrides =
			new HashMap<>();

	private MappedTrackInfo currentMappedTrackInfo;

	/**
	 * Only the flag is recorded; ExoPlayer also invalidates the current selection here, as it does
	 * in setSelectionOverride and clearSelectionOverrides.
	 */
	public final void setRendererDisabled(int rendererIndex, boolean disabled) {
		if (disabled) {
			disabledRenderers.add(rendererIndex);
		} else {
			disabledRenderers.remove(rendererIndex);
		}
	}

	public final boolean getRendererDisabled(int rendererIndex) {
		return disabledRenderers.contains(rendererIndex);
	}

	public final void setSelectionOverride(int rendererIndex, TrackGroupArray groups,
			SelectionOverride override) {
		Map<TrackGroupArray, SelectionOverride> overrides = selectionOverrides.get(rendererIndex);
		if (overrides == null) {
			overrides = new HashMap<>();
			selectionOverrides.put(rendererIndex, overrides);
		}
		overrides.put(groups, override);
	}

	public final SelectionOverride getSelectionOverride(int rendererIndex, TrackGroupArray groups) {
		Map<TrackGroupArray, SelectionOverride> overrides = selectionOverrides.get(rendererIndex);
		return overrides != null ? overrides.get(groups) : null;
	}

	public final void clearSelectionOverrides(int rendererIndex) {
		selectionOverrides.remove(rendererIndex);
	}

	public final MappedTrackInfo getCurrentMappedTrackInfo() {
		return currentMappedTrackInfo;
	}
}
