package com.pririnex.dancewithmadhuri;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import backend.Backend;

/**
 * Runs the app under Robolectric as the system would: starts an activity, lets its main-thread
 * work, timers and background requests run, starts each activity it asks for (pausing and stopping
 * the one below), and when the top activity finishes hands its result to the activity that started
 * it for a result and resumes that one. Implicit intents (gallery, camera, crop, chooser, sign-in)
 * belong to other apps: they are kept in {@link #implicitIntents()} for a test to answer with
 * {@link #answer}.
 */
public final class AppRunner {

	private static final int QUIET_STEPS = 15;
	private static final long STEP_MS = 100;
	/** The password of the users {@link #startLoggedIn} makes. */
	public static final String PASSWORD = "secret12";

	/** One activity on the back stack, with the intent and request code it was started with. */
	private static final class Entry {
		final ActivityController<? extends Activity> controller;
		final Entry starter;
		final Intent intent;
		final int requestCode;

		Entry(ActivityController<? extends Activity> controller, Entry starter, Intent intent, int requestCode) {
			this.controller = controller;
			this.starter = starter;
			this.intent = intent;
			this.requestCode = requestCode;
		}
	}

	private final LinkedList<Entry> stack = new LinkedList<>();
	private final List<Intent> implicitIntents = new ArrayList<>();
	private final Map<Intent, Entry> implicitStarters = new IdentityHashMap<>();
	private final Map<Intent, Integer> implicitCodes = new IdentityHashMap<>();

