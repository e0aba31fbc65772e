/*
 * Plays a video with ExoPlayer in a player view on a screen locked to phone orientation. onCreate
 * reads a video holder from the extra_base_holder extra and looks up the player view when the
 * inherited mVideoHolder is set. onStart builds a player, feeds it the holder's source URL and
 * starts playback, and onStop releases it, so each start and stop pair owns one player. The
 * YouTube provider and the video-player listener callbacks exist to satisfy the base class and
 * interface, but their bodies are empty.
 */
package com.pririnex.dancewithmadhuri;

import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.pririnex.dancewithmadhuri.holders.DWMBaseVideoHolder;
import com.pririnex.dancewithmadhuri.utils.DWMUtils;
import com.pririnex.dancewithmadhuri.video.DWMVideoPlayer;

public class DWMYoutubeActivity extends DWMBaseVideoDetailActivity implements DWMVideoPlayer.VideoPlayerListener {
	SimpleExoPlayerView exoPlayerView;

	/**
	 * Holder read from the intent; initializePlayer takes the URL from this field through
	 * this.mVidHolder, not from its same-named parameter.
	 */
	private DWMBaseVideoHolder mVidHolder;
	private Handler mHandler = new Handler();
	/**
	 * Created in onStart and set back to null by releasePlayer in onStop.
	 */
	SimpleExoPlayer player;
	AudioAttributes audioAttributes = new AudioAttributes.Builder()
			.setUsage(AudioAttributes.USAGE_MEDIA)
			.setContentType(AudioAttributes.CONTENT_TYPE_MOVIE)
			.build();

 	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setVideoView(R.layout.activity_youtube);

		DWMUtils.lockPhoneOrientation(this);

		// A missing extra leaves mVidHolder null.
		Bundle b = getIntent().getExtras();
		if (b != null && b.containsKey("extra_base_holder")) {
				mVidHolder = b.getParcelable("extra_base_holder");
		}

		if (mVideoHolder != null) {
        	exoPlayerView = findViewById(R.id.player_view);

        }


	}

	@Override
	public void onStart() {
		super.onStart();
		// A fresh player is built on every start, matching the release in onStop.
		initializePlayer(exoPlayerView ,mVideoHolder);
	}

	@Override
	public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean wasRestored) {

	}

	@Override
	protected YouTubePlayer.Provider getYouTubePlayerProvider() {
		return (YouTubePlayerView) findViewById(R.id.youtube_view);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mVidHolder = null;
	}

	@Override
	public void OnVideoComplete(DWMBaseVideoHolder videoHolder) {

	}

	@Override
	public void OnUpdateToServer(DWMBaseVideoHolder dwmBaseVideoHolder) {
	}
	private void markVideoAsMarked() {

	}
	/**
	 * Builds the player with the default renderers, track selector and load control and attaches
	 * it to the view. It then prepares an extractor-based source over the default data source and
	 * sets play-when-ready, so playback begins once enough has buffered. The user agent combines
	 * the given name with device and library details.
	 */
	private void initializePlayer(SimpleExoPlayerView exoPlayerView ,DWMBaseVideoHolder mVidHolder){
		player = ExoPlayerFactory.newSimpleInstance(
				new DefaultRenderersFactory(this),
				new DefaultTrackSelector(),
				new DefaultLoadControl());
		exoPlayerView.setPlayer(player);

		new DefaultBandwidthMeter();
		DefaultDataSourceFactory dataSourceFactory =
				new DefaultDataSourceFactory(this,
						Util.getUserAgent(this, "CloudinaryExoplayer"));
		// Produces Extractor instances for parsing the media data.
		DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();


		// This is the MediaSource representing the media to be played.
		Uri Video = Uri.parse(this.mVidHolder.getmSourceUrl());

		// The null handler and listener mean load events and errors are not reported back to this
		// activity.
		ExtractorMediaSource videoSource = new ExtractorMediaSource(Video,
				dataSourceFactory, extractorsFactory, null, null);


		// Prepare the player with the source.
		player.prepare(videoSource);
		player.setPlayWhenReady(true);
		Log.d("vidurl",String.valueOf(this.mVidHolder.getmSourceUrl()));
	}
	/**
	 * Setting player to null after release makes a second call, or a stop with no player, do
	 * nothing.
	 */
	private void releasePlayer() {
		if (player != null) {
			player.release();
			player = null;
		}
	}
	@Override
	public void onStop(){
		super.onStop();
		releasePlayer();
	}

}
