package com.pririnex.dancewithmadhuri.youtube;

import android.content.Intent;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.pririnex.dancewithmadhuri.R;
import com.pririnex.dancewithmadhuri.utils.DWMConstants;
import com.pririnex.dancewithmadhuri.utils.DWMUtils;

/**
 * Base for screens that show a YouTube player view. A failed player initialization shows the
 * SDK's recovery dialog when the user can fix it (e.g. by updating the YouTube service), or a
 * toast otherwise; after the recovery dialog returns, the player is initialized again.
 */
public abstract class DWMYouTubeFailureRecoveryActivity extends YouTubeBaseActivity implements
		YouTubePlayer.OnInitializedListener {

	/**
	 * Request code given to the recovery dialog; onActivityResult matches it to know the result
	 * came back from that dialog.
	 */
	private static final int RECOVERY_DIALOG_REQUEST = 1;

	@Override
	public void onInitializationFailure(YouTubePlayer.Provider provider,
			YouTubeInitializationResult errorReason) {
		DWMUtils.Log("youtube initialization failed " + errorReason);
		if (errorReason.isUserRecoverableError()) {
			errorReason.getErrorDialog(this, RECOVERY_DIALOG_REQUEST).show();
		} else {
			// The error result's text fills the format placeholder of error_player.
			String errorMessage = String.format(getString(R.string.error_player), errorReason.toString());
			Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The base class handles the result first; the player is initialized again only for the
		// recovery request.
		super.onActivityResult(requestCode, resultCode, data);
		// The user came back from the recovery action: try the player again.
		if (requestCode == RECOVERY_DIALOG_REQUEST && getYouTubePlayerProvider() != null) {
			getYouTubePlayerProvider().initialize(DWMConstants.UTUBE_DEVELOPER_KEY, this);
		}
	}

	/**
	 * The player view (or fragment) to initialize again after a recovery; may be null when the
	 * screen has none.
	 */
	protected abstract YouTubePlayer.Provider getYouTubePlayerProvider();
}
