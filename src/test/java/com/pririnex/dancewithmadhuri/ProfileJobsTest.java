/*
 * Runs the profile screens and the screens they open against a local test backend: each test seeds
 * users, stories and listings straight into the backend's store, opens a profile through
 * `AppRunner`, drives it by taps, and checks the screen and the stored records. JUnit builds a new
 * instance per test, so every test gets its own `backend` and `app` fields. Helpers build the
 * store records the tests need (`member`, `story`, `listing`) and reach views inside tagged
 * fragments (`view`). `CropApp`, `MediaRows`, `deviceApp` and `deviceMedia` play the device's crop
 * activity and media store, so picking and cropping images resolve inside the test process.
 */
package com.pririnex.dancewithmadhuri;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.pririnex.dancewithmadhuri.client.DWMSession;
import com.pririnex.dancewithmadhuri.fragments.profile.DWMDiscussionFragment;
import com.pririnex.dancewithmadhuri.fragments.profile.DWMMyEventsAndMoreFragment;
import com.pririnex.dancewithmadhuri.fragments.profile.DWMPerformanceFragment;
import com.pririnex.dancewithmadhuri.fragments.profile.DWMPhotoFragment;
import com.pririnex.dancewithmadhuri.fragments.profile.DWMPhotoSeeAllFragment;
import com.pririnex.dancewithmadhuri.fragments.profile.DWMProfileEditFragment;
import com.pririnex.dancewithmadhuri.fragments.profile.DWMUploadVideoFragment;
import com.pririnex.dancewithmadhuri.views.DWMDropTab;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import backend.Backend;

