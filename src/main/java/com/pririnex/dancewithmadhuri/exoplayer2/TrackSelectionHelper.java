package com.pririnex.dancewithmadhuri.exoplayer2;

import android.app.Activity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector.MappedTrackInfo;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector.SelectionOverride;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.pririnex.dancewithmadhuri.R;

import java.util.Locale;

/**
 * Lets the user pick the track one renderer plays (video quality, audio track). The choices open
 * as a menu under the button that was tapped: "Auto" (adaptive, the default), "Off", and one
 * entry per track; the current choice is checked. Picking an entry overrides the selector for
 * that renderer only.
 */
public class TrackSelectionHelper implements PopupMenu.OnMenuItemClickListener {

	/**
	 * Fixed ids stay below ITEM_TRACK_BASE, so they never clash with track ids.
	 */
	private static final int ITEM_TITLE = 0;
	private static final int ITEM_AUTO = 1;
	private static final int ITEM_OFF = 2;
	// Track items: ITEM_TRACK_BASE + groupIndex * GROUP_STRIDE + trackIndex.
	private static final int ITEM_TRACK_BASE = 100;
	/**
	 * Decoding in onMenuItemClick holds only while a group has fewer than 1000 tracks. Group 2,
	 * track 5 gets id 100 + 2000 + 5 = 2105.
	 */
	private static final int GROUP_STRIDE = 1000;

	private final MappingTrackSelector selector;
	private final TrackSelection.Factory adaptiveTrackSelectionFactory;

	private int rendererIndex;
	private TrackGroupArray trackGroups;

	/**
	 * @param selector The track selector whose overrides are changed.
	 * @param adaptiveTrackSelectionFactory Factory for the overrides the user picks.
	 */
	public TrackSelectionHelper(MappingTrackSelector selector,
			TrackSelection.Factory adaptiveTrackSelectionFactory) {
		this.selector = selector;
		this.adaptiveTrackSelectionFactory = adaptiveTrackSelectionFactory;
	}

	/**
	 * Shows the choices of one renderer under anchor, headed by title.
	 *
	 * @param trackInfo The current mapped track info.
	 * @param rendererIndex The renderer whose track is chosen.
	 */
	public void showSelectionDialog(Activity activity, CharSequence title, MappedTrackInfo trackInfo,
			int rendererIndex, View anchor) {
		// Kept for onMenuItemClick, which applies the choice to this renderer and these track
		// groups.
		this.rendererIndex = rendererIndex;
		trackGroups = trackInfo.getTrackGroups(rendererIndex);
		boolean isDisabled = selector.getRendererDisabled(rendererIndex);
		SelectionOverride override = selector.getSelectionOverride(rendererIndex, trackGroups);

		PopupMenu popup = new PopupMenu(activity, anchor);
		Menu menu = popup.getMenu();
		// Disabled header; a click on it is left unhandled.
		menu.add(Menu.NONE, ITEM_TITLE, 0, title).setEnabled(false);
		menu.add(Menu.NONE, ITEM_AUTO, 1, activity.getString(R.string.learn_track_auto))
				.setCheckable(true).setChecked(!isDisabled && override == null);
		menu.add(Menu.NONE, ITEM_OFF, 2, activity.getString(R.string.learn_track_off))
				.setCheckable(true).setChecked(isDisabled);

		// Track entries are ordered after the title, Auto and Off (orders 0 to 2).
		int order = 3;
		for (int groupIndex = 0; groupIndex < trackGroups.length; groupIndex++) {
			TrackGroup group = trackGroups.get(groupIndex);
			for (int trackIndex = 0; trackIndex < group.length; trackIndex++) {
				MenuItem item = menu.add(Menu.NONE,
						ITEM_TRACK_BASE + groupIndex * GROUP_STRIDE + trackIndex, order++,
						buildTrackName(activity, group.getFormat(trackIndex), trackIndex));
				item.setCheckable(true);
				// Checked only while the renderer is on and the override names this group and
				// contains this track.
				item.setChecked(!isDisabled && override != null && override.groupIndex == groupIndex
						&& override.containsTrack(trackIndex));
			}
		}
		popup.setOnMenuItemClickListener(this);
		popup.show();
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		int id = item.getItemId();
		if (id == ITEM_TITLE) {
			return false;
		}
		if (id == ITEM_AUTO) {
			selector.setRendererDisabled(rendererIndex, false);
			// Dropping the override hands the renderer back to the selector's own adaptive choice.
			selector.clearSelectionOverrides(rendererIndex);
		} else if (id == ITEM_OFF) {
			// Overrides are left in place, so enabling the renderer again keeps the earlier track
			// choice.
			selector.setRendererDisabled(rendererIndex, true);
		} else {
			// Reverses the id formula: 2105 minus 100 is 2005, giving group 2 and track 5.
			int groupIndex = (id - ITEM_TRACK_BASE) / GROUP_STRIDE;
			int trackIndex = (id - ITEM_TRACK_BASE) % GROUP_STRIDE;
			// Re-enables the renderer, since Off may have been chosen earlier.
			selector.setRendererDisabled(rendererIndex, false);
			selector.setSelectionOverride(rendererIndex, trackGroups,
					new SelectionOverride(adaptiveTrackSelectionFactory, groupIndex, trackIndex));
		}
		return true;
	}

	/**
	 * e.g. "1280x720, 2.50 Mbit" for video, "en, 0.13 Mbit" for audio; "Track 2" when the format
	 * says nothing.
	 */
	private static String buildTrackName(Activity activity, Format format, int trackIndex) {
		StringBuilder name = new StringBuilder();
		if (format.width != Format.NO_VALUE && format.height != Format.NO_VALUE) {
			name.append(format.width).append("x").append(format.height);
		} else if (format.language != null && !format.language.equals("und")) {
			name.append(format.language);
		}
		if (format.bitrate != Format.NO_VALUE) {
			if (name.length() > 0)
				name.append(", ");
			// Bits per second to megabits: 2500000 prints as 2.50 Mbit.
			name.append(String.format(Locale.US, "%.2f Mbit", format.bitrate / 1000000f));
		}
		if (name.length() == 0) {
			// Shown numbers are 1-based, so trackIndex 0 reads as Track 1.
			name.append(activity.getString(R.string.learn_track_n, trackIndex + 1));
		}
		return name.toString();
	}
}
