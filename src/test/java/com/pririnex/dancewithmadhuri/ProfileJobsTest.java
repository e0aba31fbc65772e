package com.pririnex.dancewithmadhuri;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import backend.Backend;

/** J23, J26-J36: the profile and what it opens. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

	private final Backend backend = Backend.start();
	private final AppRunner app = new AppRunner();

	private Activity openOwnProfile(String email, String type) {
		Activity home = app.startLoggedIn(backend, email, type);
		home.findViewById(R.id.img_hm_profile).performClick();
		return app.settle();
	}

	/** A user made on the server who follows {@code who}. */
	@SuppressWarnings("unchecked")
	private Map<String, Object> follower(String email, Object who) {
		Map<String, String> f = new java.util.LinkedHashMap<>();
		f.put("email", email);
		f.put("firstName", email.split("@")[0]);
		f.put("lastName", "Fan");
		Map<String, Object> u = backend.newUser(f);
		((List<Object>) u.get("followed")).add(who);
		return u;
	}

	/** A view of the fragment with this tag on the top screen. */
	@SuppressWarnings("unchecked")
	private <T extends android.view.View> T view(String tag, int id) {
		androidx.fragment.app.Fragment f = ((androidx.fragment.app.FragmentActivity) app.current())
				.getSupportFragmentManager().findFragmentByTag(tag);
		return (T) f.getView().findViewById(id);
	}

	private Object idOf(String email) {
		return backend.store().find("users", "email", email).get("_id");
	}

	/** A story of the user as an upload would have stored it. */
	private Map<String, Object> story(Object user, String type, String title) {
		Map<String, Object> s = new java.util.LinkedHashMap<>();
		s.put("user", user);
		s.put("type", type);
		s.put("title", title);
		s.put("danceStyle", "Salsa");
		s.put("videoOrigin", "youtube");
		s.put("videoId", title);
		s.put("createdTimestamp", "2026-12-01T10:00:00.000Z");
		return backend.store().insert("stories", s);
	}

	/** Taps the check box of the showcase row titled {@code title}, then Done. */
	private void toggleShowcase(String title) {
		android.view.View v = app.findText(title);
		while (v.findViewById(R.id.check_button) == null) v = (android.view.View) v.getParent();
		v.findViewById(R.id.check_button).performClick();
		app.click("Done");
	}

	@Test
	public void j27_editProfile() {
		openOwnProfile("j27@example.com", "user");
		Map<String, Object> me = backend.store().find("users", "email", "j27@example.com");
		Map<String, Object> first = story(me.get("_id"), "video", "First Steps");
		story(me.get("_id"), "video", "Second Steps");
		app.current().findViewById(R.id.profile_rb).performClick();
		app.settle();
		String edit = com.pririnex.dancewithmadhuri.fragments.profile.DWMProfileEditFragment.TAG;
		android.widget.ToggleButton about = view(edit, R.id.toggle_abt);
		about.performClick();
		((android.widget.EditText) view(edit, R.id.edittext_about)).setText("Dancing every day");
		((android.widget.EditText) view(edit, R.id.txt_location)).setText("Goa");
		about.performClick();
		app.settle();
		assertEquals("Dancing every day", me.get("about"));
		assertEquals(java.util.Arrays.asList("Goa"), me.get("locations"));

		view(edit, R.id.toggle_dancestyle).performClick();
		app.settle();
		app.click("Kathak");
		app.click("Done");
		assertEquals(java.util.Arrays.asList("Kathak"), me.get("danceStyle"));
		assertTrue(app.visibleTexts().contains("Kathak"));

		view(edit, R.id.toggle_showcase).performClick();
		app.settle();
		toggleShowcase("First Steps");
		assertEquals(true, first.get("showcase"));
		view(edit, R.id.toggle_showcase).performClick();
		app.settle();
		toggleShowcase("First Steps");
		assertEquals(false, first.get("showcase"));
	}

	@Test
	public void j30_notifications() {
		openOwnProfile("asha@example.com", "user");
		System.out.println("J30 profile " + app.visibleTexts());
		app.current().findViewById(R.id.notification_icon).performClick();
		app.settle();
		System.out.println("J30 list " + app.visibleTexts());
	}

	@Test
	public void j35_j36_favouritesAndEvents() {
		openOwnProfile("hello@stepup.example.com", "institute");
		System.out.println("J36 profile " + app.visibleTexts());
	}

	@Test
	public void j26_profileCounts() {
		Activity profile = openOwnProfile("j26@example.com", "user");
		follower("j26a@example.com", idOf("j26@example.com"));
		follower("j26b@example.com", idOf("j26@example.com"));
		app.back();
		app.current().findViewById(R.id.img_hm_profile).performClick();
		app.settle();
		System.out.println("J26 own " + app.visibleTexts());
		app.launch(DWMProfileActivity.createInstance(app.current(), "usr-maya"));
		System.out.println("J26 maya " + app.current() + app.visibleTexts());
		app.click("Performances");
		System.out.println("J26 perf " + app.visibleTexts());
	}

	@Test
	public void j29_followers() {
		openOwnProfile("j29@example.com", "user");
		follower("j29a@example.com", idOf("j29@example.com"));
		app.back();
		app.current().findViewById(R.id.img_hm_profile).performClick();
		app.settle();
		app.click("Followers");
		System.out.println("J29 followers " + app.visibleTexts());
	}

	@Test
	public void j31_progress() {
		openOwnProfile("asha@example.com", "user");
		app.click("Progress");
		System.out.println("J31 progress " + app.visibleTexts());
		app.back();
		app.click("Activity Feed");
		System.out.println("J31 feed " + app.visibleTexts());
	}
}
