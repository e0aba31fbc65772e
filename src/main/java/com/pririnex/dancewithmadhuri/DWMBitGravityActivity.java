/*
 * Plays one video in landscape full screen with DWMVideoPlayer, using the holder passed as
 * "extra_base_holder", and closes itself when playback completes. The activity's resume, pause and
 * destroy callbacks are forwarded to the player before the superclass handles them.
 */
package com.pririnex.dancewithmadhuri;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.WindowManager;

import com.pririnex.dancewithmadhuri.holders.DWMBaseVideoHolder;
import com.pririnex.dancewithmadhuri.utils.DWMUtils;
import com.pririnex.dancewithmadhuri.video.DWMVideoPlayer;

public class DWMBitGravityActivity extends DWMBaseActivity {
	DWMVideoPlayer mPlayer;

	DWMBaseVideoHolder mVideoHolder;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_bitgravity);

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {

			if (bundle.containsKey("extra_base_holder")) {
				// The holder must be present, because the log lines below and initUi use it
				// directly.
				mVideoHolder = (DWMBaseVideoHolder) bundle.getParcelable("extra_base_holder");
			}

			DWMUtils.Log("Debug", "" + mVideoHolder.getmTitle());
			DWMUtils.Log("Debug", "" + mVideoHolder.getmVideoDescp());
		}

		// The landscape orientation is requested before the player is set up and playback starts.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

		initUi();
	}

	private void initUi() {

		mPlayer = (DWMVideoPlayer) findViewById(R.id.video);
		mPlayer.setViewListToHide(findViewById(R.id.lin_root),findViewById(R.id.video), null);
		mPlayer.setVideoHolder(this, mVideoHolder);
		mPlayer.startPlayback(false);
		mPlayer.hideZoomButton();
		mPlayer.setVideoPlayerListner(new DWMVideoPlayer.VideoPlayerListener() {
			@Override
			public void OnVideoComplete(DWMBaseVideoHolder holder) {

				DWMUtils.Log("REL", "OnVideoComplete ------ Video Complete");
				// A finished video ends this screen and returns to the previous one.
				DWMBitGravityActivity.this.finish();
			}

			@Override
			public void OnUpdateToServer(DWMBaseVideoHolder holder) {

			}
		});
		// Window full-screen is applied after playback has already been started.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	@Override
	protected void onResume() {
		mPlayer.onActivityResume();
		super.onResume();
	}

	@Override
	protected void onPause() {
		mPlayer.onActivityPause();
		super.onPause();
	}

	@Override
	public void onBackPressed() {
		DWMUtils.Log("VID", " Is full === " + mPlayer.isInFullScreenMode());
		// While the player is in its full-screen mode, back is consumed and the activity stays
		// open. It only closes when the player is absent or not in full-screen mode.
		if(mPlayer == null || !mPlayer.isInFullScreenMode()) {
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		mPlayer.onActivityDestroyed();
		super.onDestroy();
	}
}
