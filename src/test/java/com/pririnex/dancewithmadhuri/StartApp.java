package com.pririnex.dancewithmadhuri;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

/**
 * The start command (README): starts the backend replacement, runs the launcher under Robolectric,
 * follows the activities it starts and prints the screen that waits for the user with its texts.
 * Not a test: surefire runs it only when asked for by name (-Dtest=StartApp).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() {
		// The backend replacement is started first, and its base URL is printed so the app's
		// requests can be matched to it.
		Backend backend = Backend.start();
		System.out.println("Backend replacement at " + backend.getBaseUrl());
		Intent launcher = new Intent(RuntimeEnvironment.getApplication(), DWMSplashActivity.class);
		// Follows every activity the launcher starts and returns the last one, the screen left
		// waiting for input.
		Activity screen = new AppRunner().launch(launcher);
		System.out.println("Screen waiting for the user: " + screen.getClass().getSimpleName());
		for (String text : AppRunner.visibleTexts(screen)) {
			System.out.println("  " + text);
		}
	}
}
