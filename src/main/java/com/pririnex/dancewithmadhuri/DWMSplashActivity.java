package com.pririnex.dancewithmadhuri;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.pririnex.dancewithmadhuri.client.DWMClient;
import com.pririnex.dancewithmadhuri.client.DWMRequestListener;
import com.pririnex.dancewithmadhuri.client.DWMServerUtils;
import com.pririnex.dancewithmadhuri.parsers.DWMMenuParser;
import com.pririnex.dancewithmadhuri.utils.DWMConstants;
import com.pririnex.dancewithmadhuri.utils.DWMPrefUtils;
import com.pririnex.dancewithmadhuri.utils.DWMUtils;

/**
 * Launcher. It refreshes the menus [103] (DWMMenuParser stores them in menu_data.txt and the
 * category tables; the menu code falls back to the bundled data.txt when there is none), then
 * opens the intro on the first run and Home on every later one.
 */
public class DWMSplashActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		// Orientation is locked before the menu request starts.
		DWMUtils.lockPhoneOrientation(this);
		requestMenus();
	}

	private void requestMenus() {
		// Whatever the outcome (success, no network 603, server error 613), the app goes on with
		// the menus it already has.
		DWMClient.getInstance().request(getApplicationContext(), DWMServerUtils.REQ_MENUS, null, null, null,
				new DWMMenuParser(getApplicationContext(), 0), new DWMRequestListener() {

					@Override
					public void onComplete(int reqType, int status) {
						DWMUtils.Log("SPLASH", " menus status " + status);
						// navigate runs for every outcome, so the splash never stays on screen
						// past the request.
						navigate();
					}
				}, null);
	}

	private void navigate() {
		Intent intent;
		if (DWMPrefUtils.getInstance(this).getPrefBool(DWMConstants.FIRSTLAUNCH, true)) {
			// The first launch time is what the rating prompt counts its days from.
			long firstLaunch = System.currentTimeMillis();
			// The flag is cleared as soon as the intro is chosen, so the intro opens only once
			// even if it is left early.
			DWMPrefUtils.getInstance(this).editPrefBool(DWMConstants.FIRSTLAUNCH, false);
			DWMPrefUtils.getInstance(this).editPrefLong(DWMConstants.FIRSTLAUNCH_TIME, firstLaunch);
			DWMPrefUtils.getInstance(this).editPrefBool(DWMConstants.APPIRATER_ENABLED_FLAG, true);
			// The rating prompt's second stamp starts from the same first launch time.
			DWMPrefUtils.getInstance(this).editPrefLong(DWMConstants.APPIRATER_21DAYS_OLDLAUCHTIME, firstLaunch);
			intent = new Intent(this, DWMIntroActivity.class);
		} else {
			intent = new Intent(this, DWMHomeActivity.class);
		}
		startActivity(intent);
		// finish takes the splash off the back stack, so back from the next screen leaves the app.
		finish();
	}
}
