/*
 * Turns player callbacks into single log lines passed to DWMUtils.Log under one tag. Timed entries
 * use getSessionTimeString, which subtracts startTimeMs, the elapsedRealtime captured by the
 * constructor, and formats the result with the shared TIME_FORMAT. onTracksChanged reads the track
 * selector given at construction, not its arguments.
 */
package com.pririnex.dancewithmadhuri.exoplayer2;

import android.os.SystemClock;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.drm.DefaultDrmSessionManager;
import com.google.android.exoplayer2.metadata.MetadataRenderer;
import com.google.android.exoplayer2.source.AdaptiveMediaSourceEventListener;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.video.VideoRendererEventListener;
import com.pririnex.dancewithmadhuri.utils.DWMUtils;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * Logs the player's events (state, errors, tracks) for debugging. One instance is registered as
 * the player listener, the audio/video debug listener, the metadata output and the HLS and DRM
 * event listener of DWMVideoPlayer. Times are seconds since the logger was created.
 */
public class EventLogger implements ExoPlayer.EventListener, AudioRendererEventListener,
		VideoRendererEventListener, MetadataRenderer.Output, AdaptiveMediaSourceEventListener,
		DefaultDrmSessionManager.EventListener {

	private static final String TAG = "EventLogger";
	/**
	 * Locale.US keeps the decimal point a '.', and exactly two decimals without grouping are used.
	 * For example, 1234567 ms becomes 1234.567 s and is printed as "1234.57".
	 */
	private static final NumberFormat TIME_FORMAT;

	static {
		TIME_FORMAT = NumberFormat.getInstance(Locale.US);
		TIME_FORMAT.setMinimumFractionDigits(2);
		TIME_FORMAT.setMaximumFractionDigits(2);
		TIME_FORMAT.setGroupingUsed(false);
	}

	private final MappingTrackSelector trackSelector;
	/**
	 * elapsedRealtime is monotonic and counts deep sleep, so session times are unaffected by
	 * changes to the wall clock.
	 */
	private final long startTimeMs;

	public EventLogger(MappingTrackSelector trackSelector) {
		this.trackSelector = trackSelector;
		startTimeMs = SystemClock.elapsedRealtime();
	}

	// ExoPlayer.EventListener

	@Override
	public void onLoadingChanged(boolean isLoading) {
		DWMUtils.Log(TAG, "loading [" + isLoading + "]");
	}

	@Override
	public void onPlayerStateChanged(boolean playWhenReady, int state) {
		// This produces a line such as "state [12.50, true, R]": seconds since creation,
		// playWhenReady, and the state letter from getStateString.
		DWMUtils.Log(TAG, "state [" + getSessionTimeString() + ", " + playWhenReady + ", "
				+ getStateString(state) + "]");
	}

	@Override
	public void onPositionDiscontinuity() {
		DWMUtils.Log(TAG, "positionDiscontinuity [" + getSessionTimeString() + "]");
	}

	@Override
	public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
		DWMUtils.Log(TAG, "playbackParameters [speed=" + playbackParameters.speed + ", pitch="
				+ playbackParameters.pitch + "]");
	}

	@Override
	public void onTimelineChanged(Timeline timeline, Object manifest) {
		// "empty" is printed only for a null timeline reference.
		DWMUtils.Log(TAG, "timelineChanged [" + getSessionTimeString() + ", "
				+ (timeline == null ? "empty" : "set") + "]");
	}

	@Override
	public void onPlayerError(ExoPlaybackException e) {
		DWMUtils.Log(TAG, "playerFailed [" + getSessionTimeString() + ", type " + e.type + "] " + e);
	}

	/**
	 * Logs, per renderer, how many track groups were mapped to it.
	 */
	@Override
	public void onTracksChanged(TrackGroupArray ignored, TrackSelectionArray trackSelections) {
		// This uses the selector's current mapping rather than the callback's arrays, and logs
		// "Tracks []" when no mapping exists.
		MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
		if (mappedTrackInfo == null) {
			DWMUtils.Log(TAG, "Tracks []");
			return;
		}
		StringBuilder tracks = new StringBuilder("Tracks [");
		for (int rendererIndex = 0; rendererIndex < mappedTrackInfo.length; rendererIndex++) {
			TrackGroupArray rendererTrackGroups = mappedTrackInfo.getTrackGroups(rendererIndex);
			if (rendererIndex > 0)
				tracks.append(", ");
			// This appends one part per renderer, for example "Tracks [renderer 0: 1 group(s),
			// renderer 1: 2 group(s)]".
			tracks.append("renderer ").append(rendererIndex).append(": ")
					.append(rendererTrackGroups.length).append(" group(s)");
		}
		tracks.append("]");
		DWMUtils.Log(TAG, tracks.toString());
	}

	private String getSessionTimeString() {
		return getTimeString(SystemClock.elapsedRealtime() - startTimeMs);
	}

	private static String getTimeString(long timeMs) {
		// Float division turns milliseconds into seconds before formatting.
		return TIME_FORMAT.format(timeMs / 1000f);
	}

	private static String getStateString(int state) {
		switch (state) {
			case ExoPlayer.STATE_BUFFERING:
				return "B";
			case ExoPlayer.STATE_ENDED:
				return "E";
			case ExoPlayer.STATE_IDLE:
				return "I";
			case ExoPlayer.STATE_READY:
				return "R";
			default:
				// Any state value outside the four listed ones is logged as "?".
				return "?";
		}
	}
}
