/*
 * Drives the app end to end under Robolectric through AppRunner, against a Backend started fresh
 * in each test, to cover buying a plan, the subscription checkout, search, sharing, the account
 * screens, the rate prompt and rating performances. Each test acts on the screens with clicks and
 * typed text, then checks both what is shown and what the backend's store holds. The helpers find
 * the search result fragment, plan rows, adapter rows and orders. The nested Browser shadow makes
 * WebViews really fetch checkout and about pages from the backend over HTTP. It posts redirects
 * and page-finished callbacks to the main looper, which AppRunner.settle then runs.
 */
package com.pririnex.dancewithmadhuri;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.facebook.login.LoginManager;
import com.facebook.share.model.ShareContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.pririnex.dancewithmadhuri.utils.DWMConstants;
import com.pririnex.dancewithmadhuri.utils.DWMPrefUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.Backend;

/** J13-J15, J38-J41: search, share, rate the app, settings, my account, orders and plans. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AccountJobsTest.Browser.class)
public class AccountJobsTest {

	@Test
	public void j40_aPlanBoughtThroughItsPaymentPageBecomesTheUsersPlan() {
		Backend backend = Backend.start();
		AppRunner app = new AppRunner();
		app.startLoggedIn(backend, "j40@example.com", "institute");
		Activity orders = app.setting("My Orders");
		assertTrue(AppRunner.visibleTexts(orders).containsAll(Arrays.asList("FREE", "STANDARD", "PREMIUM")));
		// isCurrent reads the same image view that is clicked below to buy a plan, so one view
		// serves as both the buy button and the current-plan mark.
		assertTrue(isCurrent(orders, "FREE")); // the plan before buying one

		// Clicking the row's image is what creates the order; order() then finds it in the backend
		// store by user and type.
		planRow(orders, "STANDARD").findViewById(R.id.img_start_nw).performClick();
		app.settle();
		Map<String, Object> order = order(backend, "j40@example.com", "subscription");
		WebView page = (WebView) ShadowDialog.getLatestDialog().findViewById(R.id.wb_webview);
		// The checkout address is the backend's /pay/ path followed by the order's _id, so this
		// checks that the dialog's WebView opened the page for this exact order.
		assertEquals(backend.getBaseUrl() + "/pay/" + order.get("_id"), shadowOf(page).getLastLoadedUrl());
		assertEquals("Checkout", page.getTitle());

		backend.markOrderPaid((String) order.get("_id"));
		// The Browser shadow fetches the page again here, and the client's callbacks are queued on
		// the main looper until settle runs them.
		page.reload(); // the page's refresh
		app.settle();
		assertEquals("plan-standard", backend.store().find("users", "email", "j40@example.com").get("subscription"));
		// The same orders activity is checked again without reopening it, so the plan marks must
		// update in the open screen.
		assertTrue(isCurrent(orders, "STANDARD"));
		assertFalse(isCurrent(orders, "FREE"));
	}

	private static boolean isCurrent(Activity orders, String plan) {
		ImageView mark = (ImageView) planRow(orders, plan).findViewById(R.id.img_start_nw);
		// The mark is compared by the drawable resource it was created from, not by the drawable
		// instance.
		return shadowOf(mark.getDrawable()).getCreatedFromResId() == R.drawable.current_plan;
	}

	@Test
	public void j41_theSubscriptionScreenOpensTheWebCheckoutAndThenShowsThePlan() {
		Backend backend = Backend.start();
		AppRunner app = new AppRunner();
		app.startLoggedIn(backend, "j41@example.com", "user");
		Activity checkout = app.setting("My Subscription");
		assertEquals(DWMWebviewActivity.class, checkout.getClass());
		WebView page = checkout.findViewById(R.id.webView);
		Map<String, Object> order = order(backend, "j41@example.com", "videoSubscription");
		assertEquals(backend.getBaseUrl() + "/pay/" + order.get("_id"), shadowOf(page).getLastLoadedUrl());
		page.reload();
		// While the order is unpaid, a reload leaves the app on the checkout screen.
		assertEquals(DWMWebviewActivity.class, app.settle().getClass()); // unpaid: no success
		// leaveAndReturn runs pause, stop, restart, start and resume on the top controller;
		// assertSame fails if settling leaves a different activity on top.
		assertSame(checkout, app.leaveAndReturn()); // the checkout stays when the user comes back

		backend.markOrderPaid((String) order.get("_id"));
		page.reload();
		app.settle();
		// Once the order is paid, the reload leads the app to show a dialog whose OK button goes
		// Home.
		assertEquals(DWMHomeActivity.class, app.click(checkout.getString(R.string.ok)).getClass());

		// After the purchase the same settings row opens the plan details screen instead of the
		// web checkout.
		Activity plans = app.setting("My Subscription");
		assertEquals(DWMSubscriptionPhoneActivity.class, plans.getClass());
		assertEquals("Monthly", ((TextView) plans.findViewById(R.id.subscription_plan)).getText().toString());
		assertEquals("299", ((TextView) plans.findViewById(R.id.subscription_cost)).getText().toString());
	}

	@Test
	public void j13_searchAllThenByTypeAndANoMatch() {
		Backend backend = Backend.start();
		AppRunner app = new AppRunner();
		Activity home = app.startLoggedIn(backend, "j13@example.com", "user");
		home.findViewById(R.id.img_hm_srch).performClick();
		Activity search = app.settle();
		// frequency counts exact matches, so the "All" option must appear exactly once among the
		// visible texts.
		assertEquals(1, Collections.frequency(app.visibleTexts(), "All"));
		app.click("All");
		search(app, "salsa");
		// Results come back grouped: each section header is followed by its matching rows, and
		// containsAll checks that every type found something for "salsa".
		List<String> all = rows((ExpandableListView) resultScreen(app).findViewById(R.id.list_srch_list));
		assertTrue(all.toString(), all.containsAll(Arrays.asList("Courses", "Salsa Basics", "Members", "Maya Rivera",
				"Contests", "Online Salsa Shines Contest", "Events", "Friday Salsa Social", "Jobs", "Salsa Teacher (part time)")));
		// A query that matches nothing still returns the shown texts, which must include the
		// learn_no_results string.
		assertTrue(search(app, "nothing like this").contains(search.getString(R.string.learn_no_results)));

		// Back returns to the type chooser, so each typed search below runs in a screen opened for
		// that type only.
		app.back();
		app.click("Lessons");
		List<String> lessons = search(app, "bachata");
		assertTrue(lessons.contains("Bachata First Steps"));
		assertFalse(lessons.contains("Salsa Basics"));
		app.back();
		app.click("Users");
		assertTrue(search(app, "rivera").contains("Maya Rivera"));
	}

	/** Types the query in the open result screen's search box, sends it and returns the texts shown. */
	private static List<String> search(AppRunner app, String query) {
		EditText box = resultScreen(app).findViewById(R.id.edt_srch);
		box.setText(query);
		// onEditorAction calls the box's OnEditorActionListener with the search action, as the
		// keyboard's search key does; settle then waits for the request and the redraw.
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		app.settle();
		return app.visibleTexts();
	}

	/** The open search result screen (the fragment with the search box). */
	private static View resultScreen(AppRunner app) {
		// The top activity must be a FragmentActivity, otherwise the cast throws; getView() is not
		// null here because isVisible() requires an attached view.
		for (Fragment f : ((FragmentActivity) app.current()).getSupportFragmentManager().getFragments()) {
			if (f.isVisible() && f.getView().findViewById(R.id.edt_srch) != null) return f.getView();
		}
		throw new AssertionError("no search result screen");
	}

	@Test
	public void j14_shareALessonByMailAndOnFacebook() {
		Backend backend = Backend.start();
		AppRunner app = new AppRunner();
		Activity home = app.startLoggedIn(backend, "j14@example.com", "user");
		home.findViewById(R.id.img_hm_srch).performClick();
		app.settle();
		app.click("Lessons");
		search(app, "salsa basics");
		Activity course = app.click("Salsa Basics");
		// The expected shared link is the lesson's API address on this backend.
		String link = backend.getBaseUrl() + "/api/webapi/v1/lessons/les-salsa-basics";

		course.findViewById(R.id.img_hm_share).performClick();
		app.settle();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_login_email).performClick();
		app.settle();
		// The last implicit intent is a chooser; the actual send intent is carried in its
		// EXTRA_INTENT extra.
		Intent mail = app.implicitIntents().get(app.implicitIntents().size() - 1).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).endsWith(link));
		assertNotNull(backend.store().find("shortLinks", "url", link)); // the dialog shortened it

		LoginManager.setStandInAccount("fb-j14", "Jo Fourteen", "jo@example.com");
		course.findViewById(R.id.img_hm_share).performClick();
		app.settle();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_login_facebook).performClick();
		app.settle();
		// The last shared content is the one from this click, since earlier shares stay in the
		// list.
		List<ShareContent> shared = ShareDialog.getSharedContents();
		assertEquals(Uri.parse(link), shared.get(shared.size() - 1).getContentUrl());

		GoogleSignIn.setStandInAccount("g-j14", "jo@example.com", "Jo Fourteen", "g-token-j14");
		course.findViewById(R.id.img_hm_share).performClick();
		app.settle();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_login_gplus).performClick();
		app.settle();
		List<Intent> started = app.implicitIntents();
		// answer throws unless this intent was started for a result; it delivers RESULT_OK,
		// resumes the asking activity and settles.
		app.answer(started.get(started.size() - 1), Activity.RESULT_OK, new Intent()); // the Google sign-in
		// started is the runner's live list, so after answer its last element is the intent the
		// app started once sign-in succeeded.
		String post = started.get(started.size() - 1).getStringExtra(Intent.EXTRA_TEXT);
		assertEquals(post, 1, post.split("http", -1).length - 1); // the link once
	}

	@Test
	public void j39_aNewMembersAccountShowsTheServedDetailsAndStoresAnEdit() throws Exception {
		Backend backend = Backend.start();
		AppRunner app = new AppRunner();
		app.startLoggedIn(backend, "j39@example.com", "artist");
		// me is the store's own map: writing to it seeds what the account screen loads, and later
		// reads show what the app saved.
		Map<String, Object> me = backend.store().find("users", "email", "j39@example.com");
		me.put("city", "Chennai");
		me.put("phone", "+91 44 5550 0001");
		Activity account = app.setting("My Account");
		app.click("General");
		assertEquals("j39", ((EditText) account.findViewById(R.id.editText_first_name)).getText().toString());
		app.back();
		app.click("Contact");
		EditText city = account.findViewById(R.id.editText_city_address);
		assertEquals("Chennai", city.getText().toString());
		assertEquals("+91 44 5550 0001", ((EditText) account.findViewById(R.id.EditText_contact_number)).getText().toString());

		city.setText("Madurai");
		account.findViewById(R.id.save_button_contact).performClick();
		app.settle();
		assertEquals("Madurai", me.get("city"));
		// Saving the contact form must keep the phone number the user did not change.
		assertEquals("+91 44 5550 0001", me.get("phone"));

		// Privacy: following and members' posts are allowed until the member says otherwise.
		app.back();
		app.click("Privacy");
		assertTrue(((RadioButton) account.findViewById(R.id.rb_yes)).isChecked());
		assertTrue(((RadioButton) account.findViewById(R.id.rb_dwm_members_post)).isChecked());
		account.findViewById(R.id.rb_noone).performClick();
		account.findViewById(R.id.save_button_privacy).performClick();
		app.settle();
		// Choosing "no one" for posts leaves the follow permission at its default of true.
		assertEquals(true, me.get("permitFollow"));
		Object friend = AppRunner.member(backend, "j39friend@example.com", "user").get("_id");
		String wall = "/users/" + me.get("_id") + "/discussions";
		JSONObject meta = AppRunner.asMember(backend, "j39friend@example.com", wall, "commentText=Hi").getJSONObject("meta");
		// The refusal comes back in the reply's meta.debugMessage, named by the owner's first and
		// last name ("j39" and "Tester", as member sets them).
		assertEquals("j39 Tester does not accept posts from you", meta.getString("debugMessage"));
		assertEquals(null, backend.store().find("discussions", "commentText", "Hi"));
		// Mutual followers: a member whom the owner does not follow back is refused, until followed back.
		account.findViewById(R.id.rb_mutual_followers).performClick();
		account.findViewById(R.id.save_button_privacy).performClick();
		app.settle();
		AppRunner.asMember(backend, "j39friend@example.com", "/users/" + me.get("_id") + "/follow", "");
		AppRunner.asMember(backend, "j39friend@example.com", wall, "commentText=Hi");
		// The friend now follows the owner but is not followed back, so the post is still refused.
		assertEquals(null, backend.store().find("discussions", "commentText", "Hi"));
		AppRunner.asMember(backend, "j39@example.com", "/users/" + friend + "/follow", "");
		AppRunner.asMember(backend, "j39friend@example.com", wall, "commentText=Hi");
		// Once the owner follows back, the post is stored on the owner's wall: its entityId is the
		// owner's _id.
		assertEquals(me.get("_id"), backend.store().find("discussions", "commentText", "Hi").get("entityId"));

		// General: a changed e-mail is saved on the server, not only on the phone.
		app.back();
		app.click("General");
		((EditText) account.findViewById(R.id.EditText_email_id)).setText("j39new@example.com");
		account.findViewById(R.id.save_button_general).performClick();
		app.settle();
		assertEquals("j39new@example.com", me.get("email"));
	}

	@Test
	public void j15_ratePromptAfter21DaysAndFeedbackMail() {
		Backend backend = Backend.start();
		AppRunner app = new AppRunner();
		Activity intro = app.launch(new Intent(RuntimeEnvironment.getApplication(), DWMSplashActivity.class));
		// On the very first start the intro's skip button leads straight Home, with no rate
		// prompt.
		assertEquals(DWMHomeActivity.class, app.click(intro.getString(R.string.intro_skip)).getClass()); // first start: no prompt

		// 22 days back in milliseconds (22 × 86,400,000 = 1,900,800,000), with a long literal so
		// the sum is computed as a long; this passes the 21-day mark.
		long daysAgo22 = System.currentTimeMillis() - 22L * 24 * 3600 * 1000;
		DWMPrefUtils.getInstance(intro).editPrefLong(DWMConstants.FIRSTLAUNCH_TIME, daysAgo22);
		// Both stored times are moved back, so the next launch from the splash screen opens the
		// rate screen.
		DWMPrefUtils.getInstance(intro).editPrefLong(DWMConstants.APPIRATER_21DAYS_OLDLAUCHTIME, daysAgo22);
		Activity rater = app.launch(new Intent(RuntimeEnvironment.getApplication(), DWMSplashActivity.class));
		assertEquals(AppiRaterActivity.class, rater.getClass());

		rater.findViewById(R.id.txt_rate_improve).performClick();
		app.settle();
		rater.findViewById(R.id.lin_login_container).performClick();
		rater.findViewById(R.id.img_submit).performClick();
		app.settle();
		Intent mail = app.implicitIntents().get(app.implicitIntents().size() - 1).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		String text = mail.getStringExtra(Intent.EXTRA_TEXT);
		// The feedback mail must name the option the user tapped and leave out the option they did
		// not choose.
		assertTrue(text, text.contains(((TextView) rater.findViewById(R.id.tv_login_txt)).getText()));
		assertFalse(text, text.contains(((TextView) rater.findViewById(R.id.tv_others_txt)).getText()));
	}

	@Test
	public void j38_rateAFreshPerformanceThenSeeTheScoresAndTheAboutPage() {
		Backend backend = Backend.start();
		AppRunner app = new AppRunner();
		Map<String, String> rater = new java.util.HashMap<>();
		rater.put("email", "j38@example.com");
		rater.put("firstName", "Rita");
		backend.newUser(rater).put("xp", 2000); // a Star (level 4) may rate a Mover's (level 2) performance
		// newUser does not set the password that the login screen uses, so it is written into the
		// stored user here.
		backend.store().find("users", "email", "j38@example.com").put("password", AppRunner.PASSWORD);
		app.startLoggedIn(backend, "j38@example.com", "user");
		Activity settings = app.setting("Rate Performances");
		assertTrue(app.visibleTexts().containsAll(Arrays.asList("First Popping Drill", "Bachata Sensual Steps")));

		app.click("First Popping Drill");
		int[] layouts = {R.id.musicality_rhythm_seek_layout, R.id.footwork_seek_layout, R.id.partenering_seek_layout,
				R.id.poise_posture_seek_layout, R.id.presentation_seek_layout};
		for (int i = 0; i < layouts.length; i++) {
			((SeekBar) settings.findViewById(layouts[i]).findViewById(R.id.evaluation_rater)).setProgress(60 + 5 * i);
		}
		settings.findViewById(R.id.submit).performClick();
		app.settle();
		Map<String, Object> rating = backend.store().find("ratings", "story", "sty-leo-popping");
		assertEquals(Arrays.asList(6.0, 6.5, 7.0, 7.5, 8.0), Arrays.asList(rating.get("musicality"), rating.get("footwork"),
				rating.get("partnering"), rating.get("poise"), rating.get("presentation")));

		// Switching tabs reloads the list; the performance just rated now answers a second rating
		// with the already_rated toast.
		settings.findViewById(R.id.in_progress_rb).performClick(); // now rated once: in progress, not twice by the same user
		app.settle();
		app.click("First Popping Drill");
		assertEquals(settings.getString(R.string.already_rated), ShadowToast.getTextOfLatestToast());
		settings.findViewById(R.id.my_rating_rb).performClick();
		app.settle();
		app.click("First Popping Drill");
		for (int i = 0; i < layouts.length; i++) {
			TextView score = settings.findViewById(layouts[i]).findViewById(R.id.evaluation_rating_point_tv);
			// Each criterion's score is shown with one decimal, 6.0 up to 8.0 in steps of 0.5.
			assertEquals(String.format("%.1f", 6.0 + 0.5 * i), score.getText().toString());
		}

		while (!(app.current() instanceof DWMProfileActivity)) app.back();
		app.current().findViewById(R.id.setting_icon).performClick();
		app.settle();
		WebView about = app.click("About").findViewById(R.id.web_view);
		assertEquals(backend.getBaseUrl() + "/pages/about", shadowOf(about).getLastLoadedUrl());
		// The title comes from the fetched page's title tag, through the Browser shadow.
		assertEquals("About", about.getTitle());
	}

	/** The texts of every group and row of the list, as its adapter draws them (the screen shows only the first). */
	private static List<String> rows(ExpandableListView list) {
		// Every group and child view is built from the adapter with no recycled view, whether or
		// not the group is expanded.
		ExpandableListAdapter a = list.getExpandableListAdapter();
		List<String> texts = new java.util.ArrayList<>();
		for (int g = 0; g < a.getGroupCount(); g++) {
			texts.add(((TextView) a.getGroupView(g, true, null, list).findViewById(R.id.txt_srch_header)).getText().toString());
			for (int c = 0; c < a.getChildrenCount(g); c++) {
				texts.add(((TextView) a.getChildView(g, c, false, null, list).findViewById(R.id.txt_srch)).getText().toString());
			}
		}
		return texts;
	}

	/** The user's order of this type (subscription, videoSubscription, certificate). */
	private static Map<String, Object> order(Backend backend, String email, String type) {
		// Orders are matched by the user's _id, and the first order of this type is returned; with
		// several, map iteration order decides which one.
		Object user = backend.store().find("users", "email", email).get("_id");
		for (Map<String, Object> o : backend.store().table("orders").values()) {
			if (user.equals(o.get("user")) && type.equals(o.get("type"))) return o;
		}
		throw new AssertionError("no " + type + " order of " + email);
	}

	/** The plan header of the orders list showing this plan name. */
	private static View planRow(Activity orders, String name) {
		// Searches the plans list and fails the test if no row shows this name.
		View found = findPlan(orders.findViewById(R.id.list_view_plans), name);
		assertNotNull("no plan " + name, found);
		return found;
	}

	private static View findPlan(View v, String name) {
		// findViewById also matches v itself, so the name is read from inside this plan row; other
		// views are searched depth first.
		if (v.getId() == R.id.sub_plan_view && name.equals(((TextView) v.findViewById(R.id.txt_plan_name)).getText().toString())) return v;
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = findPlan(((ViewGroup) v).getChildAt(i), name);
				if (f != null) return f;
			}
		}
		return null;
	}

	/**
	 * Robolectric's WebView loads nothing. This one fetches the page from the backend, reports its
	 * title and tells the client the page finished; a redirect goes through the client's
	 * shouldOverrideUrlLoading as in a browser; a "javascript:" address navigates nowhere. Other
	 * tests may use it too: {@code @Config(shadows = AccountJobsTest.Browser.class)}.
	 */
	@Implements(WebView.class)
	public static class Browser extends ShadowWebView {
		/**
		 * Not greedy and without DOTALL, so only the first title on a single line is taken.
		 */
		private static final Pattern TITLE = Pattern.compile("<title>(.*?)</title>");
		@RealObject WebView view;
		/**
		 * Title of the last fetched page; null when it has no title tag.
		 */
		private String title;

		@Implementation
		@Override
		protected void loadUrl(String url) {
			// A javascript: address returns before super, so it is not recorded as the last loaded
			// URL.
			if (url != null && url.startsWith("javascript:")) return;
			super.loadUrl(url);
			// Only http and https addresses are fetched; any other address is just recorded by
			// super.
			if (url != null && url.startsWith("http")) load(url);
		}

		@Implementation
		@Override
		protected void reload() {
			super.reload();
			// Fetches the last recorded address again, which is how a test simulates a page
			// refresh.
			load(getLastLoadedUrl());
		}

		@Implementation
		@Override
		protected String getTitle() {
			return title;
		}

		private void load(final String url) {
			final WebViewClient client = getWebViewClient();
			try {
				HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
				// Redirects are not followed, so the Location header can be passed to the app's
				// client as a browser would.
				c.setInstanceFollowRedirects(false);
				final String next = c.getHeaderField("Location");
				// For a status of 400 or more getInputStream throws, so the error body is read
				// instead.
				InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
				Matcher t = TITLE.matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
				title = t.find() ? t.group(1) : null;
				// The callbacks run when the main looper idles, that is during AppRunner.settle,
				// on the thread the app expects.
				new Handler(Looper.getMainLooper()).post(() -> {
					if (next != null) {
						// If the client takes over the redirect nothing else loads; otherwise
						// loadUrl goes through this shadow again and fetches the new address.
						if (client == null || !client.shouldOverrideUrlLoading(view, next)) view.loadUrl(next);
					} else if (client != null) {
						client.onPageStarted(view, url, null);
						client.onPageFinished(view, url);
					}
				});
			} catch (java.io.IOException e) {
				// An I/O failure becomes an unchecked error carrying the URL, which fails the
				// calling test.
				throw new IllegalStateException(url, e);
			}
		}
	}
}
