// Stand-in for ExoPlayer 2's SimpleExoPlayer: renders nothing, but walks the playback states
// (prepare -> BUFFERING -> READY, ENDED once a known duration has played or a test calls
// endPlayback(), release -> IDLE)
// and reports them to its listeners on the thread that created it. Nothing is fetched.
package com.google.android.exoplayer2;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.metadata.MetadataRenderer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.video.VideoRendererEventListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

public class SimpleExoPlayer implements ExoPlayer {

	// The renderers DefaultRenderersFactory would build, in its order.
	private static final int[] RENDERER_TYPES = {C.TRACK_TYPE_VIDEO, C.TRACK_TYPE_AUDIO};

	// Stand-in settings: how long every source lasts (TIME_UNSET: only endPlayback() ends it), and the URIs prepared so far.
	private static long sSourceDurationMs = C.TIME_UNSET;
	private static final List<Uri> sPreparedUris = Collections.synchronizedList(new ArrayList<Uri>());

	private final CopyOnWriteArraySet<ExoPlayer.EventListener> listeners = new CopyOnWriteArraySet<>();
	private final Handler handler;

	/**
	 * Stored but never called, since nothing is decoded.
	 */
	private AudioRendererEventListener audioDebugListener;
	private VideoRendererEventListener videoDebugListener;
	private MetadataRenderer.Output metadataOutput;

	private MediaSource mediaSource;
	private int playbackState = STATE_IDLE;
	private boolean playWhenReady;
	private boolean sourcePrepared;
	private boolean released;
	private int generation;
	private long positionMs;
	private long anchorRealtimeMs;

	// The player that prepared a source last: the one on screen, which endPlayback() ends.
	private static SimpleExoPlayer sLastPrepared;

	private final Runnable endRunnable = new Runnable() {
		@Override
		public void run() {
			positionMs = sSourceDurationMs == C.TIME_UNSET ? getCurrentPosition() : sSourceDurationMs;
			anchorRealtimeMs = SystemClock.elapsedRealtime();
			setState(STATE_ENDED);
		}
	};

	/**
	 * Arguments are ignored; nothing is rendered, selected or buffered.
	 */
	SimpleExoPlayer(RenderersFactory renderersFactory, TrackSelector trackSelector, LoadControl loadControl) {
		Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
		this.handler = new Handler(looper);
	}

	/**
	 * Every source shares this duration; the library takes it from each source's timeline.
	 */
	public static void setSourceDurationMs(long durationMs) {
		sSourceDurationMs = durationMs;
	}

	// Test hook: the player that prepared a source last plays to its end now, as if its source ran
	// out; it reports STATE_ENDED to its listeners on its own thread. False if it is not playing.
	public static boolean endPlayback() {
		final SimpleExoPlayer p = sLastPrepared;
		if (p == null || p.released || p.playbackState != STATE_READY) return false;
		p.handler.post(p.endRunnable);
		return true;
	}

	public static List<Uri> getPreparedUris() {
		return sPreparedUris;
	}

	public void addListener(ExoPlayer.EventListener listener) {
		listeners.add(listener);
	}

	public void setAudioDebugListener(AudioRendererEventListener listener) {
		audioDebugListener = listener;
	}

	public void setVideoDebugListener(VideoRendererEventListener listener) {
		videoDebugListener = listener;
	}

	public void setMetadataOutput(MetadataRenderer.Output output) {
		metadataOutput = output;
	}

	public void prepare(MediaSource source) {
		prepare(source, true, true);
	}

	// One source is one window, so only the position can be kept.
	public void prepare(MediaSource source, boolean resetPosition, boolean resetState) {
		if (released) return;
		mediaSource = source;
		sourcePrepared = false;
		// resetState is ignored; the library would clear the timeline and tracks.
		if (resetPosition) positionMs = 0;
		anchorRealtimeMs = SystemClock.elapsedRealtime();
		final int gen = ++generation;
		final Uri uri = source.getUri();
		sPreparedUris.add(uri);
		sLastPrepared = this;
		post(gen, new Runnable() {
			@Override
			public void run() {
				setState(STATE_BUFFERING);
			}
		});
		post(gen, new Runnable() {
			@Override
			public void run() {
				if (uri == null || TextUtils.isEmpty(uri.toString())) {
					ExoPlaybackException error = ExoPlaybackException.createForSource(new IOException("No media at " + uri));
					for (ExoPlayer.EventListener listener : listeners) listener.onPlayerError(error);
					setState(STATE_IDLE);
					return;
				}
				sourcePrepared = true;
				setState(STATE_READY);
			}
		});
	}

	public void setPlayWhenReady(boolean playWhenReady) {
		if (this.playWhenReady == playWhenReady) return;
		positionMs = getCurrentPosition();
		anchorRealtimeMs = SystemClock.elapsedRealtime();
		this.playWhenReady = playWhenReady;
		for (ExoPlayer.EventListener listener : listeners) listener.onPlayerStateChanged(playWhenReady, playbackState);
		scheduleEnd();
	}

	public boolean getPlayWhenReady() {
		return playWhenReady;
	}

	public void seekTo(int windowIndex, long positionMs) {
		// windowIndex is ignored; the library throws for one past the timeline.
		seekTo(positionMs);
	}

	public void seekTo(long positionMs) {
		this.positionMs = Math.max(0, positionMs);
		anchorRealtimeMs = SystemClock.elapsedRealtime();
		if (released || mediaSource == null || playbackState == STATE_IDLE) return;
		post(generation, new Runnable() {
			@Override
			public void run() {
				for (ExoPlayer.EventListener listener : listeners) listener.onPositionDiscontinuity();
				if (playbackState == STATE_ENDED) setState(STATE_READY);
				else scheduleEnd();
			}
		});
	}

	public long getCurrentPosition() {
		if (playbackState != STATE_READY || !playWhenReady) return positionMs;
		long position = positionMs + SystemClock.elapsedRealtime() - anchorRealtimeMs;
		return sSourceDurationMs == C.TIME_UNSET ? position : Math.min(position, sSourceDurationMs);
	}

	public int getCurrentWindowIndex() {
		return 0;
	}

	public boolean isCurrentWindowSeekable() {
		return sourcePrepared;
	}

	public int getRendererType(int index) {
		// Only video then audio; DefaultRenderersFactory also builds text and metadata renderers.
		return RENDERER_TYPES[index];
	}

	public void release() {
		released = true;
		handler.removeCallbacksAndMessages(null);
		positionMs = getCurrentPosition();
		playbackState = STATE_IDLE;
	}

	private void post(final int gen, final Runnable event) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!released && gen == generation) event.run();
			}
		});
	}

	private void setState(int state) {
		positionMs = getCurrentPosition();
		anchorRealtimeMs = SystemClock.elapsedRealtime();
		playbackState = state;
		for (ExoPlayer.EventListener listener : listeners) listener.onPlayerStateChanged(playWhenReady, state);
		scheduleEnd();
	}

	// Posts the end of playback for when a known duration will have played.
	private void scheduleEnd() {
		handler.removeCallbacks(endRunnable);
		if (released || playbackState != STATE_READY || !playWhenReady || sSourceDurationMs == C.TIME_UNSET) return;
		handler.postDelayed(endRunnable, Math.max(0, sSourceDurationMs - getCurrentPosition()));
	}
}