/** J23, J26-J36: the profile and what it opens. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

	/**
	 * A new backend and runner per test instance, so records made by one test never reach another.
	 */
	private final Backend backend = Backend.start();
	private final AppRunner app = new AppRunner();

	private Activity openOwnProfile(String email, String type) {
		// Logs in as a user of the given type and taps the profile icon on Home; returns the
		// profile screen once the app has settled.
		Activity home = app.startLoggedIn(backend, email, type);
		home.findViewById(R.id.img_hm_profile).performClick();
		return app.settle();
	}

	/** A member signed up on the server (password {@link AppRunner#PASSWORD}) who follows {@code follows}. */
	@SuppressWarnings("unchecked")
	private Map<String, Object> member(String email, String type, Object... follows) {
		// The tests later read this map to see what the app changed, so they rely on it being the
		// backend's live record.
		Map<String, Object> u = AppRunner.member(backend, email, type);
		// Each id in `follows` is added to this member's `followed` list, which is how follower
		// counts are seeded without going through the app.
		for (Object id : follows) ((List<Object>) u.get("followed")).add(id);
		return u;
	}

	private static String text(View root, int id) {
		// Reads the text of a `TextView` under `root`; the cast fails if the id names any other
		// kind of view.
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** A view of the fragment with this tag on the top screen. */
	@SuppressWarnings("unchecked")
	private <T extends View> T view(String tag, int id) {
		// Looks the fragment up by tag on the top activity; if no fragment has that tag, the next
		// line throws a NullPointerException.
		Fragment f = ((FragmentActivity) app.current())
				.getSupportFragmentManager().findFragmentByTag(tag);
		return (T) f.getView().findViewById(id);
	}

	/** A story of the user as an upload would have stored it. */
	private Map<String, Object> story(Object user, String type, String title) {
		// A `LinkedHashMap` keeps the fields in the order they were put.
		Map<String, Object> s = new LinkedHashMap<>();
		s.put("user", user);
		s.put("type", type);
		s.put("title", title);
		s.put("danceStyle", "Salsa");
		s.put("videoOrigin", "youtube");
		// The video id is the title, so each seeded story points at a distinct video.
		s.put("videoId", title);
		s.put("createdTimestamp", "2026-12-01T10:00:00.000Z");
		// Returns the map the store inserted, which the tests treat as carrying the new `_id`.
		return backend.store().insert("stories", s);
	}

	/** Taps the check box of the showcase row titled {@code title}, then Done. */
	private void toggleShowcase(String title) {
		// Finds the row's title and climbs ancestors until one holds the check box, which marks
		// the whole row.
		View v = app.findText(title);
		while (v.findViewById(R.id.check_button) == null) v = (View) v.getParent();
		v.findViewById(R.id.check_button).performClick();
		// Done confirms the showcase picker; the tests then check the stored `showcase` flag.
		app.click("Done");
	}

	@Test
	public void j27_editProfile() throws Exception {
		Map<String, Object> me = member("j27@example.com", "user");
		Map<String, Object> host = member("j27host@example.com", "artist");
		// A contest that started three days ago, hosted by a second member, with this user entered
		// below as a plain participant.
		Map<String, Object> cup = listing("contests", host.get("_id"), "Shore Shuffle Cup", -3);
		Map<String, Object> solo = story(me.get("_id"), "contestSubmission", "Shore Solo");
		solo.put("sourceurl", backend.getBaseUrl() + "/media/shore-solo.mp4");
		Map<String, Object> entrant = new LinkedHashMap<>();
		entrant.put("_id", "par-j27");
		entrant.put("user", me.get("_id"));
		entrant.put("result", "participant");
		entrant.put("submission", solo.get("_id"));
		cup.put("participants", new ArrayList<>(Arrays.asList(entrant)));
		// The host announces a gold result for this user through the backend API before the app
		// opens, so the profile has a win to list.
		AppRunner.asMember(backend, "j27host@example.com", "/contests/" + cup.get("_id") + "/participant/" + me.get("_id") + "/announce", "result=gold");
		openOwnProfile("j27@example.com", "user");
		// These stories are made after the profile is open, so they are in the store when the
		// showcase picker loads them.
		Map<String, Object> first = story(me.get("_id"), "video", "First Steps");
		story(me.get("_id"), "video", "Second Steps");
		app.current().findViewById(R.id.profile_rb).performClick();
		app.settle();
		String edit = DWMProfileEditFragment.TAG;
		// the achievements below the header: the win plays the winning entry
		((ExpandableListView) view(edit, R.id.profile_list)).setSelection(1);
		app.settle();
		assertTrue(app.visibleTexts().containsAll(Arrays.asList("Winner", "Shore Shuffle Cup")));
		app.click("Shore Shuffle Cup");
		assertEquals(DWMYoutubeActivity.class, app.current().getClass());
		app.back();
		((ExpandableListView) view(edit, R.id.profile_list)).setSelection(0);
		ToggleButton about = view(edit, R.id.toggle_abt);
		// The first tap puts About into edit mode; the second tap, after typing, saves both about
		// and location, which must reach the stored record.
		about.performClick();
		((EditText) view(edit, R.id.edittext_about)).setText("Dancing every day");
		((EditText) view(edit, R.id.txt_location)).setText("Goa");
		about.performClick();
		app.settle();
		assertEquals("Dancing every day", me.get("about"));
		// The location is stored as a one-item list, not a plain string.
		assertEquals(Arrays.asList("Goa"), me.get("locations"));

		view(edit, R.id.toggle_dancestyle).performClick();
		app.settle();
		app.click("Kathak");
		app.click("Done");
		assertEquals(Arrays.asList("Kathak"), me.get("danceStyle"));
		assertTrue(app.visibleTexts().contains("Kathak"));

		view(edit, R.id.toggle_showcase).performClick();
		app.settle();
		// Toggling the same row twice has to flip the stored `showcase` flag to true and then back
		// to false.
		toggleShowcase("First Steps");
		assertEquals(true, first.get("showcase"));
		view(edit, R.id.toggle_showcase).performClick();
		app.settle();
		toggleShowcase("First Steps");
		assertEquals(false, first.get("showcase"));

		// the recent activity below the achievements: a like on a photo contest entry names the photo's owner
		Map<String, Object> snap = story(host.get("_id"), "photoContestSubmission", "Shore Snap");
		snap.put("image", backend.getBaseUrl() + "/media/shore-snap.jpg");
		AppRunner.asMember(backend, "j27@example.com", "/stories/" + snap.get("_id") + "/like", "");
		// Leaves and reopens the profile, so the edit tab loads the new activity.
		app.back().findViewById(R.id.img_hm_profile).performClick();
		app.settle().findViewById(R.id.profile_rb).performClick();
		app.settle();
		((ExpandableListView) view(edit, R.id.profile_list)).setSelection(1);
		app.settle();
		// The activity line names the photo's owner in possessive form along with the word
		// "photo".
		assertTrue(app.visibleTexts().containsAll(Arrays.asList("Liked", "j27host Tester's", "photo")));
	}

	@Test
	public void j26_viewProfiles() {
		Map<String, Object> me = member("j26@example.com", "user");
		// Two other members follow this user, so the followers count reads 2 and the following
		// count 0.
		member("j26a@example.com", "user", me.get("_id"));
		member("j26b@example.com", "user", me.get("_id"));
		Map<String, Object> artist = member("j26artist@example.com", "artist");
		story(artist.get("_id"), "performance", "Rumba Night");
		Activity profile = openOwnProfile("j26@example.com", "user");
		assertEquals("2", text(profile.getWindow().getDecorView(), R.id.followers_count));
		assertEquals("0", text(profile.getWindow().getDecorView(), R.id.following_count));

		// Opens the artist's profile directly from the intent built by
		// `DWMProfileActivity.createInstance`.
		Activity other = app.launch(DWMProfileActivity.createInstance(profile, (String) artist.get("_id")));
		assertTrue(app.visibleTexts().contains("j26artist Tester"));
		View follow = other.findViewById(R.id.img_follow);
		assertEquals(View.VISIBLE, follow.getVisibility());
		follow.performClick();
		app.settle();
		// Following from the other profile writes the artist's id into this user's `followed`
		// list.
		assertEquals(Arrays.asList(artist.get("_id")), me.get("followed"));
		other.findViewById(R.id.performance_rb).performClick();
		app.settle();
		assertTrue(app.visibleTexts().contains("Rumba Night"));
	}

	@Test
	public void j29_followUnfollowBlock() {
		Map<String, Object> me = member("j29@example.com", "user");
		Map<String, Object> fan = member("j29a@example.com", "user", me.get("_id"));
		Map<String, Object> shy = member("j29b@example.com", "user", me.get("_id"));
		// This member refuses followers, so a follow-back must be refused on the device with no
		// change stored.
		shy.put("permitFollow", false);
		Activity profile = openOwnProfile("j29@example.com", "user");
		profile.findViewById(R.id.followers_layout).performClick();
		app.settle();
		// A user who does not take followers: the app says so and sends nothing.
		View shyRow = app.findText("j29b Tester");
		while (shyRow.findViewById(R.id.follow_button) == null) shyRow = (View) shyRow.getParent();
		shyRow.findViewById(R.id.follow_button).performClick();
		app.settle();
		assertEquals("j29b Tester does not allow followers.", ShadowToast.getTextOfLatestToast());
		assertTrue(((List<?>) me.get("followed")).isEmpty());

		View fanRow = app.findText("j29a Tester");
		while (fanRow.findViewById(R.id.follow_button) == null) fanRow = (View) fanRow.getParent();
		fanRow.findViewById(R.id.follow_button).performClick();
		app.settle();
		// Following the fan who does allow it stores the fan's id and changes the button's label
		// to Following.
		assertEquals(Arrays.asList(fan.get("_id")), me.get("followed"));
		assertTrue(app.visibleTexts().contains("Following"));

		// The followers list is a dialog with radio buttons for its Following and Followers tabs.
		ShadowDialog.getLatestDialog().findViewById(R.id.following_radio_button).performClick();
		app.settle();
		app.click("Unfollow");
		assertTrue(((List<?>) me.get("followed")).isEmpty());
		// After Unfollow the list is empty and the fan's row leaves the Following tab.
		assertTrue(!app.visibleTexts().contains("j29a Tester"));

		ShadowDialog.getLatestDialog().findViewById(R.id.follower_radio_button).performClick();
		app.settle();
		fanRow = app.findText("j29a Tester");
		while (fanRow.findViewById(R.id.block_button) == null) fanRow = (View) fanRow.getParent();
		// Blocking a follower stores the block and also removes this user from the fan's
		// `followed` list.
		fanRow.findViewById(R.id.block_button).performClick();
		app.settle();
		assertEquals(Arrays.asList(fan.get("_id")), me.get("blocked"));
		assertTrue(((List<?>) fan.get("followed")).isEmpty());
		assertTrue(app.visibleTexts().contains("Unblock"));
		app.back();
		app.launch(new Intent(profile, DWMMyAccountActivity.class));
		app.click("Privacy");
		// The Privacy screen's blocked-users list undoes the block with the row's block button,
		// and the row then goes away.
		app.current().findViewById(R.id.BlockedUserLayout).performClick();
		app.settle();
		View blockedRow = app.findText("j29a Tester");
		while (blockedRow.findViewById(R.id.img_block_button) == null) blockedRow = (View) blockedRow.getParent();
		blockedRow.findViewById(R.id.img_block_button).performClick();
		app.settle();
		assertTrue(((List<?>) me.get("blocked")).isEmpty());
		assertTrue(!app.visibleTexts().contains("j29a Tester"));
	}

	@Test
	public void j30_notifications() throws Exception {
		// Stories owned by seeded user `usr-asha`; their likes below create notifications for that
		// user.
		Map<String, Object> video = story("usr-asha", "video", "Morning Salsa");
		video.put("sourceurl", backend.getBaseUrl() + "/media/morning-salsa.mp4");
		video.put("viewCount", 3);
		Map<String, Object> gone = story("usr-asha", "video", "Old Salsa");
		Map<String, Object> me = member("j30@example.com", "user");
		AppRunner.asMember(backend, "j30@example.com", "/stories/" + video.get("_id") + "/like", "");
		AppRunner.asMember(backend, "j30@example.com", "/stories/" + gone.get("_id") + "/like", "");
		// The second liked story is deleted from the store, so its notification points at a record
		// that no longer exists.
		backend.store().table("stories").remove(gone.get("_id"));
		// The member enters Asha's contest, and announces Asha's result in the member's own.
		Object cup = listing("contests", "usr-asha", "Harbour Cup", -3).get("_id");
		// This member joins the contest and uploads an entry: `/uploads` returns a signed slot,
		// and the file is posted to its `uploadURL` together with its `policy`.
		AppRunner.asMember(backend, "j30@example.com", "/contests/" + cup + "/participate", "");
		JSONObject slot = AppRunner.asMember(backend, "j30@example.com", "/uploads", "type=contestSubmission&extension=mp4&title=Harbour+Steps&contestId=" + cup)
				.getJSONObject("data").getJSONObject("upload");
		AppRunner.send(slot.getString("uploadURL"), "policy=" + slot.getString("policy") + "&file=steps", null);
		// A second contest, owned by this member and set to online, where `usr-asha` takes part
		// and gets a gold result announced by this member.
		Map<String, Object> bay = listing("contests", me.get("_id"), "Bay Jam", -3);
		bay.put("type", "online");
		Object jam = bay.get("_id");
		AppRunner.asMember(backend, "asha@example.com", "/contests/" + jam + "/participate", "");
		AppRunner.asMember(backend, "j30@example.com", "/contests/" + jam + "/participant/usr-asha/announce", "result=gold");
		// Opens the profile of the user who receives all these notifications, not of the member
		// who caused them.
		Activity own = openOwnProfile("asha@example.com", "user");
		own.findViewById(R.id.notification_icon).performClick();
		app.settle();
		// A result notification opens the contest detail screen.
		app.click("j30 Tester announced your result in Bay Jam");
		assertEquals(DWMContestDetailActivity.class, app.current().getClass());
		assertTrue(app.visibleTexts().contains("Bay Jam"));
		app.back();
		// An entry notification opens the entrant's profile, a new screen and not the one already
		// shown.
		app.click("j30 Tester entered Harbour Cup"); // the entrant's profile
		assertNotSame(own, app.current());
		assertTrue(app.visibleTexts().contains("j30 Tester"));
		app.back();
		((ListView) app.current().findViewById(R.id.notification_lv)).setSelection(2); // past the two above
		app.settle();
		List<String> texts = app.visibleTexts();
		assertTrue(texts.contains("Maya Rivera started following you"));
		assertTrue(texts.contains("Step Up Studio posted a job: Salsa Teacher (part time)"));
		app.click("j30 Tester liked Old Salsa");
		// A like on a deleted story only shows the backend's not-found message as a toast.
		assertEquals("Record Not found", ShadowToast.getTextOfLatestToast());
		app.click("j30 Tester liked Morning Salsa");
		assertEquals(DWMYoutubeActivity.class, app.current().getClass());
		app.back();
		app.click("Maya Rivera started following you");
		// Tapping a notification marks only that one as read in the store; the job notification
		// stays unread.
		assertEquals(true, backend.store().get("notifications", "ntf-asha-maya").get("read"));
		assertEquals(false, backend.store().get("notifications", "ntf-asha-job").get("read"));
		assertEquals(DWMArtistDetailActivity.class, app.current().getClass());
		assertTrue(app.visibleTexts().contains("Maya Rivera"));
	}

	@Test
	public void j31_progressAndFeed() {
		// Logs in as a seeded member whose enrolments and finished videos are already in the
		// backend.
		Activity profile = openOwnProfile("asha@example.com", "user");
		profile.findViewById(R.id.progress_rb).performClick();
		app.settle();
		List<String> texts = app.visibleTexts();
		assertTrue(texts.contains("Salsa Basics"));
		assertTrue(texts.contains("Hip Hop Grooves"));
		assertTrue(texts.contains("50%"));
		profile.findViewById(R.id.rad_objectives).performClick();
		app.settle();
		// The objectives tab shows progress as done/total, for example 2 of 3 courses enrolled.
		assertTrue(app.visibleTexts().containsAll(Arrays.asList("Enroll in 3 courses", "2/3", "Finish 10 lesson videos", "2/10")));
		// Back closes what the objectives tab opened and returns to the profile tabs.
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
			// Returns a 256x256 bitmap in the "data" extra and finishes at once, so the caller's
			// result handler runs without any UI.
			setResult(RESULT_OK, new Intent().putExtra("data",
					android.graphics.Bitmap.createBitmap(256, 256, android.graphics.Bitmap.Config.ARGB_8888)));
			finish();
		}
	}

	/** Makes {@code action} on image/* resolve to {@code app} (the device's part). */
	private static void deviceApp(String action, Class<? extends Activity> app) {
		// Builds a resolve entry that points at `app` inside this package, so the intent resolves
		// to a test activity.
		android.content.Context c = RuntimeEnvironment.getApplication();
		android.content.pm.ResolveInfo ri = new android.content.pm.ResolveInfo();
		ri.activityInfo = new android.content.pm.ActivityInfo();
		ri.activityInfo.packageName = c.getPackageName();
		ri.activityInfo.name = app.getName();
		ri.activityInfo.applicationInfo = c.getApplicationInfo();
		Shadows.shadowOf(c.getPackageManager())
				.addResolveInfoForIntent(new Intent(action).setType("image/*"), ri);
	}

	@Test
	public void j28_profilePicture() {
		Map<String, Object> me = member("j28@example.com", "user");
		openOwnProfile("j28@example.com", "user").findViewById(R.id.profile_rb).performClick();
		app.settle();
		// The crop activity is registered before the gallery pick, since the app sends the picked
		// image to crop next.
		deviceApp("com.android.camera.action.CROP", CropApp.class);
		String edit = DWMProfileEditFragment.TAG;
		view(edit, R.id.toggle_prof_pic).performClick();
		app.settle();
		app.click("Choose from Gallery");
		Intent pick = app.implicitIntents().get(app.implicitIntents().size() - 1);
		// The gallery answer is a content Uri; the crop step that follows supplies the actual
		// bitmap.
		app.answer(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		// Tapping the picture toggle again saves the cropped picture, which uploads it.
		view(edit, R.id.toggle_prof_pic).performClick();
		app.settle();
		String pic = (String) me.get("profilePic");
		// The stored profile picture must be a backend upload address, and the session must hold
		// the same value.
		assertTrue(String.valueOf(pic), pic != null && pic.startsWith(backend.getBaseUrl() + "/media/uploads/"));
		assertEquals(pic, DWMSession.getUserProfilePic(app.current()));
	}
	/** The device's media store: a row per file in {@link #mediaFiles}, whatever is asked. */
	public static class MediaRows extends android.content.ContentProvider {
		/**
		 * Static, so it is shared by every test in the JVM; `deviceMedia` clears it before each
		 * use.
		 */
		static final List<java.io.File> mediaFiles = new ArrayList<>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public android.database.Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// With no projection, three default columns are returned.
			String[] cols = projection != null ? projection : new String[]{"_id", "_data", "title"};
			android.database.MatrixCursor c = new android.database.MatrixCursor(cols);
			for (java.io.File f : mediaFiles) {
				Object[] row = new Object[cols.length];
				for (int i = 0; i < cols.length; i++) {
					// `_data` gets the file's absolute path and `_id` its 1-based position in the
					// list, for example 2 for the second file; any other column gets the file
					// name.
					row[i] = cols[i].equals("_data") ? f.getAbsolutePath() : cols[i].equals("_id") ? mediaFiles.indexOf(f) + 1 : f.getName();
				}
				c.addRow(row);
			}
			// The Uri, selection and sort order are ignored, so every query returns all files in
			// list order.
			return c;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, android.content.ContentValues v) {
			return null;
		}

		@Override
		public int delete(Uri uri, String s, String[] a) {
			return 0;
		}

		@Override
		public int update(Uri uri, android.content.ContentValues v, String s, String[] a) {
			return 0;
		}
	}

	/** Files on the device, registered as the media store's rows; the Uri of the first. */
	private static Uri deviceMedia(String kind, String... names) throws java.io.IOException {
		// Replaces whatever files an earlier call registered.
		MediaRows.mediaFiles.clear();
		for (String name : names) {
			java.io.File f = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), name);
			// Each file holds "bytes of " followed by its name, so uploads have some content to
			// send.
			java.nio.file.Files.write(f.toPath(), ("bytes of " + name).getBytes());
			MediaRows.mediaFiles.add(f);
		}
		org.robolectric.Robolectric.setupContentProvider(MediaRows.class, "media");
		return Uri.parse("content://media/external/" + kind + "/media/1");
	}

	@Test
	public void j32_uploadPerformance() throws Exception {
		Map<String, Object> me = member("j32@example.com", "user");
		// Storage permission lets the upload screen open the video picker instead of asking for
		// permission.
		Shadows.shadowOf(RuntimeEnvironment.getApplication())
				.grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
		Activity profile = openOwnProfile("j32@example.com", "user");
		profile.findViewById(R.id.performance_rb).performClick();
		app.settle();
		view(DWMPerformanceFragment.TAG, R.id.upload_performance_btn).performClick();
		app.settle();
		app.current().findViewById(R.id.select_video_btn).performClick();
		app.settle();
		Intent pick = app.implicitIntents().get(app.implicitIntents().size() - 1);
		// The picked video is answered with the media store Uri of the one registered file.
		app.answer(pick, Activity.RESULT_OK, new Intent().setData(deviceMedia("video", "salsa.mp4")));
		String up = DWMUploadVideoFragment.TAG;
		((EditText) view(up, R.id.video_title_et)).setText("My Salsa Solo");
		view(up, R.id.dance_style_tv).performClick();
		app.settle();
		// Choosing Latin and Done fills the dance style that publishing needs.
		app.click("Latin");
		app.click("Done");
		view(up, R.id.publish_btn).performClick();
		app.settle();
		// Publishing stores a story titled as typed, owned by this user and of type video.
		Map<String, Object> story = backend.store().find("stories", "title", "My Salsa Solo");
		assertEquals(me.get("_id"), story.get("user"));
		assertEquals("video", story.get("type"));
		view(up, R.id.done_btn).performClick();
		app.settle();
		assertTrue(app.visibleTexts().contains("My Salsa Solo"));
	}
	@Test
	public void j33_photoAlbum() throws Exception {
		Map<String, Object> me = member("j33@example.com", "user");
		Shadows.shadowOf(RuntimeEnvironment.getApplication())
				.grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// Registers four images in the media store before the profile opens, so the album dialog's
		// gallery grid lists them.
		deviceMedia("images", "beach.jpg", "fort.jpg", "market.jpg", "sunset.jpg");
		Activity profile = openOwnProfile("j33@example.com", "user");
		profile.findViewById(R.id.photo_rb).performClick();
		app.settle();
		view(DWMPhotoFragment.TAG, R.id.upload_performance_btn).performClick();
		app.settle();
		android.app.Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.create_album_et)).setText("Goa Trip");
		GridView grid = d.findViewById(R.id.gallery_photos_grid);
		// Taps each of the four gallery cells to select it.
		for (int i = 0; i < 4; i++) grid.getChildAt(i).findViewById(R.id.image_view).performClick();
		// Done uploads one story per selected photo, each under the album title.
		d.findViewById(R.id.done_text).performClick();
		app.settle();
		List<String> titles = new ArrayList<>();
		for (Map<String, Object> st : backend.store().table("stories").values()) {
			if (me.get("_id").equals(st.get("user"))) titles.add(st.get("albumTitle") + "/" + st.get("title"));
		}
		// Sorts the "album/title" strings so the check does not depend on the store's iteration
		// order.
		java.util.Collections.sort(titles);
		assertEquals(Arrays.asList("Goa Trip/beach.jpg", "Goa Trip/fort.jpg", "Goa Trip/market.jpg", "Goa Trip/sunset.jpg"), titles);
		assertTrue(app.visibleTexts().containsAll(Arrays.asList("Goa Trip", "(4)")));
		app.click("See all");
		GridView all = view(DWMPhotoSeeAllFragment.TAG, R.id.see_all_grid_view);
		// See all lists all four photos of the album.
		assertEquals(4, all.getAdapter().getCount());
	}
	/** An event, contest or job record as its creator would have entered it. */
	private Map<String, Object> listing(String table, Object owner, String title, int startsInDays) {
		Map<String, Object> r = new LinkedHashMap<>();
		r.put("user", owner);
		r.put("title", title);
		r.put("city", "Goa");
		r.put("description", title + " by the sea.");
		r.put("danceStyle", Arrays.asList("Salsa"));
		// One day in ms, 86,400,000; `startsInDays * day` is computed as a long, so no int
		// overflow occurs.
		long day = 24L * 3600 * 1000;
		// Formats as an ISO timestamp in UTC, with milliseconds and a literal Z, the form the
		// stories' `createdTimestamp` also uses.
		java.text.SimpleDateFormat iso = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
		iso.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
		r.put("startDate", iso.format(new java.util.Date(System.currentTimeMillis() + startsInDays * day)));
		// Each listing lasts one day from its start; for example `startsInDays` -3 starts three
		// days ago and ends two days ago.
		r.put("endDate", iso.format(new java.util.Date(System.currentTimeMillis() + (startsInDays + 1) * day)));
		r.put("createdTimestamp", iso.format(new java.util.Date(System.currentTimeMillis() - day)));
		return backend.store().insert(table, r);
	}

	@Test
	public void j35_favourites() {
		Map<String, Object> me = member("j35@example.com", "user");
		// One list object is shared by every favourited record, so all of them hold the same list.
		List<Object> fans = new ArrayList<>(Arrays.asList(me.get("_id")));
		listing("events", "usr-stepup", "Beach Bachata Night", 3).put("favoritedBy", fans);
		listing("jobs", "usr-stepup", "Kathak Tutor", 0).put("favoritedBy", fans);
		// A contest this user has not favourited must not show on the favourites tab.
		listing("contests", "usr-stepup", "Sand Salsa Cup", 5);
		Map<String, Object> video = story("usr-maya", "video", "Sunset Salsa");
		video.put("sourceurl", backend.getBaseUrl() + "/media/sunset-salsa.mp4");
		video.put("favoritedBy", fans);
		Map<String, Object> photo = story("usr-maya", "photo", "pier.jpg");
		photo.put("albumTitle", "Pier Walk");
		photo.put("favoritedBy", fans);
		// Opens the profile and goes straight to the favourites tab.
		openOwnProfile("j35@example.com", "user").findViewById(R.id.favorite_rb).performClick();
		app.settle();
		List<String> texts = app.visibleTexts();
		assertTrue(texts.contains("Beach Bachata Night"));
		assertTrue(texts.contains("Kathak Tutor"));
		assertTrue(!texts.contains("Sand Salsa Cup"));
		assertTrue(texts.containsAll(Arrays.asList("Sunset Salsa", "Pier Walk")));
		app.click("Sunset Salsa");
		assertEquals(DWMYoutubeActivity.class, app.current().getClass());
	}

	@Test
	public void j36_myEvents() {
		Map<String, Object> me = member("j36@example.com", "artist");
		listing("events", me.get("_id"), "Rooftop Salsa", 4);
		listing("contests", me.get("_id"), "Shines Battle", 8);
		// A past event, 20 days ago, so the status filter has something to drop.
		listing("events", me.get("_id"), "Old Social", -20);
		Activity profile = openOwnProfile("j36@example.com", "artist");
		profile.findViewById(R.id.my_events_more_rb).performClick();
		app.settle();
		// The list shows all listing types at first, contests included.
		assertTrue(app.visibleTexts().contains("Shines Battle"));
		// The type drop-down's pick (a popup window) reaches the fragment through this callback.
		DWMMyEventsAndMoreFragment events =
				(DWMMyEventsAndMoreFragment) ((FragmentActivity) profile)
						.getSupportFragmentManager().findFragmentByTag(DWMMyEventsAndMoreFragment.TAG);
		// Calls the fragment's drop-down callback directly with the same values a pick in the
		// popup would pass.
		events.OnPopListItemClicked(DWMDropTab.TAB_MY_EVENTS_TYPE, "Events");
		app.settle();
		// The Events filter keeps both events, past and upcoming.
		assertTrue(app.visibleTexts().containsAll(Arrays.asList("Rooftop Salsa", "Old Social")));
		events.OnPopListItemClicked(DWMDropTab.TAB_MY_EVENTS_STATUS, "Upcoming");
		app.settle();
		// Adding the Upcoming status filter drops the past event.
		assertTrue(app.visibleTexts().contains("Rooftop Salsa"));
		assertTrue(!app.visibleTexts().contains("Old Social"));
	}
	@Test
	public void j23_photoPager() {
		Map<String, Object> me = member("j23@example.com", "user");
		for (String t : new String[]{"lake.jpg", "hill.jpg"}) {
			Map<String, Object> p = story(me.get("_id"), "photo", t);
			p.put("albumTitle", "Hills");
			// Both photos share one album title and have image and thumbnail addresses, so the
			// photo tab can show the album.
			p.put("image", backend.getBaseUrl() + "/media/" + t);
			p.put("thumbnail", backend.getBaseUrl() + "/media/" + t);
		}
		Activity profile = openOwnProfile("j23@example.com", "user");
		profile.findViewById(R.id.photo_rb).performClick();
		app.settle();
		// Tapping the first thumbnail opens the photo pager at the first of two photos.
		view(DWMPhotoFragment.TAG, R.id.image_view1).performClick();
		Activity pager = app.settle();
		assertEquals(DWMPhotoDetailActivity.class, pager.getClass());
		assertTrue(app.visibleTexts().containsAll(Arrays.asList("1 of 2", "Hills")));
		pager.findViewById(R.id.like_icon).performClick();
		app.settle();
		pager.findViewById(R.id.favorite_icon).performClick();
		app.settle();
		Map<String, Object> shown = null;
		// Finds the photo that was liked by scanning likes, since the test does not fix which
		// photo is shown first.
		for (Map<String, Object> st : backend.store().table("stories").values()) {
			if (st.get("likedBy") instanceof List && ((List<?>) st.get("likedBy")).contains(me.get("_id"))) shown = st;
		}
		// The same photo must also carry this user as its only favouriter.
		assertEquals(Arrays.asList(me.get("_id")), shown.get("favoritedBy"));
		pager.findViewById(R.id.delete_photo).performClick();
		app.settle();
		app.click("Yes");
		// Deleting after Yes removes the story, and the pager then counts one photo.
		assertEquals(null, backend.store().get("stories", (String) shown.get("_id")));
		assertTrue(app.visibleTexts().contains("1 of 1"));
	}
	/** Types {@code text} into the wall's box and taps Post. */
	private void post(String text) {
		// The fragment with this tag must be on the top activity, otherwise `view` throws.
		String wall = DWMDiscussionFragment.TAG;
		((EditText) view(wall, R.id.discussion_edit_text)).setText(text);
		view(wall, R.id.post_btn).performClick();
		app.settle();
	}

	@Test
	public void j34_discussionWall() throws Exception {
		Map<String, Object> me = member("j34@example.com", "user");
		openOwnProfile("j34@example.com", "user").findViewById(R.id.discussion_rb).performClick();
		app.settle();
		// A post of only spaces is refused with a toast, so the text is checked after trimming.
		post("   ");
		assertEquals("Please add the discussion text or image!", ShadowToast.getTextOfLatestToast());
		post("First post");
		post("Second post");
		View row = app.findText("First post");
		while (row.findViewById(R.id.reply_et) == null) row = (View) row.getParent();
		// Tapping reply opens the reply box, which is then filled and posted.
		row.findViewById(R.id.reply_tv).performClick();
		((EditText) row.findViewById(R.id.reply_et)).setText("Nice one");
		row.findViewById(R.id.post_reply_tv).performClick();
		app.settle();
		Map<String, Object> first = backend.store().find("discussions", "commentText", "First post");
		// Posts on the user's own wall use the user's id as `entityId`.
		assertEquals(me.get("_id"), first.get("entityId"));
		// The first post's `comments` list holds the reply's id, and that id leads to the reply's
		// own discussion record.
		Object replyId = ((List<?>) first.get("comments")).get(0);
		assertEquals("Nice one", backend.store().get("discussions", String.valueOf(replyId)).get("commentText"));
		assertEquals(me.get("_id"), backend.store().find("discussions", "commentText", "Second post").get("entityId"));
		assertTrue(app.visibleTexts().containsAll(Arrays.asList("First post", "Second post", "Nice one")));

		// One image registered in the media store; its Uri answers the image picker the upload
		// area opens.
		Uri picked = deviceMedia("images", "stage.jpg");
		view(DWMDiscussionFragment.TAG, R.id.image_upload_layout).performClick();
		app.settle();
		app.answer(app.implicitIntents().get(app.implicitIntents().size() - 1), Activity.RESULT_OK, new Intent().setData(picked));
		// Posting after picking sends the image with the text; the stored `commentImage` is a
		// backend upload address.
		post("On stage");
		Object image = backend.store().find("discussions", "commentText", "On stage").get("commentImage");
		assertTrue(String.valueOf(image), String.valueOf(image).startsWith(backend.getBaseUrl() + "/media/uploads/"));
	}
}