	public AppRunner() {
		// The system keeps the last connectivity change as a sticky broadcast; receivers that
		// register for it get it at once.
		RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	/** Starts {@code intent} and follows the activities started from it; returns the last screen. */
	public Activity launch(Intent intent) {
		start(intent, -1);
		return settle();
	}

	/** Lets queued work run and follows started and finished activities until nothing new happens. */
	public Activity settle() {
		int quiet = 0;
		long deadline = System.currentTimeMillis() + 30000;
		while (quiet < QUIET_STEPS && System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP_MS));
			if (followStarts() | followFinishes() || backgroundBusy()) {
				quiet = 0;
				continue;
			}
			quiet++;
			try {
				Thread.sleep(STEP_MS);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				break;
			}
		}
		return current();
	}

	/** Whether the app's background tasks (requests, parsing, file reads) are still running. */
	private static boolean backgroundBusy() {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		return pool.getActiveCount() > 0 || !pool.getQueue().isEmpty();
	}

	/** The activity on top of the back stack. */
	public Activity current() {
		return stack.isEmpty() ? null : stack.getLast().controller.get();
	}

	/** Intents for other apps that the app started, oldest first. */
	public List<Intent> implicitIntents() {
		return implicitIntents;
	}

	/**
	 * Answers an intent that the app started for a result, as the other app would: the asking
	 * activity, paused while the other app was on top, gets the result and resumes; then settles.
	 */
	public Activity answer(Intent request, int resultCode, Intent data) {
		Entry starter = implicitStarters.get(request);
		if (starter == null || implicitCodes.get(request) < 0) {
			throw new IllegalStateException("Not started for a result: " + request);
		}
		shadowOf(starter.controller.get()).callOnActivityResult(implicitCodes.get(request), resultCode, data);
		starter.controller.resume();
		return settle();
	}

	/**
	 * A user of the given type ("user", "artist", "institute") with this e-mail, made on the backend
	 * as a person would have signed up, logged in from the launcher through the intro and the login
	 * screen. Returns the screen the app then shows (Home).
	 */
	public Activity startLoggedIn(Backend backend, String email, String type) {
		member(backend, email, type);
		launch(new Intent(RuntimeEnvironment.getApplication(), DWMSplashActivity.class));
		current().findViewById(R.id.txt_intro_login).performClick();
		settle();
		((EditText) current().findViewById(R.id.edt_login_email)).setText(email);
		((EditText) current().findViewById(R.id.edt_login_password)).setText(PASSWORD);
		current().findViewById(R.id.btn_email_login).performClick();
		return settle();
	}

	/** The user with this e-mail, signed up on the backend as a person would have, if not there yet. */
	public static Map<String, Object> member(Backend backend, String email, String type) {
		Map<String, Object> user = backend.store().find("users", "email", email);
		if (user == null) {
			Map<String, String> fields = new LinkedHashMap<>();
			fields.put("email", email);
			fields.put("firstName", email.split("@")[0]);
			fields.put("lastName", "Tester");
			fields.put("type", type);
			fields.put("firstLogin", "false");
			user = backend.newUser(fields);
			user.put("password", PASSWORD);
		}
		return user;
	}

	/** Posts {@code form} to the API {@code path} as the member with this e-mail, as that member's app would. */
	public static JSONObject asMember(Backend backend, String email, String path, String form) throws Exception {
		String api = backend.getBaseUrl() + "/api/webapi/v1";
		String login = send(api + "/auth/email/app_login", "email=" + URLEncoder.encode(email, "UTF-8") + "&password=" + PASSWORD, null);
		return new JSONObject(send(api + path, form, new JSONObject(login).getJSONObject("data").getString("accessToken")));
	}

	/** Posts {@code form} to {@code url}, with the bearer {@code token} when given; the reply's body. */
	public static String send(String url, String form, String token) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		if (token != null) c.setRequestProperty("Authorization", "Bearer " + token);
		c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
		return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
	}

	/** From Home: the profile, its settings, then the settings row showing {@code row}. */
	public Activity setting(String row) {
		current().findViewById(R.id.img_hm_profile).performClick();
		settle().findViewById(R.id.setting_icon).performClick();
		settle();
		return click(row);
	}

	/** The user leaves the app and comes back to the top activity, which stops and restarts; then settles. */
	public Activity leaveAndReturn() {
		stack.getLast().controller.pause().stop().restart().start().resume();
		return settle();
	}

	/** The top activity is re-created, as on a rotation, with its saved state; then settles. */
	public Activity recreate() {
		stack.getLast().controller.recreate();
		return settle();
	}

	/** Presses Back on the top activity and settles. */
	public Activity back() {
		current().onBackPressed();
		return settle();
	}

	/** Clicks the first visible view showing {@code text} in the latest dialog or the top screen, and settles. */
	public Activity click(String text) {
		View v = findText(text);
		if (v == null && scrollTo(text)) {
			v = findText(text);
		}
		if (v == null) throw new AssertionError("No visible \"" + text + "\" in " + visibleTexts());
		// A text inside a button or a list row: click the nearest clickable view, or the row.
		while (!v.isClickable() && v.getParent() instanceof View) {
			if (v.getParent() instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) v.getParent();
				int position = list.getPositionForView(v);
				list.performItemClick(v, position, list.getItemIdAtPosition(position));
				return settle();
			}
			v = (View) v.getParent();
		}
		v.performClick();
		return settle();
	}

	/** The first visible text view showing {@code text}: in the latest dialog, the latest popup or the top screen. */
	public View findText(String text) {
		for (View window : windows()) {
			View v = find(window, text);
			if (v != null) return v;
		}
		return null;
	}

	/** The visible texts of the latest showing dialog and popup and of the top screen. */
	public List<String> visibleTexts() {
		List<String> texts = new ArrayList<>();
		for (View window : windows()) {
			collect(window, texts);
		}
		return texts;
	}

	/** Scrolls a list whose adapter holds an item showing {@code text} to that item. */
	private boolean scrollTo(String text) {
		for (View window : windows()) {
			List<AdapterView<?>> lists = new ArrayList<>();
			collectLists(window, lists);
			for (AdapterView<?> list : lists) {
				for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
					if (text.equals(String.valueOf(list.getAdapter().getItem(i)))) {
						list.setSelection(i);
						shadowOf(Looper.getMainLooper()).idle();
						return true;
					}
				}
			}
		}
		return false;
	}

	private static void collectLists(View view, List<AdapterView<?>> lists) {
		if (view instanceof AdapterView) {
			lists.add((AdapterView<?>) view);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectLists(((ViewGroup) view).getChildAt(i), lists);
			}
		}
	}

	/** The showing dialog and popup window (the latest of each), then the top screen. */
	private List<View> windows() {
		List<View> windows = new ArrayList<>();
		Dialog d = ShadowDialog.getLatestDialog();
		if (d != null && d.isShowing()) {
			windows.add(d.getWindow().getDecorView());
		}
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		if (popup != null && popup.isShowing()) {
			windows.add(popup.getContentView());
		}
		windows.add(current().getWindow().getDecorView());
		return windows;
	}

	private boolean followStarts() {
		// Robolectric hands back the latest start first: start them in the order they were asked for.
		LinkedList<Intent> started = new LinkedList<>();
		for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
			started.addFirst(next);
		}
		LinkedList<Integer> codes = new LinkedList<>();
		if (!stack.isEmpty()) {
			ShadowActivity top = shadowOf(current());
			for (ShadowActivity.IntentForResult next; (next = top.getNextStartedActivityForResult()) != null; ) {
				codes.addFirst(next.requestCode);
			}
		}
		boolean any = false;
		for (Intent next : started) {
			int code = codes.isEmpty() ? -1 : codes.removeFirst();
			if (next.getComponent() == null) {
				implicitIntents.add(next);
				implicitStarters.put(next, stack.isEmpty() ? null : stack.getLast());
				implicitCodes.put(next, code);
				// the other app's screen comes on top of the one that asks for its result
				if (code >= 0 && !stack.isEmpty()) stack.getLast().controller.pause();
			} else {
				start(next, code);
				any = true;
			}
		}
		return any;
	}

	/** Pops finished activities, handing results back and resuming the one below. */
	private boolean followFinishes() {
		boolean any = false;
		while (!stack.isEmpty() && current().isFinishing()) {
			Entry done = stack.removeLast();
			Activity finished = done.controller.get();
			done.controller.pause().stop().destroy();
			if (done.starter != null && done.requestCode >= 0 && stack.contains(done.starter)) {
				shadowOf(done.starter.controller.get()).callOnActivityResult(done.requestCode,
						shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
			}
			if (!stack.isEmpty() && !current().isFinishing()) {
				stack.getLast().controller.restart().resume();
			}
			any = true;
		}
		return any;
	}

	private void start(Intent intent, int requestCode) {
		try {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 && clearTop(cls, intent)) {
				return;
			}
			Entry below = stack.isEmpty() ? null : stack.getLast();
			if (below != null && !below.controller.get().isFinishing()) {
				below.controller.pause().stop();
			}
			ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
			stack.add(new Entry(c, below, intent, requestCode));
			c.setup();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * CLEAR_TOP: the activities above a running instance of {@code cls} finish; with SINGLE_TOP
	 * that instance gets the intent, otherwise it finishes too. True when the intent was delivered.
	 */
	private boolean clearTop(Class<? extends Activity> cls, Intent intent) {
		for (int i = stack.size() - 1; i >= 0; i--) {
			Entry e = stack.get(i);
			if (e.controller.get().getClass() != cls || e.controller.get().isFinishing()) {
				continue;
			}
			while (stack.size() > i + 1) {
				Entry above = stack.removeLast();
				above.controller.get().finish();
				above.controller.pause().stop().destroy();
			}
			if ((intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0) {
				e.controller.newIntent(intent).restart().resume();
				return true;
			}
			stack.removeLast();
			e.controller.get().finish();
			e.controller.pause().stop().destroy();
			return false;
		}
		return false;
	}

	/**
	 * Taps a view (by the id path) of Home's list row {@code row}, as Home's own list adapter binds
	 * it, and settles.
	 */
	public Activity tapHomeRow(int row, int... path) {
		DWMHomeActivity home = (DWMHomeActivity) current();
		View view = home.mHomeAdapter.getView(row, null, home.mListView);
		for (int id : path) {
			view = view.findViewById(id);
		}
		view.performClick();
		return settle();
	}

	/** The first visible text view under {@code view} showing {@code text}, or null. */
	static View find(View view, String text) {
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()).trim())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				View found = find(group.getChildAt(i), text);
				if (found != null) return found;
			}
		}
		return null;
	}

	/** The texts of the visible text views (buttons included) of an activity's window. */
	public static List<String> visibleTexts(Activity activity) {
		List<String> texts = new ArrayList<>();
		collect(activity.getWindow().getDecorView(), texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.toString().trim().length() > 0) {
				texts.add(text.toString().trim());
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), texts);
			}
		}
	}
}
