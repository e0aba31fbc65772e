package com.pririnex.dancewithmadhuri;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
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
		Activity home = app.startLoggedIn(backend, "j40@example.com", "institute");
		home.startActivity(new Intent(home, DWMMyOrdersPhoneActivity.class));
		Activity orders = app.settle();
		assertTrue(AppRunner.visibleTexts(orders).containsAll(java.util.Arrays.asList("FREE", "STANDARD", "PREMIUM")));

		planRow(orders, "STANDARD").findViewById(R.id.img_start_nw).performClick();
		app.settle();
		Map<String, Object> order = order(backend, "j40@example.com", "subscription");
		WebView page = (WebView) ShadowDialog.getLatestDialog().findViewById(R.id.wb_webview);
		assertEquals(backend.getBaseUrl() + "/pay/" + order.get("_id"), shadowOf(page).getLastLoadedUrl());
		assertEquals("Checkout", page.getTitle());

		backend.markOrderPaid((String) order.get("_id"));
		page.reload(); // the page's refresh
		app.settle();
		assertEquals("plan-standard", backend.store().find("users", "email", "j40@example.com").get("subscription"));
		ImageView mark = (ImageView) planRow(orders, "STANDARD").findViewById(R.id.img_start_nw);
		assertEquals(R.drawable.current_plan, shadowOf(mark.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void j41_theSubscriptionScreenOpensTheWebCheckoutAndThenShowsThePlan() {
		Backend backend = Backend.start();
		AppRunner app = new AppRunner();
		Activity home = app.startLoggedIn(backend, "j41@example.com", "user");
		home.startActivity(new Intent(home, DWMSubscriptionPhoneActivity.class));
		Activity checkout = app.settle();
		assertEquals(DWMWebviewActivity.class, checkout.getClass());
		WebView page = checkout.findViewById(R.id.webView);
		Map<String, Object> order = order(backend, "j41@example.com", "videoSubscription");
		assertEquals(backend.getBaseUrl() + "/pay/" + order.get("_id"), shadowOf(page).getLastLoadedUrl());
		page.reload();
		assertEquals(DWMWebviewActivity.class, app.settle().getClass()); // unpaid: no success

		backend.markOrderPaid((String) order.get("_id"));
		page.reload();
		app.settle();
		home = app.click(checkout.getString(R.string.ok));
		assertEquals(DWMHomeActivity.class, home.getClass());

		home.startActivity(new Intent(home, DWMSubscriptionPhoneActivity.class));
		Activity plans = app.settle();
		assertEquals(DWMSubscriptionPhoneActivity.class, plans.getClass());
		assertEquals("Monthly", ((TextView) plans.findViewById(R.id.subscription_plan)).getText().toString());
		assertEquals("299", ((TextView) plans.findViewById(R.id.subscription_cost)).getText().toString());
	}

	/** The user's order of this type (subscription, videoSubscription, certificate). */
	private static Map<String, Object> order(Backend backend, String email, String type) {
		Object user = backend.store().find("users", "email", email).get("_id");
		for (Map<String, Object> o : backend.store().table("orders").values()) {
			if (user.equals(o.get("user")) && type.equals(o.get("type"))) return o;
		}
		throw new AssertionError("no " + type + " order of " + email);
	}

	/** The plan header of the orders list showing this plan name. */
	private static View planRow(Activity orders, String name) {
		View found = findPlan(orders.findViewById(R.id.list_view_plans), name);
		assertNotNull("no plan " + name, found);
		return found;
	}

	private static View findPlan(View v, String name) {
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
	 * shouldOverrideUrlLoading as in a browser; a "javascript:" address navigates nowhere.
	 */
	@Implements(WebView.class)
	public static class Browser extends ShadowWebView {
		private static final Pattern TITLE = Pattern.compile("<title>(.*?)</title>");
		@RealObject WebView view;
		private String title;

		@Implementation
		@Override
		protected void loadUrl(String url) {
			if (url.startsWith("javascript:")) return;
			super.loadUrl(url);
			load(url);
		}

		@Implementation
		@Override
		protected void reload() {
			super.reload();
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
				c.setInstanceFollowRedirects(false);
				final String next = c.getHeaderField("Location");
				InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
				Matcher t = TITLE.matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
				title = t.find() ? t.group(1) : null;
				new Handler(Looper.getMainLooper()).post(() -> {
					if (next != null) {
						if (client == null || !client.shouldOverrideUrlLoading(view, next)) view.loadUrl(next);
					} else if (client != null) {
						client.onPageStarted(view, url, null);
						client.onPageFinished(view, url);
					}
				});
			} catch (java.io.IOException e) {
				throw new IllegalStateException(url, e);
			}
		}
	}
}
