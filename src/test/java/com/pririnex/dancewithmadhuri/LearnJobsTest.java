/*
 * Runs the Learn and Move screens end to end against a local test backend: each test starts a
 * `Backend`, logs an `AppRunner` in, drives the screens by tapping views and texts, and then
 * checks both what is shown and the records the backend stored. The static helpers carry the
 * gestures that recur: `menu` opens a Home menu and walks its entries, `popupClick` taps a row of
 * the drop-down that is showing, and `pick` answers the file chooser the app just sent. Video
 * playback is checked through the URIs that `SimpleExoPlayer` records as prepared, and payment
 * pages through the `AccountJobsTest.Browser` shadow.
 */
package com.pririnex.dancewithmadhuri;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.pririnex.dancewithmadhuri.dao.DWMLessonDetailDao;
import com.pririnex.dancewithmadhuri.dialogs.DWMShareDialog;
import com.pririnex.dancewithmadhuri.fragments.learn.DWMCoursePaymentFragment;
import com.pririnex.dancewithmadhuri.holders.DWMStoriesHolder;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.Backend;

/** J16-J22, J24, J25: Learn and Move. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class LearnJobsTest {

	/** Opens a Home menu (Learn, Move) and picks its entries in turn. */
	private static Activity menu(AppRunner app, int button, String... picks) {
		// Every entry in `picks` is clicked on the screen that the previous click left showing, so
		// their order must follow the menu's levels.
		app.current().findViewById(button).performClick();
		app.settle();
		for (String pick : picks) app.click(pick);
		// Returns the screen on top after the last pick, so a caller can go on using that
		// activity.
		return app.current();
	}

	/** Clicks a row of the drop-down list that is showing, as a finger would. */
	private static void popupClick(AppRunner app, String text) {
		// Takes the content view of the most recent popup window, so it must be called right after
		// the tap that opened the drop-down.
		View list = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// A detached list creates no row views until it is measured and laid out, so this lays it
		// out 600 pixels wide and up to 1200 high before any text can be found in it.
		list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.AT_MOST));
		list.layout(0, 0, 600, list.getMeasuredHeight());
		// Finds the view that shows the text; the label itself is often not the clickable part of
		// the row.
		View row = AppRunner.find(list, text);
		while (!row.isClickable()) row = (View) row.getParent();
		// Climbs from the label to its nearest clickable ancestor, which is the row; this relies
		// on some ancestor being clickable.
		row.performClick();
		app.settle();
	}

	/** Answers the app's pick-a-file chooser with a new file of that name and content. */
	private static void pick(AppRunner app, String name, String content) throws Exception {
		// Writes the file into the app's cache directory so that the app can read it back through
		// a file Uri.
		File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		Files.write(f.toPath(), content.getBytes(StandardCharsets.UTF_8));
		// The last implicit intent the app sent is taken to be the chooser, so nothing else may be
		// started between the tap and this call.
		Intent chooser = app.implicitIntents().get(app.implicitIntents().size() - 1);
		app.answer(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
	}

	@Test
	public void j16_lessonsByStyleFilterAndGuru() {
		Backend backend = Backend.start();
		AppRunner app = new AppRunner();
		app.startLoggedIn(backend, "j16@example.com", "user");
		// Learn › Latin › Salsa lists only Salsa lessons, which is why the Bachata lesson must be
		// absent.
		menu(app, R.id.btn_home_learn, "Latin", "Salsa");
		assertTrue(app.visibleTexts().containsAll(Arrays.asList("Salsa Basics", "Salsa Turn Patterns")));
		assertFalse(app.visibleTexts().contains("Bachata First Steps"));
		app.click("Skill");
		// The Skill filter narrows the list to Intermediate lessons: the turn-pattern lesson stays
		// and the basics lesson drops out.
		popupClick(app, "Intermediate");
		assertTrue(app.visibleTexts().contains("Salsa Turn Patterns"));
		assertFalse(app.visibleTexts().contains("Salsa Basics"));
		// Goes back to Home so that `menu` can press the Learn button again on the Home screen.
		app.back();
		menu(app, R.id.btn_home_learn, "Indian", "Kathak");
		app.click("Skill");
		popupClick(app, "Advance");
		assertTrue(app.visibleTexts().contains("Kathak Footwork"));

		app.back();
		// The Gurus list shows one guru's lessons across styles: all three Latin lessons appear,
		// and the Bollywood one, which this guru does not teach, does not.
		menu(app, R.id.btn_home_learn, "Gurus");
		app.click("Carlos Mendez");
		assertTrue(app.visibleTexts().containsAll(Arrays.asList("Salsa Basics", "Salsa Turn Patterns", "Bachata First Steps")));
		assertFalse(app.visibleTexts().contains("Bollywood Hook Steps"));
	}

	@Test
	public void j17_madzMinutesPlayTheServedStream() {
		Backend backend = Backend.start();
		AppRunner app = new AppRunner();
		app.startLoggedIn(backend, "j17@example.com", "user");
		menu(app, R.id.btn_home_move, "Madz Minutes");
		assertTrue(app.visibleTexts().containsAll(Arrays.asList("One Minute Shimmy", "Morning Stretch Groove")));
		((EditText) app.current().findViewById(R.id.edittext_search)).setText("groove");
		app.settle();
		assertFalse(app.visibleTexts().contains("One Minute Shimmy"));
		Activity player = app.click("Morning Stretch Groove");
		assertEquals(DWMBitGravityActivity.class, player.getClass());
		String served = backend.getBaseUrl() + "/media/video/mm-2.m3u8";
		// The last URI prepared by the player must be exactly the HLS address the backend serves
		// for video `mm-2`.
		assertEquals(served, SimpleExoPlayer.getPreparedUris().get(SimpleExoPlayer.getPreparedUris().size() - 1).toString());

		// A stream that fails to play offers the retry; the logged-in user is not asked to log in.
		app.back();
		// Blanks the stored CDN path of the same video, so reopening it gets no playable stream
		// and should show the retry frame.
		backend.store().get("videos", "mm-2").put("CDNPath", "");
		player = app.click("Morning Stretch Groove");
		assertEquals(View.VISIBLE, player.findViewById(R.id.retry_frame).getVisibility());
		// The player must not fall back to the login prompt, because the user is already logged
		// in.
		assertFalse(app.visibleTexts().contains(player.getString(R.string.required_login)));
	}

	@Test
	public void j18_courseDetailEnrolPlayDiscussWatch() {
		Backend backend = Backend.start();
		AppRunner app = new AppRunner();
		app.startLoggedIn(backend, "j18@example.com", "user");
		// Keeps the user's backend record so its `_id` can be used to find the enrol and order
		// rows the app creates.
		Map<String, Object> me = backend.store().find("users", "email", "j18@example.com");
		menu(app, R.id.btn_home_learn, "Latin", "Salsa");
		Activity course = app.click("Salsa Basics");
		course.findViewById(R.id.img_enroll).performClick();
		app.settle();
		// Tapping enrol must leave an `enrolls` row for this user that points at the Salsa Basics
		// lesson.
		assertEquals("les-salsa-basics", backend.store().find("enrolls", "user", (String) me.get("_id")).get("lesson"));
		course.findViewById(R.id.img_play_icon).performClick();
		app.settle();
		assertTrue(SimpleExoPlayer.getPreparedUris().toString().contains("/media/video/salsa-basics-1.m3u8"));
		// This user has not paid yet, so picking this lesson video shows the plans prompt; Cancel
		// dismisses it and leaves the course screen open.
		app.click("Timing on One");
		assertTrue(app.visibleTexts().contains("View Plans"));
		app.click("Cancel");

		app.click("Discussion");
		((EditText) course.findViewById(R.id.discussion_edit_text)).setText("Loving the basic step");
		course.findViewById(R.id.post_btn).performClick();
		app.settle();
		assertTrue(app.visibleTexts().contains("Loving the basic step"));
		app.click("Videos");
		assertTrue(app.visibleTexts().contains("Salsa Turn Patterns")); // related lessons

		// a subscriber's video played to its end is stored as watched
		backend.markUserPaid((String) me.get("_id"), System.currentTimeMillis() + 86400000L);
		// Leaves the course and reopens it, so the screen loads again with the paid state.
		app.back();
		app.click("Salsa Basics").findViewById(R.id.img_play_icon).performClick();
		app.settle();
		// Drives the prepared video to its end, which is what makes the app record it as finished.
		assertTrue(SimpleExoPlayer.endPlayback());
		app.settle();
		Map<String, Object> enrol = backend.store().find("enrolls", "user", (String) me.get("_id"));
		// The `finishedVideos` list of the same enrol row now holds only the first video.
		assertEquals(Arrays.asList("vid-salsa-basics-1"), enrol.get("finishedVideos"));
		// After the first video ends, the next video in order is prepared without a tap.
		assertTrue(SimpleExoPlayer.getPreparedUris().toString().contains("/media/video/salsa-basics-2.m3u8")); // plays on
		app.click("Your First Turn"); // picked from the timeline
		assertTrue(SimpleExoPlayer.endPlayback());
		app.settle();
		// The second finished video is appended after the first, so the list keeps the order in
		// which videos were completed.
		assertEquals(Arrays.asList("vid-salsa-basics-1", "vid-salsa-basics-4"), enrol.get("finishedVideos"));
	}

	@Test
	@Config(shadows = AccountJobsTest.Browser.class)
	public void j19_uploadPerformanceAndCertificate() throws Exception {
		Backend backend = Backend.start();
		AppRunner app = new AppRunner();
		app.startLoggedIn(backend, "j19@example.com", "user");
		// Grants storage permission first, so the upload flow reaches the file chooser instead of
		// stopping at a permission request.
		org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		menu(app, R.id.btn_home_learn, "Latin", "Salsa");
		Activity course = app.click("Salsa Basics");
		app.click("Upload");
		course.findViewById(R.id.upload_img_button).performClick();
		app.settle();
		app.click("Upload course video");
		// A `.txt` file is turned away by extension before any upload, and only the toast reports
		// it.
		pick(app, "notes.txt", "just text");
		assertEquals("Only .mp4 or .mov files can be uploaded", ShadowToast.getTextOfLatestToast());
		course.findViewById(R.id.upload_img_button).performClick();
		app.settle();
		app.click("Upload course video");
		pick(app, "salsa.mp4", "video bytes");
		// After a valid `.mp4` the upload grid shows the new entry with the lesson title and the
		// uploader's name.
		assertTrue(app.visibleTexts().containsAll(Arrays.asList("Salsa Basics", "j19 Tester")));
		GridView grid = course.findViewById(R.id.frag_upload_vid_grid);
		// Reads the source address of the grid's second item and downloads it, to prove the server
		// holds exactly the bytes the picked file had.
		String address = ((DWMStoriesHolder) grid.getAdapter().getItem(1)).getmSourceUrl();
		try (InputStream in = new URL(address).openStream()) {
			assertEquals("video bytes", new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}

		// submitted for a certificate and paid through its payment page
		grid.getChildAt(1).findViewById(R.id.img_pen).performClick();
		app.settle();
		ShadowDialog.getLatestDialog().findViewById(R.id.txt_upload_submit).performClick();
		app.settle();
		// The payment dialog is found through its fragment tag, which is the class name of
		// `DWMCoursePaymentFragment`.
		DialogFragment pay = (DialogFragment) ((FragmentActivity) course).getSupportFragmentManager()
				.findFragmentByTag(DWMCoursePaymentFragment.class.getName());
		assertEquals("Certificate for Salsa Basics", ((TextView) pay.getDialog().findViewById(R.id.txt_pay_desc)).getText().toString());
		// Checkout creates an order for this lesson and opens the backend's `/pay/<order id>` page
		// in a web view.
		pay.getDialog().findViewById(R.id.img_checkout).performClick();
		app.settle();
		WebView page = (WebView) ShadowDialog.getLatestDialog().findViewById(R.id.wb_webview);
		String me = (String) backend.store().find("users", "email", "j19@example.com").get("_id");
		Map<String, Object> order = backend.store().find("orders", "lesson", "les-salsa-basics");
		assertEquals(me, order.get("user"));
		assertEquals(backend.getBaseUrl() + "/pay/" + order.get("_id"), org.robolectric.Shadows.shadowOf(page).getLastLoadedUrl());
		assertEquals("Checkout", page.getTitle());
		DWMLessonDetailDao lessons = new DWMLessonDetailDao(course);
		// While the order is unpaid, the local lesson record must not be marked as having applied
		// for a certificate.
		assertFalse(lessons.rawQuery(lessons.getLessonDetail("les-salsa-basics")).get(0).ismAppliedCertificate());

		backend.markOrderPaid((String) order.get("_id"));
		// Once the backend marks the order paid, reloading the page is what lets the app see the
		// payment and update the local lesson record.
		page.reload();
		app.settle();
		assertTrue(lessons.rawQuery(lessons.getLessonDetail("les-salsa-basics")).get(0).ismAppliedCertificate());
	}

	@Test
	public void j20_dancerciseDetail() {
		Backend backend = Backend.start();
		AppRunner app = new AppRunner();
		app.startLoggedIn(backend, "j20@example.com", "user");
		// Move › Fitness › Dancercise lists the workout classes; opening one must land on the
		// dancercise detail screen.
		menu(app, R.id.btn_home_move, "Fitness");
		app.click("Dancercise");
		assertTrue(app.visibleTexts().containsAll(Arrays.asList("Cardio Dancercise", "Latin Dancercise")));
		Activity detail = app.click("Latin Dancercise");
		assertEquals(DWMDancerciseDetailActivity.class, detail.getClass());
		assertTrue(app.visibleTexts().contains("Burns upto 320 KCal"));
		app.click("Discussion");
		((EditText) detail.findViewById(R.id.discussion_edit_text)).setText("Sweaty and fun");
		detail.findViewById(R.id.post_btn).performClick();
		app.settle();
		assertTrue(app.visibleTexts().contains("Sweaty and fun"));
		// The stored discussion must be tied to the dancercise lesson's id through `entityId`.
		assertEquals("les-dancercise-latin", backend.store().find("discussions", "commentText", "Sweaty and fun").get("entityId"));
	}

	@Test
	public void j21_quickStartAndSurpriseMe() {
		Backend backend = Backend.start();
		AppRunner app = new AppRunner();
		Activity home = app.startLoggedIn(backend, "j21@example.com", "user");
		// The quick-start icon on Home opens a chooser, where Quick Start and the couple option
		// lead to a lesson list.
		home.findViewById(R.id.img_hm_qck_strt).performClick();
		app.settle();
		app.click("Quick Start");
		app.click("Dance as a Couple");
		// The couple list holds partner styles only, so the Bollywood lesson is absent.
		assertTrue(app.visibleTexts().containsAll(Arrays.asList("Salsa Basics", "Bachata First Steps", "Salsa Turn Patterns")));
		assertFalse(app.visibleTexts().contains("Bollywood Hook Steps"));
		app.back();
		// Two steps back return to the screen that offers "Surprise me".
		app.back();
		// An accelerometer is added to the shadow sensor manager before the surprise screen opens,
		// so the screen can register a shake listener on it.
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		ShadowSensorManager shadowSensors = org.robolectric.Shadows.shadowOf(sensors);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowSensors.addSensor(accelerometer);
		app.click("Surprise me");
		TextView title = app.current().findViewById(R.id.fragment_suprse_video_title);
		String first = title.getText().toString();
		// The surprise screen shows a video title as soon as it opens.
		assertFalse(first.isEmpty());
		for (float v : new float[] {0f, 20f}) { // at rest, then a hard shake a second later
			// Sends two readings, all axes 0 and then all axes 20; the timestamp grows with the
			// reading, 0 giving 1,000,000,000 ns and 20 giving 1,000,000,000 + 20 × 100,000,000 =
			// 3,000,000,000 ns.
			shadowSensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
					.setValues(new float[] {v, v, v}).setTimestamp(1000000000L + (long) v * 100000000L).build());
		}
		app.settle();
		assertFalse(title.getText().toString().isEmpty());
		// The shake must swap in a different, non-empty title.
		assertNotEquals(first, title.getText().toString());
	}

	@Test
	public void j24_testimonialsEndorsementsEpicPerformances() {
		Backend backend = Backend.start();
		AppRunner app = new AppRunner();
		// Starts from the splash screen without logging in; Skip goes on to Home as a guest.
		app.launch(new Intent(RuntimeEnvironment.getApplication(), DWMSplashActivity.class));
		app.click("Skip");
		// `tapHomeRow` taps the see-all control of a Home row by its index: 6 for testimonials, 4
		// for endorsements, 3 for epic performances.
		app.tapHomeRow(6, R.id.img_seeall);
		assertTrue(app.visibleTexts().containsAll(Arrays.asList("Priya S.", "Tom W.")));
		app.back();
		app.tapHomeRow(4, R.id.img_home_seeall);
		assertTrue(app.visibleTexts().containsAll(Arrays.asList("Carlos Mendez", "Asha Rao")));
		app.back();
		app.tapHomeRow(3, R.id.img_seeall);
		assertTrue(app.visibleTexts().containsAll(Arrays.asList("Salsa Shines", "Groove Session")));
		assertEquals(DWMYoutubeActivity.class, app.click("Groove Session").getClass());
		List<Uri> played = SimpleExoPlayer.getPreparedUris();
		// Opening a performance plays the backend's MP4 for that story, checked as the last
		// prepared URI.
		assertEquals(backend.getBaseUrl() + "/media/video/sty-leo-groove.mp4", played.get(played.size() - 1).toString());
	}

	@Test
	public void j22_likeFavouriteAndShareAVideo() {
		Backend backend = Backend.start();
		AppRunner app = new AppRunner();
		app.startLoggedIn(backend, "j22@example.com", "user");
		// Opens the first performance of Home row 3 through its play button.
		Activity video = app.tapHomeRow(3, R.id.item_performace1, R.id.play_btn);
		Map<String, Object> story = backend.store().get("stories", "sty-maya-salsa");
		// Reads the like count before tapping, so the check below does not depend on the seeded
		// value.
		int likes = ((Number) story.get("likeCount")).intValue();
		assertTrue(app.visibleTexts().containsAll(Arrays.asList("Salsa Shines", String.valueOf(likes))));
		video.findViewById(R.id.like_icon).performClick();
		app.settle();
		video.findViewById(R.id.favorite_icon).performClick();
		app.settle();
		// Liking adds exactly one to both the shown count and the stored `likeCount`; favouriting
		// changes no count.
		assertTrue(app.visibleTexts().contains(String.valueOf(likes + 1)));
		String me = (String) backend.store().find("users", "email", "j22@example.com").get("_id");
		assertEquals(likes + 1, ((Number) story.get("likeCount")).intValue());
		assertTrue(((List<?>) story.get("likedBy")).contains(me));
		assertTrue(((List<?>) story.get("favoritedBy")).contains(me));

		video.findViewById(R.id.reply_icon).performClick();
		app.settle();
		assertTrue(ShadowDialog.getLatestDialog() instanceof DWMShareDialog && ShadowDialog.getLatestDialog().isShowing());
		// Sharing opens the share dialog and asks the backend for a short link to the story's web
		// API address.
		assertNotNull(backend.store().find("shortLinks", "url", backend.getBaseUrl() + "/api/webapi/v1/stories/sty-maya-salsa"));
	}

	@Test
	public void j19_ownPerformanceIsRemoved() {
		Backend backend = Backend.start();
		AppRunner app = new AppRunner();
		app.startLoggedIn(backend, "j19r@example.com", "user");
		// Inserts a performance story owned by this user straight into the store, as if it had
		// been uploaded earlier for the Bachata lesson.
		Map<String, Object> story = new HashMap<>();
		story.put("type", "performance");
		story.put("user", backend.store().find("users", "email", "j19r@example.com").get("_id"));
		story.put("lesson", "les-bachata-first");
		story.put("performanceType", "course");
		story.put("title", "My Bachata");
		story.put("videoId", "my-bachata");
		story.put("videoOrigin", "youtube");
		story.put("rating", 0);
		story.put("ratingCount", 0);
		story.put("sourceurl", backend.getBaseUrl() + "/media/video/my-bachata.mp4");
		story.put("duration", "00:30");
		story.put("createdTimestamp", "2026-01-01T00:00:00.000Z");
		backend.store().insert("stories", story);
		// The activity `menu` returns is replaced at once by the course screen the lesson click
		// opens.
		Activity course = menu(app, R.id.btn_home_learn, "Latin", "Bachata");
		course = app.click("Bachata First Steps");
		app.click("Upload");
		assertTrue(app.visibleTexts().contains("My Bachata"));
		((GridView) course.findViewById(R.id.frag_upload_vid_grid)).getChildAt(1).findViewById(R.id.img_pen).performClick();
		app.settle();
		// Turned while the dialog shows: the screen comes back with it, and it closes on its cancel.
		course = app.recreate();
		// Uses the recreated dialog, so the cancel has to reach the new activity's dialog.
		ShadowDialog.getLatestDialog().findViewById(R.id.cancel_icon).performClick();
		app.settle();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		((GridView) course.findViewById(R.id.frag_upload_vid_grid)).getChildAt(1).findViewById(R.id.img_pen).performClick();
		app.settle();
		ShadowDialog.getLatestDialog().findViewById(R.id.txt_upload_remove).performClick();
		app.settle();
		// Removal asks for confirmation; after Delete the story disappears from both the screen
		// and the store.
		app.click(course.getString(R.string.delete));
		assertFalse(app.visibleTexts().contains("My Bachata"));
		assertNull(backend.store().get("stories", (String) story.get("_id")));
	}

	@Test
	@Config(shadows = AccountJobsTest.Browser.class)
	public void j25_viewPlansCheckoutSucceedsOnlyWhenPaid() {
		Backend backend = Backend.start();
		AppRunner app = new AppRunner();
		app.startLoggedIn(backend, "j25@example.com", "user");
		menu(app, R.id.btn_home_learn, "Latin", "Salsa");
		app.click("Salsa Basics");
		app.click("Timing on One");
		// "View Plans" opens the checkout web view, and the backend creates an order for the user
		// to pay.
		Activity checkout = app.click("View Plans");
		assertEquals(DWMWebviewActivity.class, checkout.getClass());
		WebView page = checkout.findViewById(R.id.webView);
		String me = (String) backend.store().find("users", "email", "j25@example.com").get("_id");
		Map<String, Object> order = backend.store().find("orders", "user", me);
		assertEquals(backend.getBaseUrl() + "/pay/" + order.get("_id"), org.robolectric.Shadows.shadowOf(page).getLastLoadedUrl());
		// Reloading an unpaid checkout page must keep the user on the web view showing the
		// checkout page.
		page.reload();
		assertEquals(DWMWebviewActivity.class, app.settle().getClass());
		assertEquals("Checkout", page.getTitle());

		backend.markOrderPaid((String) order.get("_id"));
		// After the order is marked paid, a reload shows the subscription success message, and OK
		// takes the user to Home.
		page.reload();
		app.settle();
		assertTrue(app.visibleTexts().contains(checkout.getString(R.string.subscription_success)));
		Activity home = app.click(checkout.getString(R.string.ok));
		assertEquals(DWMHomeActivity.class, home.getClass());
	}
}
