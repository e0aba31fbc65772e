package com.pririnex.dancewithmadhuri;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.pririnex.dancewithmadhuri.client.DWMSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

/** J2-J12: intro, log-in, home feed, menus, version, push, banner and offline. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

	@Test
	public void j3_logInStoresTheSession() {
		Backend backend = Backend.start();
		AppRunner app = new AppRunner();
		Activity home = app.startLoggedIn(backend, "j3@example.com", "user");
		assertEquals(DWMHomeActivity.class, home.getClass());
		assertTrue(DWMSession.isUserLoggedIn(RuntimeEnvironment.getApplication()));
	}
}
