package com.pririnex.dancewithmadhuri;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.pririnex.dancewithmadhuri.client.DWMSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

/** J2-J12: intro, log-in, home feed, menus, version, push, banner and offline. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

	private static Intent launcher() {
		return new Intent(RuntimeEnvironment.getApplication(), DWMSplashActivity.class);
	}

	@Test
	public void j3_logInStoresTheSession() {
		Backend backend = Backend.start();
		AppRunner app = new AppRunner();
		Activity home = app.startLoggedIn(backend, "j3@example.com", "user");
		assertEquals(DWMHomeActivity.class, home.getClass());
		assertTrue(DWMSession.isUserLoggedIn(RuntimeEnvironment.getApplication()));
	}

	@Test
	public void j8_menus() {
		Backend.start();
		AppRunner app = new AppRunner();
		app.launch(launcher());
		Activity home = app.click("Skip");
		assertEquals(DWMHomeActivity.class, home.getClass());
		home.findViewById(R.id.btn_home_learn).performClick();
		app.settle();
		app.click("Latin");
		System.out.println("MENU " + app.visibleTexts());
		Activity learn = app.click("Salsa");
		System.out.println("MENU " + learn + app.visibleTexts());
		app.back();
		app.current().findViewById(R.id.btn_home_move).performClick();
		app.settle();
		app.click("Madz Minutes");
		System.out.println("MENU " + app.current() + app.visibleTexts());
		app.back();
		app.current().findViewById(R.id.btn_home_unite).performClick();
		app.settle();
		app.click("Artists");
		System.out.println("MENU " + app.current() + app.visibleTexts());
	}
}
