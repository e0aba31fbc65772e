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

	/** A member signed up on the server (password {@link AppRunner#PASSWORD}) who follows {@code follows}. */
	@SuppressWarnings("unchecked")
	private Map<String, Object> member(String email, String type, Object... follows) {
		Map<String, String> f = new java.util.LinkedHashMap<>();
		f.put("email", email);
		f.put("firstName", email.split("@")[0]);
		f.put("lastName", "Fan");
		f.put("type", type);
		f.put("firstLogin", "false");
		Map<String, Object> u = backend.newUser(f);
		u.put("password", AppRunner.PASSWORD);
		for (Object id : follows) ((List<Object>) u.get("followed")).add(id);
		return u;
	}

	/** Taps the row of a list (ListView, GridView) that shows {@code text}. */
	private Activity tapRow(String text) {
		android.view.View v = app.findText(text);
		android.view.View row = v;
		while (!(row.getParent() instanceof android.widget.AdapterView)) row = (android.view.View) row.getParent();
		android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) row.getParent();
		int pos = list.getPositionForView(row);
		list.performItemClick(row, pos, list.getItemIdAtPosition(pos));
		return app.settle();
	}

	private static String text(android.view.View root, int id) {
		return ((android.widget.TextView) root.findViewById(id)).getText().toString();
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
	public void j26_viewProfiles() {
		Map<String, Object> me = member("j26@example.com", "user");
		member("j26a@example.com", "user", me.get("_id"));
		member("j26b@example.com", "user", me.get("_id"));
		Map<String, Object> artist = member("j26artist@example.com", "artist");
		story(artist.get("_id"), "performance", "Rumba Night");
		Activity profile = openOwnProfile("j26@example.com", "user");
		assertEquals("2", text(profile.getWindow().getDecorView(), R.id.followers_count));
		assertEquals("0", text(profile.getWindow().getDecorView(), R.id.following_count));

		Activity other = app.launch(DWMProfileActivity.createInstance(profile, (String) artist.get("_id")));
		assertTrue(app.visibleTexts().contains("j26artist Fan"));
		android.view.View follow = other.findViewById(R.id.img_follow);
		assertEquals(android.view.View.VISIBLE, follow.getVisibility());
		follow.performClick();
		app.settle();
		assertEquals(java.util.Arrays.asList(artist.get("_id")), me.get("followed"));
		other.findViewById(R.id.performance_rb).performClick();
		app.settle();
		assertTrue(app.visibleTexts().contains("Rumba Night"));
	}

	@Test
	public void j29_followUnfollowBlock() {
		Map<String, Object> me = member("j29@example.com", "user");
		Map<String, Object> fan = member("j29a@example.com", "user", me.get("_id"));
		Map<String, Object> shy = member("j29b@example.com", "user", me.get("_id"));
		shy.put("permitFollow", false);
		Activity profile = openOwnProfile("j29@example.com", "user");
		profile.findViewById(R.id.followers_layout).performClick();
		app.settle();
		// A user who does not take followers: the app says so and sends nothing.
		android.view.View shyRow = app.findText("j29b Fan");
		while (shyRow.findViewById(R.id.follow_button) == null) shyRow = (android.view.View) shyRow.getParent();
		shyRow.findViewById(R.id.follow_button).performClick();
		app.settle();
		assertEquals("j29b Fan does not allow followers.", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		assertTrue(((List<?>) me.get("followed")).isEmpty());

		android.view.View fanRow = app.findText("j29a Fan");
		while (fanRow.findViewById(R.id.follow_button) == null) fanRow = (android.view.View) fanRow.getParent();
		fanRow.findViewById(R.id.follow_button).performClick();
		app.settle();
		assertEquals(java.util.Arrays.asList(fan.get("_id")), me.get("followed"));
		assertTrue(app.visibleTexts().contains("Following"));

		org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.following_radio_button).performClick();
		app.settle();
		app.click("Unfollow");
		assertTrue(((List<?>) me.get("followed")).isEmpty());
		assertTrue(!app.visibleTexts().contains("j29a Fan"));

		org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.follower_radio_button).performClick();
		app.settle();
		fanRow = app.findText("j29a Fan");
		while (fanRow.findViewById(R.id.block_button) == null) fanRow = (android.view.View) fanRow.getParent();
		fanRow.findViewById(R.id.block_button).performClick();
		app.settle();
		assertEquals(java.util.Arrays.asList(fan.get("_id")), me.get("blocked"));
		assertTrue(((List<?>) fan.get("followed")).isEmpty());
		assertTrue(app.visibleTexts().contains("Unblock"));
		app.back();
		app.launch(new android.content.Intent(profile, DWMMyAccountActivity.class));
		app.click("Privacy");
		app.current().findViewById(R.id.BlockedUserLayout).performClick();
		app.settle();
		android.view.View blockedRow = app.findText("j29a Fan");
		while (blockedRow.findViewById(R.id.img_block_button) == null) blockedRow = (android.view.View) blockedRow.getParent();
		blockedRow.findViewById(R.id.img_block_button).performClick();
		app.settle();
		assertTrue(((List<?>) me.get("blocked")).isEmpty());
		assertTrue(!app.visibleTexts().contains("j29a Fan"));
	}

	@Test
	public void j30_notifications() {
		openOwnProfile("asha@example.com", "user").findViewById(R.id.notification_icon).performClick();
		app.settle();
		List<String> texts = app.visibleTexts();
		assertTrue(texts.contains("Maya Rivera started following you"));
		assertTrue(texts.contains("Step Up Studio posted a job: Salsa Teacher (part time)"));
		tapRow("Maya Rivera started following you");
		assertEquals(true, backend.store().get("notifications", "ntf-asha-maya").get("read"));
		assertEquals(false, backend.store().get("notifications", "ntf-asha-job").get("read"));
		System.out.println("J30 opened " + app.current() + app.visibleTexts());
	}

	@Test
	public void j31_progressAndFeed() {
		Activity profile = openOwnProfile("asha@example.com", "user");
		profile.findViewById(R.id.progress_rb).performClick();
		app.settle();
		List<String> texts = app.visibleTexts();
		assertTrue(texts.contains("Salsa Basics"));
		assertTrue(texts.contains("Hip Hop Grooves"));
		assertTrue(texts.contains("50%"));
		profile.findViewById(R.id.rad_objectives).performClick();
		app.settle();
		System.out.println("J31 objectives " + app.visibleTexts());
		app.back();
		profile.findViewById(R.id.activityfeed_rb).performClick();
		app.settle();
		texts = app.visibleTexts();
		assertTrue(texts.contains("Salsa Turn Patterns"));
		assertTrue(texts.contains("Groove Session"));
	}
	/** The device's crop app: hands back a 256x256 picture as "data", as crop apps do. */
	public static class CropApp extends Activity {
		@Override
		protected void onCreate(android.os.Bundle saved) {
			super.onCreate(saved);
			setResult(RESULT_OK, new android.content.Intent().putExtra("data",
					android.graphics.Bitmap.createBitmap(256, 256, android.graphics.Bitmap.Config.ARGB_8888)));
			finish();
		}
	}

	/** Makes {@code action} on image/* resolve to {@code app} (the device's part). */
	private static void deviceApp(String action, Class<? extends Activity> app) {
		android.content.Context c = org.robolectric.RuntimeEnvironment.getApplication();
		android.content.pm.ResolveInfo ri = new android.content.pm.ResolveInfo();
		ri.activityInfo = new android.content.pm.ActivityInfo();
		ri.activityInfo.packageName = c.getPackageName();
		ri.activityInfo.name = app.getName();
		ri.activityInfo.applicationInfo = c.getApplicationInfo();
		org.robolectric.Shadows.shadowOf(c.getPackageManager())
				.addResolveInfoForIntent(new android.content.Intent(action).setType("image/*"), ri);
	}

	@Test
	public void j28_profilePicture() {
		Map<String, Object> me = member("j28@example.com", "user");
		openOwnProfile("j28@example.com", "user").findViewById(R.id.profile_rb).performClick();
		app.settle();
		deviceApp("com.android.camera.action.CROP", CropApp.class);
		String edit = com.pririnex.dancewithmadhuri.fragments.profile.DWMProfileEditFragment.TAG;
		view(edit, R.id.toggle_prof_pic).performClick();
		app.settle();
		app.click("Choose from Gallery");
		android.content.Intent pick = app.implicitIntents().get(app.implicitIntents().size() - 1);
		app.answer(pick, Activity.RESULT_OK, new android.content.Intent().setData(android.net.Uri.parse("content://media/external/images/media/7")));
		view(edit, R.id.toggle_prof_pic).performClick();
		app.settle();
		String pic = (String) me.get("profilePic");
		assertTrue(String.valueOf(pic), pic != null && pic.startsWith(backend.getBaseUrl() + "/media/uploads/"));
		assertEquals(pic, com.pririnex.dancewithmadhuri.client.DWMSession.getUserProfilePic(app.current()));
	}
}
