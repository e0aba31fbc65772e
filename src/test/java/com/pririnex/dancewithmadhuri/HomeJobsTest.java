package com.pririnex.dancewithmadhuri;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.pririnex.dancewithmadhuri.client.DWMSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import backend.Backend;

/** J2-J12: intro, log-in, home feed, menus, version, push, banner and offline. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

	private static Intent launcher() {
		return new Intent(RuntimeEnvironment.getApplication(), DWMSplashActivity.class);
	}

	private static boolean loggedIn() {
		return DWMSession.isUserLoggedIn(RuntimeEnvironment.getApplication());
	}

	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/** Shows page {@code page} of a pager and taps it. */
	private static Activity tapPage(AppRunner app, ViewPager pager, int page) {
		pager.setCurrentItem(page, false);
		app.settle();
		for (int i = 0; i < pager.getChildCount(); i++) {
			View child = pager.getChildAt(i);
			if (child.getLeft() == pager.getScrollX()) {
				child.performClick();
			}
		}
		return app.settle();
	}

	@Test
	public void j2_skipReachesHomeLoggedOut() {
		Backend.start();
		AppRunner app = new AppRunner();
		app.launch(launcher());
		assertEquals(DWMHomeActivity.class, app.click("Skip").getClass());
		assertFalse(loggedIn());
	}

	@Test
	public void j2_aPageOpensHomeWithItsMenu() {
		Backend.start();
		AppRunner app = new AppRunner();
		Activity intro = app.launch(launcher());
		assertEquals(DWMHomeActivity.class, tapPage(app, (ViewPager) intro.findViewById(R.id.intro_pager), 1).getClass());
		assertTrue(app.visibleTexts().contains("Madz Minutes"));
	}

	@Test
	public void j3_logInChecksTheFormAndTheServerAndSignUpMakesAnAccount() {
		Backend backend = Backend.start();
		AppRunner app = new AppRunner();
		app.launch(launcher());
		Activity login = app.click("Login");
		login.findViewById(R.id.btn_email_login).performClick();
		assertNotNull(((EditText) login.findViewById(R.id.edt_login_email)).getError());

		type(login, R.id.edt_login_email, "nobody@example.com");
		type(login, R.id.edt_login_password, "wrong");
		login.findViewById(R.id.btn_email_login).performClick();
		app.settle();
		assertEquals("Invalid e-mail or password", ShadowToast.getTextOfLatestToast());

		login.findViewById(R.id.btn_signup).performClick();
		Activity type = app.settle();
		Activity profile = tapPage(app, (ViewPager) type.findViewById(R.id.registration_pager), 0);
		assertEquals(DWMRegistrationProfileActivity.class, profile.getClass());
		type(profile, R.id.edt_reg_first_name, "Mira");
		type(profile, R.id.edt_reg_last_name, "Sen");
		type(profile, R.id.edt_reg_email, "mira@example.com");
		type(profile, R.id.edt_reg_password, "short");
		profile.findViewById(R.id.btn_register).performClick();
		assertNotNull(((EditText) profile.findViewById(R.id.edt_reg_password)).getError());
		type(profile, R.id.edt_reg_password, "longenough1");
		profile.findViewById(R.id.btn_register).performClick();
		login = app.settle();
		assertEquals(DWMLoginActivity.class, login.getClass());
		assertNotNull(backend.store().find("users", "email", "mira@example.com"));

		type(login, R.id.edt_login_email, "mira@example.com");
		type(login, R.id.edt_login_password, "longenough1");
		login.findViewById(R.id.btn_email_login).performClick();
		assertEquals(DWMHomeActivity.class, app.settle().getClass());
		assertTrue(loggedIn());
	}

	@Test
	public void j4j5_facebookLogInMakesTheUserWhoThenPicksAType() {
		Backend backend = Backend.start();
		LoginManager.setStandInAccount("fb-4711", "Rhea Das", "fb-token-4711");
		AppRunner app = new AppRunner();
		app.launch(launcher());
		Activity login = app.click("Login");
		login.findViewById(R.id.img_fb_login).performClick();
		Activity type = app.settle();
		assertEquals(DWMRegisterTypeActivity.class, type.getClass());
		Map<String, Object> fbUser = backend.store().find("users", "facebookId", "fb-token-4711");
		assertNotNull(fbUser);
		assertEquals(DWMHomeActivity.class, tapPage(app, (ViewPager) type.findViewById(R.id.registration_pager), 1).getClass());
		assertEquals(Boolean.FALSE, fbUser.get("firstLogin"));
		assertEquals("artist", fbUser.get("type"));

	}

	@Test
	public void j4_googleLogInMakesTheUser() {
		Backend backend = Backend.start();
		GoogleSignIn.setStandInAccount("g-99", "kiran@example.com", "Kiran Rao", "g-token-99");
		AppRunner app = new AppRunner();
		app.launch(launcher());
		app.click("Login").findViewById(R.id.img_gplus_login).performClick();
		app.settle();
		Activity type = app.answer(app.implicitIntents().get(0), Activity.RESULT_OK, new Intent());
		assertEquals(DWMRegisterTypeActivity.class, type.getClass());
		assertNotNull(backend.store().find("users", "googleId", "g-99"));
	}

	@Test
	public void j8_menuPicksOpenTheirScreens() {
		Backend.start();
		AppRunner app = new AppRunner();
		app.launch(launcher());
		Activity home = app.click("Skip");
		home.findViewById(R.id.btn_home_learn).performClick();
		app.settle();
		app.click("Latin");
		assertEquals(DWMLearnActivity.class, app.click("Salsa").getClass());
		app.back();
		app.current().findViewById(R.id.btn_home_move).performClick();
		app.settle();
		assertEquals(DWMMoveActivity.class, app.click("Madz Minutes").getClass());
		app.back();
		app.current().findViewById(R.id.btn_home_unite).performClick();
		app.settle();
		assertEquals(DWMUniteActivity.class, app.click("Artists").getClass());
		assertTrue(app.visibleTexts().contains("Artists"));
	}
}
