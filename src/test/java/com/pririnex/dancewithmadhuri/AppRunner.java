package com.pririnex.dancewithmadhuri;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Runs the app under Robolectric as the system would: starts an activity, lets its main-thread
 * work, timers and background requests run, and starts each activity it asks for, until a screen
 * waits for the user.
 */
public final class AppRunner {

	private static final int QUIET_STEPS = 15;
	private static final long STEP_MS = 100;

	private Activity current;

	public AppRunner() {
		// The system keeps the last connectivity change as a sticky broadcast; receivers that
		// register for it get it at once.
		RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	/** Starts {@code intent} and follows the activities started from it; returns the last screen. */
	public Activity launch(Intent intent) {
		start(intent);
		return settle();
	}

	/** Lets queued work run and follows newly started activities until nothing new happens. */
	public Activity settle() {
		int quiet = 0;
		long deadline = System.currentTimeMillis() + 30000;
		while (quiet < QUIET_STEPS && System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP_MS));
			// Robolectric hands back the latest start first: start them in the order they were asked for.
			LinkedList<Intent> started = new LinkedList<>();
			for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
				if (next.getComponent() != null) {
					started.addFirst(next);
				}
			}
			if (!started.isEmpty()) {
				for (Intent next : started) {
					start(next);
				}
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
		return current;
	}

	public Activity current() {
		return current;
	}

	private void start(Intent intent) {
		try {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			current = Robolectric.buildActivity(cls, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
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
