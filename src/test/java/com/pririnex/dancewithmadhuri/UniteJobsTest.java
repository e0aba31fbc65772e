package com.pririnex.dancewithmadhuri;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.pririnex.dancewithmadhuri.holders.DWMMenuCatagory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import backend.Backend;

/** J42-J49, J37 and J14's Twitter share: Unite's artists, contests, events, jobs, leaderboard and Twitter. */
@RunWith(RobolectricTestRunner.class)
public class UniteJobsTest {

	@Test
	public void j44_eventFavouritedAndJoined() {
		Backend backend = Backend.start();
		AppRunner app = new AppRunner();
		Activity home = app.startLoggedIn(backend, "j44@example.com", "user");
		openUnite(app, home, "Events");
		tapRow(app, "Hip Hop Workshop with Leo", R.id.img_artist_cover);
		Activity detail = app.current();
		assertEquals(DWMEventDetailsActivity.class, detail.getClass());
		detail.findViewById(R.id.img_hm_star).performClick();
		app.settle();
		detail.findViewById(R.id.img_participate).performClick();
		app.settle();
		assertEquals(detail.getString(R.string.event_participated_successfully), ShadowToast.getTextOfLatestToast());
		Map<String, Object> event = backend.store().get("events", "evt-hiphop-workshop");
		String me = (String) backend.store().find("users", "email", "j44@example.com").get("_id");
		assertTrue(((List<?>) event.get("favoritedBy")).contains(me));
		assertTrue(event.get("participants").toString().contains(me));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.img_participant1).getVisibility());
	}

	@Test
	public void j45_jobAppliedFor() {
		Backend backend = Backend.start();
		AppRunner app = new AppRunner();
		Activity home = app.startLoggedIn(backend, "j45a@example.com", "artist");
		openUnite(app, home, "Jobs");
		tapRow(app, "Salsa Teacher (part time)", R.id.lin_job_list_item);
		app.current().findViewById(R.id.btn_applyview).performClick();
		app.settle();
		app.click(app.current().getString(R.string.yes));
		assertEquals("Application sent. You will be notified if the recruiter shortlists you.", ShadowToast.getTextOfLatestToast());
		String me = (String) backend.store().find("users", "email", "j45a@example.com").get("_id");
		Map<String, Object> job = backend.store().get("jobs", "job-salsa-teacher");
		assertTrue(job.get("applicants").toString().contains("user=" + me + ", status=undecided"));
	}

	@Test
	public void j45_ownerShortlistsApplicant() {
		Backend backend = Backend.start();
		AppRunner app = new AppRunner();
		Activity home = app.startLoggedIn(backend, "j45o@example.com", "institute");
		Map<String, Object> applicant = newUser(backend, "j45p@example.com", "Priya");
		Map<String, Object> job = new LinkedHashMap<>();
		job.put("title", "Kathak Teacher");
		job.put("institute", "J45 Studio");
		job.put("user", backend.store().find("users", "email", "j45o@example.com").get("_id"));
		job.put("createdTimestamp", "2030-01-01T00:00:00.000Z");
		Map<String, Object> application = new LinkedHashMap<>();
		application.put("_id", backend.store().newId());
		application.put("user", applicant.get("_id"));
		application.put("status", "undecided");
		job.put("applicants", new ArrayList<>(Arrays.asList(application)));
		backend.store().insert("jobs", job);
		openUnite(app, home, "Jobs");
		tapRow(app, "Kathak Teacher", R.id.lin_job_list_item);
		app.current().findViewById(R.id.btn_applyview).performClick();
		app.settle();
		tapRow(app, "Priya", R.id.lin_applicant_list_item);
		Dialog status = ShadowDialog.getLatestDialog();
		status.findViewById(R.id.img_status_shortlisted).performClick();
		status.findViewById(R.id.txt_apply).performClick();
		app.settle();
		assertEquals("shortlisted", application.get("status"));
		assertFalse(status.isShowing());
	}

	// ---- helpers (AppRunner's click climbs to a clickable parent; list rows need their own) ----

	private static Map<String, Object> newUser(Backend backend, String email, String firstName) {
		Map<String, Object> u = backend.store().find("users", "email", email);
		if (u != null) return u;
		Map<String, String> fields = new LinkedHashMap<>();
		fields.put("email", email);
		fields.put("firstName", firstName);
		fields.put("lastName", "Tester");
		fields.put("danceStyle", "[\"Kathak\"]");
		return backend.newUser(fields);
	}

	/** Picks a group of Unite's menu as the menu dialog reports it to the screen. */
	private static Activity openUnite(AppRunner app, Activity screen, String group) {
		DWMMenuCatagory pick = new DWMMenuCatagory();
		pick.setMenuType(2);
		pick.setCatagory(group);
		((DWMBaseActivity) screen).OnMenuClicked(pick);
		return app.settle();
	}

	/** Clicks the list or grid item showing {@code text}, as a tap on the row does. */
	private static Activity clickItem(AppRunner app, String text) {
		View v = app.findText(text);
		assertNotNull("No \"" + text + "\" in " + app.visibleTexts(), v);
		while (!(v.getParent() instanceof AdapterView)) v = (View) v.getParent();
		AdapterView<?> list = (AdapterView<?>) v.getParent();
		int pos = list.getPositionForView(v);
		list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
		return app.settle();
	}

	/** Clicks the view {@code id} of the row that shows {@code text}. */
	private static Activity tapRow(AppRunner app, String text, int id) {
		View v = app.findText(text);
		assertNotNull("No \"" + text + "\" in " + app.visibleTexts(), v);
		while (v.findViewById(id) == null) v = (View) v.getParent();
		v.findViewById(id).performClick();
		return app.settle();
	}
}
