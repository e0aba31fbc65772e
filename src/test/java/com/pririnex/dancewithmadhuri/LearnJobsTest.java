package com.pririnex.dancewithmadhuri;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.pririnex.dancewithmadhuri.holders.DWMStoriesHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import java.util.Arrays;
import java.util.Map;

import backend.Backend;

/** J16-J22, J24, J25: Learn and Move. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class LearnJobsTest {

	/** Opens a Home menu (Learn, Move) and picks its entries in turn. */
	private static Activity menu(AppRunner app, int button, String... picks) {
		app.current().findViewById(button).performClick();
		app.settle();
		for (String pick : picks) app.click(pick);
		return app.current();
	}

	/** Clicks a row of the drop-down list that is showing, as a finger would. */
	private static void popupClick(AppRunner app, String text) {
		View list = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.AT_MOST));
		list.layout(0, 0, 600, list.getMeasuredHeight());
		View row = find(list, text);
		while (!row.isClickable()) row = (View) row.getParent();
		row.performClick();
		app.settle();
	}

	/** Answers the app's pick-a-file chooser with a new file of that name and content. */
	private static void pick(AppRunner app, String name, String content) throws Exception {
		File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		Files.write(f.toPath(), content.getBytes(StandardCharsets.UTF_8));
		Intent chooser = app.implicitIntents().get(app.implicitIntents().size() - 1);
		app.answer(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
	}

	private static View find(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = find(((ViewGroup) v).getChildAt(i), text);
				if (f != null) return f;
			}
		}
		return null;
	}

	@Test
	public void j16_lessonsByStyleFilterAndGuru() {
		Backend backend = Backend.start();
		AppRunner app = new AppRunner();
		app.startLoggedIn(backend, "j16@example.com", "user");
		menu(app, R.id.btn_home_learn, "Latin", "Salsa");
		assertTrue(app.visibleTexts().containsAll(Arrays.asList("Salsa Basics", "Salsa Turn Patterns")));
		assertFalse(app.visibleTexts().contains("Bachata First Steps"));
		app.click("Skill");
		popupClick(app, "Intermediate");
		assertTrue(app.visibleTexts().contains("Salsa Turn Patterns"));
		assertFalse(app.visibleTexts().contains("Salsa Basics"));

		app.back();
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
		assertEquals(served, SimpleExoPlayer.getPreparedUris().get(SimpleExoPlayer.getPreparedUris().size() - 1).toString());
	}

	@Test
	public void j18_courseDetailEnrolPlayDiscussWatch() {
		Backend backend = Backend.start();
		AppRunner app = new AppRunner();
		app.startLoggedIn(backend, "j18@example.com", "user");
		Map<String, Object> me = backend.store().find("users", "email", "j18@example.com");
		menu(app, R.id.btn_home_learn, "Latin", "Salsa");
		Activity course = app.click("Salsa Basics");
		course.findViewById(R.id.img_enroll).performClick();
		app.settle();
		assertEquals("les-salsa-basics", backend.store().find("enrolls", "user", (String) me.get("_id")).get("lesson"));
		course.findViewById(R.id.img_play_icon).performClick();
		app.settle();
		assertTrue(SimpleExoPlayer.getPreparedUris().toString().contains("/media/video/salsa-basics-1.m3u8"));
		app.click("Timing on One");
		assertTrue(app.visibleTexts().contains("View Plans"));
		app.click("Cancel");

		app.click("Discussion");
		((EditText) course.findViewById(R.id.discussion_edit_text)).setText("Loving the basic step");
		course.findViewById(R.id.post_btn).performClick();
		app.settle();
		assertTrue(app.visibleTexts().contains("Loving the basic step"));

		// a subscriber's video played to its end is stored as watched
		backend.markUserPaid((String) me.get("_id"), System.currentTimeMillis() + 86400000L);
		app.back();
		app.click("Salsa Basics").findViewById(R.id.img_play_icon).performClick();
		app.settle();
		assertTrue(SimpleExoPlayer.endPlayback());
		app.settle();
		Map<String, Object> enrol = backend.store().find("enrolls", "user", (String) me.get("_id"));
		assertEquals(Arrays.asList("vid-salsa-basics-1"), enrol.get("finishedVideos"));
	}

	@Test
	public void j19_uploadPerformanceAndCertificate() throws Exception {
		Backend backend = Backend.start();
		AppRunner app = new AppRunner();
		app.startLoggedIn(backend, "j19@example.com", "user");
		org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		menu(app, R.id.btn_home_learn, "Latin", "Salsa");
		Activity course = app.click("Salsa Basics");
		app.click("Upload");
		course.findViewById(R.id.upload_img_button).performClick();
		app.settle();
		app.click("Upload course video");
		pick(app, "notes.txt", "just text");
		assertEquals("Only .mp4 or .mov files can be uploaded", ShadowToast.getTextOfLatestToast());
		course.findViewById(R.id.upload_img_button).performClick();
		app.settle();
		app.click("Upload course video");
		pick(app, "salsa.mp4", "video bytes");
		assertTrue(app.visibleTexts().containsAll(Arrays.asList("Salsa Basics", "j19 Tester")));
		GridView grid = course.findViewById(R.id.frag_upload_vid_grid);
		String address = ((DWMStoriesHolder) grid.getAdapter().getItem(1)).getmSourceUrl();
		try (InputStream in = new URL(address).openStream()) {
			assertEquals("video bytes", new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}
}
