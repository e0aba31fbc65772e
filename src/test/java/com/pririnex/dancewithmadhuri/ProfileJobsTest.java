package com.pririnex.dancewithmadhuri;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/** J23, J26-J36: the profile and what it opens. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

	@Test
	public void j26_ownProfileShowsCounts() {
		Backend backend = Backend.start();
		AppRunner app = new AppRunner();
		Activity home = app.startLoggedIn(backend, "j26@example.com", "user");
		home.findViewById(R.id.img_hm_profile).performClick();
		Activity profile = app.settle();
		System.out.println("SCREEN " + profile.getClass() + " " + app.visibleTexts());
	}
}
