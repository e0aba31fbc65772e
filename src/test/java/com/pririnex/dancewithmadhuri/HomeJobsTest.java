/*
 * Drives the app end to end under Robolectric through AppRunner, against a Backend started at the
 * top of each test. A test enters from the splash screen and moves on by clicking visible texts or
 * view ids. It then checks both the screen the runner settles on and the records in the backend's
 * store, which the tests read and sometimes edit in place. Some tests build a second AppRunner
 * partway through to act as a fresh start of the app. Backend data and the app's stored session
 * carry over into that start.
 */
package com.pririnex.dancewithmadhuri;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.pririnex.dancewithmadhuri.client.DWMSession;
import com.pririnex.dancewithmadhuri.gcm.GCMRegistrar;
import com.pririnex.dancewithmadhuri.services.DWMFirebaseMessagingService;
import com.pririnex.dancewithmadhuri.holders.DWMLessonHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import backend.Backend;

/** J2-J12: intro, log-in, home feed, menus, version, push, banner and offline. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

	/**
	 * Every test starts where the system launcher would, at the splash screen.
	 */
	private static Intent launcher() {
		return new Intent(RuntimeEnvironment.getApplication(), DWMSplashActivity.class);
	}

	/**
	 * Reads the session the app stored, so it reflects log-ins and logouts, not which screen is on
	 * top.
	 */
	private static boolean loggedIn() {
		return DWMSession.isUserLoggedIn(RuntimeEnvironment.getApplication());
	}

	/**
	 * Only sets the text; any form checks run when the test later clicks the button.
	 */
	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/** Shows page {@code page} of a pager and taps it. */
	private static Activity tapPage(AppRunner app, ViewPager pager, int page) {
		// Jumping without the smooth scroll, then settling, lets layout place the pages before
		// their positions are compared.
		pager.setCurrentItem(page, false);
		app.settle();
		for (int i = 0; i < pager.getChildCount(); i++) {
			View child = pager.getChildAt(i);
			// The page on screen is the child whose left edge equals the pager's scroll offset.
			// For example, with no page margin, page 1 of a pager W wide sits at left W once
			// scrollX is W. If that page is not clickable itself, its first child gets the click,
			// so the page must be a ViewGroup.
			if (child.getLeft() == pager.getScrollX()) {
				(child.isClickable() ? child : ((ViewGroup) child).getChildAt(0)).performClick();
			}
		}
		return app.settle();
	}

	@Test
	public void j2_skipReachesHomeLoggedOut() {
		Backend.start();
		AppRunner app = new AppRunner();
		app.launch(launcher());
		// Skip from the intro leads to Home without creating a session.
		assertEquals(DWMHomeActivity.class, app.click("Skip").getClass());
		assertFalse(loggedIn());
	}

	@Test
	public void j2_aPageOpensHomeWithItsMenu() {
		Backend.start();
		AppRunner app = new AppRunner();
		Activity intro = app.launch(launcher());
		// Taps the second intro page (index 1). The text check only needs "Madz Minutes" to appear
		// in some showing window.
		assertEquals(DWMHomeActivity.class, tapPage(app, (ViewPager) intro.findViewById(R.id.intro_pager), 1).getClass());
		assertTrue(app.visibleTexts().contains("Madz Minutes"));
	}

	@Test
	public void j3_logInChecksTheFormAndTheServerAndSignUpMakesAnAccount() {
		Backend backend = Backend.start();
		AppRunner app = new AppRunner();
		app.launch(launcher());
		Activity login = app.click("Login");
		// With the fields empty, the click must leave an error on the email field.
		login.findViewById(R.id.btn_email_login).performClick();
		assertNotNull(((EditText) login.findViewById(R.id.edt_login_email)).getError());

		type(login, R.id.edt_login_email, "nobody@example.com");
		type(login, R.id.edt_login_password, "wrong");
		login.findViewById(R.id.btn_email_login).performClick();
		// Settling lets the login request and its reply run before the latest toast is read.
		app.settle();
		assertEquals("Invalid e-mail or password", ShadowToast.getTextOfLatestToast());

		login.findViewById(R.id.btn_signup).performClick();
		Activity type = app.settle();
		// Page 0 of the type pager picks the first account type and opens the profile form.
		Activity profile = tapPage(app, (ViewPager) type.findViewById(R.id.registration_pager), 0);
		assertEquals(DWMRegistrationProfileActivity.class, profile.getClass());
		type(profile, R.id.edt_reg_first_name, "Mira");
		type(profile, R.id.edt_reg_last_name, "Sen");
		type(profile, R.id.edt_reg_email, "mira@example.com");
		// A five-letter password is refused on the form; the eleven-character one below passes.
		type(profile, R.id.edt_reg_password, "short");
		profile.findViewById(R.id.btn_register).performClick();
		assertNotNull(((EditText) profile.findViewById(R.id.edt_reg_password)).getError());
		type(profile, R.id.edt_reg_password, "longenough1");
		profile.findViewById(R.id.btn_register).performClick();
		// A successful sign-up returns to the login screen, and the backend now holds the new
		// user.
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
		// The account set here is what the Facebook login hands the app. The store is expected to
		// get a user with facebookId fb-4711, and the full name is split into first and last name.
		LoginManager.setStandInAccount("fb-4711", "Rhea Das", "rhea@example.com");
		AppRunner app = new AppRunner();
		app.launch(launcher());
		Activity login = app.click("Login");
		login.findViewById(R.id.img_fb_login).performClick();
		// A user created by a social login lands on the type picker, not on Home.
		Activity type = app.settle();
		assertEquals(DWMRegisterTypeActivity.class, type.getClass());
		Map<String, Object> fbUser = backend.store().find("users", "facebookId", "fb-4711");
		assertEquals(Arrays.asList("Rhea", "Das", "rhea@example.com"), Arrays.asList(fbUser.get("firstName"), fbUser.get("lastName"), fbUser.get("email")));
		assertEquals(DWMHomeActivity.class, tapPage(app, (ViewPager) type.findViewById(R.id.registration_pager), 0).getClass());
		// The server stores a Boolean here, unlike the string "false" that member() sends in its
		// sign-up form.
		assertEquals(Boolean.FALSE, fbUser.get("firstLogin"));
		assertEquals("user", fbUser.get("type"));

	}

	@Test
	public void j4_googleLogInMakesTheUser() {
		Backend backend = Backend.start();
		GoogleSignIn.setStandInAccount("g-99", "kiran@example.com", "Kiran Rao", "g-token-99");
		AppRunner app = new AppRunner();
		app.launch(launcher());
		// The Google button starts an intent for another app. The runner queues it in
		// implicitIntents() instead of opening a screen.
		app.click("Login").findViewById(R.id.img_gplus_login).performClick();
		app.settle();
		// Answering the first queued intent with RESULT_OK and empty data returns the result to
		// the login screen and resumes it. The account is the one set on GoogleSignIn above.
		Activity type = app.answer(app.implicitIntents().get(0), Activity.RESULT_OK, new Intent());
		assertEquals(DWMRegisterTypeActivity.class, type.getClass());
		assertNotNull(backend.store().find("users", "googleId", "g-99"));
	}

	@Test
	public void j6_logOutFromSettingsStopsPushAndEndsTheSession() {
		Backend backend = Backend.start();
		AppRunner app = new AppRunner();
		app.startLoggedIn(backend, "j6@example.com", "user");
		Map<String, Object> user = backend.store().find("users", "email", "j6@example.com");
		// Puts a non-empty device id in place so the check below shows the logout cleared it.
		user.put("deviceId", "earlier-device");
		app.setting("Logout");
		// click() searches the latest showing dialog before the screen, so this second "Logout"
		// hits the confirmation button, not the settings row.
		app.click("Logout"); // the confirmation
		assertEquals("", user.get("deviceId"));
		assertFalse(loggedIn());
	}

	@Test
	public void j7_eachHomeRowOpensItsOwnScreen() {
		Backend.start();
		AppRunner app = new AppRunner();
		app.launch(launcher());
		app.click("Skip");
		// tapHomeRow binds the row through Home's own adapter and clicks the view at the id path.
		// The row numbers follow the order of the feed the backend serves.
		Activity course = app.tapHomeRow(0, R.id.img_slide);
		assertEquals(DWMCourseDetailActivity.class, course.getClass());
		assertEquals("Salsa Basics", ((DWMLessonHolder) course.getIntent().getParcelableExtra("extra_lesson")).getmLessonNm());
		// Back pops the detail screen and resumes Home. tapHomeRow casts current() to Home, so
		// this must happen before each later tap.
		app.back();
		Activity guru = app.tapHomeRow(1, R.id.img_slide);
		assertEquals(DWMLearnActivity.class, guru.getClass());
		app.back();
		Activity performance = app.tapHomeRow(3, R.id.item_performace1, R.id.play_btn);
		assertEquals(DWMYoutubeActivity.class, performance.getClass());
		app.back();
		Activity contest = app.tapHomeRow(5, R.id.img_home_seeall);
		assertEquals(DWMContestDetailActivity.class, contest.getClass());
	}

	@Test
	public void j9_aNewerServerVersionShowsTheUpdatePrompt() {
		Backend backend = Backend.start();
		AppRunner app = new AppRunner();
		app.launch(launcher());
		FragmentActivity home = (FragmentActivity) app.click("Skip");
		// With the version the backend serves by default, Home shows no update dialog.
		assertNull(home.getSupportFragmentManager().findFragmentByTag("appUpdateDialog"));
		// section() gives the live map, so changing it changes what the server answers. The
		// finally block puts the old value back even when the assertion fails.
		Map<String, Object> version = backend.store().section("appVersion");
		Object given = version.put("androidVersion", "1.1");
		try {
			// A new runner is a fresh start, which asks for the version again and should show the
			// dialog tagged "appUpdateDialog".
			home = (FragmentActivity) new AppRunner().launch(launcher());
			assertNotNull(home.getSupportFragmentManager().findFragmentByTag("appUpdateDialog"));
		} finally {
			version.put("androidVersion", given);
		}
	}

	@Test
	public void j10_pushRegistrationReachesTheServerAndAPushOpensTheApp() {
		Backend backend = Backend.start();
		AppRunner app = new AppRunner();
		app.startLoggedIn(backend, "j10@example.com", "user");
		// A non-empty id after log-in shows push registration already ran.
		String id = GCMRegistrar.getRegistrationId(app.current());
		assertFalse(id.isEmpty());
		// Home sends the stored id when it comes back to the front.
		app.current().findViewById(R.id.btn_home_unite).performClick();
		app.settle();
		app.click("Artists");
		// Back pops the Unite screen, and the runner restarts and resumes Home beneath it.
		app.back();
		assertEquals(id, backend.store().find("users", "email", "j10@example.com").get("deviceId"));

		// The push carries its title and message as a JSON string in the "data" extra.
		Intent push = new Intent().putExtra("data", "{\"title\":\"New lesson\",\"msg\":\"Salsa Turns is out\"}");
		// Delivers the push intent to the service through onStartCommand, with flags 0 and start
		// id 1.
		Robolectric.buildService(DWMFirebaseMessagingService.class, push).create().startCommand(0, 1);
		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		Notification shown = shadowOf(manager).getAllNotifications().get(0);
		assertEquals("New lesson", shadowOf(shown).getContentTitle().toString());
		// The saved intent is the one wrapped in the notification's PendingIntent; launching it
		// must end on Home.
		Intent open = shadowOf(shown.contentIntent).getSavedIntent();
		assertEquals(DWMHomeActivity.class, new AppRunner().launch(open).getClass());
	}

	@Test
	public void j11_theBannerShowsForUnpaidUsersOnly() {
		Backend backend = Backend.start();
		AppRunner app = new AppRunner();
		app.startLoggedIn(backend, "j11@example.com", "user");
		assertTrue(app.visibleTexts().contains("Unlock every lesson"));
		Map<String, Object> user = backend.store().find("users", "email", "j11@example.com");
		// The paid period ends 30 days from now: 30 × 24 × 3600 × 1000 = 2,592,000,000 ms. The 30L
		// keeps this in long arithmetic, because it is larger than an int can hold.
		backend.markUserPaid((String) user.get("_id"), System.currentTimeMillis() + 30L * 24 * 3600 * 1000);
		// A fresh start with the session still stored goes straight to Home, which now hides the
		// banner.
		AppRunner paid = new AppRunner();
		paid.launch(launcher());
		assertEquals(DWMHomeActivity.class, paid.current().getClass());
		assertFalse(paid.visibleTexts().contains("Unlock every lesson"));
	}

	@Test
	public void j11_aLogInFromHomeGivesTheBannerThatUsersCheckout() {
		Backend backend = Backend.start();
		AppRunner app = new AppRunner();
		app.launch(launcher());
		app.click("Skip");
		// A second member logs in from Home after the first has logged out from settings.
		for (String email : new String[] {"j11in@example.com", "j11next@example.com"}) {
			String id = (String) AppRunner.member(backend, email, "user").get("_id");
			// The first pass starts logged out after Skip, so only the second pass logs out first.
			if (loggedIn()) {
				app.setting("Logout");
				app.click("Logout");
			}
			// When logged out, the profile icon on Home opens the login screen.
			app.current().findViewById(R.id.img_hm_profile).performClick();
			Activity login = app.settle();
			type(login, R.id.edt_login_email, email);
			type(login, R.id.edt_login_password, AppRunner.PASSWORD);
			login.findViewById(R.id.btn_email_login).performClick();
			assertEquals(DWMHomeActivity.class, app.settle().getClass());
			// The banner must appear exactly once, not twice after a second log-in on the same
			// Home.
			assertEquals(1, Collections.frequency(app.visibleTexts(), "Unlock every lesson"));
			Activity checkout = app.click("Subscribe");
			// The order for this user is the one Subscribe created. The checkout screen must have
			// been given the backend's pay URL for that order id.
			Object order = backend.store().find("orders", "user", id).get("_id");
			assertEquals(backend.getBaseUrl() + "/pay/" + order, checkout.getIntent().getStringExtra("redirectUrl"));
			// Back returns to Home for the next pass.
			app.back();
		}
	}

	@Test
	public void j12_offlineHomeOffersRetryWhichLoadsTheFeedOnceOnline() {
		Backend.start();
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		// No active network means offline. The previous network info is kept so it can be restored
		// below.
		shadowOf(cm).setActiveNetworkInfo(null);
		// The runner is built after the network is cleared, so its sticky connectivity broadcast
		// is sent while offline.
		AppRunner app = new AppRunner();
		app.launch(launcher());
		DWMHomeActivity home = (DWMHomeActivity) app.click("Skip");
		assertTrue(app.visibleTexts().contains("Retry"));
		// Offline, Home shows Retry and its adapter holds no rows.
		assertEquals(0, home.mHomeAdapter.getCount());

		shadowOf(cm).setActiveNetworkInfo(online);
		// With the network back, Retry loads the whole feed of 7 rows and the Retry text goes
		// away.
		app.click("Retry");
		assertFalse(app.visibleTexts().contains("Retry"));
		assertEquals(7, home.mHomeAdapter.getCount());
		// The top slides loaded by Retry open their lesson.
		ViewPager slides = (ViewPager) home.findViewById(R.id.viewPager);
		// Page 0 of the top slide pager, filled by Retry, opens the lesson's detail screen.
		assertEquals(DWMCourseDetailActivity.class, tapPage(app, slides, 0).getClass());
	}

	@Test
	public void j8_menuPicksOpenTheirScreens() {
		Backend.start();
		AppRunner app = new AppRunner();
		app.launch(launcher());
		Activity home = app.click("Skip");
		home.findViewById(R.id.btn_home_learn).performClick();
		app.settle();
		// "Latin" opens a list, and "Salsa" is picked from it. If the row is off screen, click()
		// scrolls the list to that adapter item first.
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
		// The screen reached from the "Artists" pick must still show that text.
		assertTrue(app.visibleTexts().contains("Artists"));
	}
}
