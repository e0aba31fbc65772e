/*
 * Drives the app's Unite features end to end under Robolectric: every test starts a Backend, logs
 * a member in through AppRunner, taps through the screens, then checks the backend's store, toasts
 * and views. Setup the UI cannot reach, such as contests with marked candidates or jobs with
 * applicants, is written straight into the store before the screens open. Several tests fetch a
 * store map first and assert on it after the UI has changed it, so they depend on the store
 * updating those same map objects. The private helpers at the end walk view trees to find rows,
 * web views and list entries, and those that click settle the app afterwards.
 */
package com.pririnex.dancewithmadhuri;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.pririnex.dancewithmadhuri.dao.DWMContestListDao;
import com.pririnex.dancewithmadhuri.dao.DWMEventListDao;
import com.pririnex.dancewithmadhuri.holders.DWMBaseVideoHolder;
import com.pririnex.dancewithmadhuri.holders.DWMLeaderBoardHolder;
import com.pririnex.dancewithmadhuri.utils.DWMPrefUtils;
import com.pririnex.dancewithmadhuri.utils.DWMUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import backend.Backend;

/** J42-J49, J37 and J14's Twitter share: Unite's artists, contests, events, jobs, leaderboard and Twitter. */
@RunWith(RobolectricTestRunner.class)
public class UniteJobsTest {

	/**
	 * Covers the plan gate and both creation forms. With no plan, tapping add leads to a prompt
	 * offering My Orders, and only after the standard plan is paid does the same tap open the
	 * event form. An event is then created, reopened from the list and renamed. A contest with
	 * gold points is created last and must appear in a freshly loaded list.
	 */
	@Test
	public void j37_eventAndContestCreatedBehindThePlanThenEdited() {
		Backend backend = Backend.start();
		AppRunner app = new AppRunner();
		Activity home = app.startLoggedIn(backend, "j37@example.com", "institute");
		Activity unite = openUnite(app, home, "Events");
		unite.findViewById(R.id.img_add).performClick();
		app.settle();
		// No plan yet: the app offers My Orders, where the user buys the standard plan.
		Activity orders = app.click(unite.getString(R.string.my_orders));
		buyPlan(app, backend, orders, "j37@example.com", "STANDARD");
		// Back returns from the orders screen to Unite, so the second tap on add is made with the
		// paid plan in place.
		app.back();
		unite.findViewById(R.id.img_add).performClick();
		Activity form = app.settle();
		assertEquals(DWMEventCreationActivity.class, form.getClass());
		// Submitting the empty form must leave an error on the title field; the form is filled
		// only after this check.
		form.findViewById(R.id.btn_create_event).performClick();
		assertNotNull(((EditText) form.findViewById(R.id.edt_event_title)).getError());
		fillForm(app, form, "J37 Salsa Night");
		form.findViewById(R.id.btn_create_event).performClick();
		app.settle();
		Map<String, Object> event = backend.store().find("events", "title", "J37 Salsa Night");
		// The event's owner is stored as the creator's user _id, not as the email.
		assertEquals(backend.store().find("users", "email", "j37@example.com").get("_id"), event.get("user"));
		// fillForm picks exactly one style through the Latin group, so danceStyle is a one-element
		// list.
		assertEquals(Arrays.asList("Salsa"), event.get("danceStyle"));

		home = backToHome(app);
		expireCache(DWMEventListDao.class); // the list is cached for a minute
		openUnite(app, home, "Events");
		tapRow(app, "J37 Salsa Night", R.id.img_artist_cover);
		// On the creator's own event the detail screen offers an edit control that reopens the
		// creation form.
		app.current().findViewById(R.id.txt_edit).performClick();
		form = app.settle();
		((EditText) form.findViewById(R.id.edt_event_title)).setText("J37 Salsa Night Live");
		form.findViewById(R.id.btn_create_event).performClick();
		app.settle();
		// event is the map fetched before the edit, so this passes only if saving the form updates
		// that stored map rather than making a new one.
		assertEquals("J37 Salsa Night Live", event.get("title"));

		home = backToHome(app);
		unite = openUnite(app, home, "Contests");
		unite.findViewById(R.id.img_add).performClick();
		form = app.settle();
		assertEquals(DWMContestCreationActivity.class, form.getClass());
		fillForm(app, form, "J37 Shines Contest");
		((EditText) form.findViewById(R.id.edt_gold_points)).setText("250");
		form.findViewById(R.id.btn_create_event).performClick();
		app.settle();
		home = backToHome(app);
		expireCache(DWMContestListDao.class);
		openUnite(app, home, "Contests");
		// The cache was expired just before, so the list is loaded again and must include the new
		// contest.
		assertTrue(app.visibleTexts().contains("J37 Shines Contest"));
		assertEquals("250", String.valueOf(backend.store().find("contests", "title", "J37 Shines Contest").get("goldAward")));
	}

	/**
	 * The artists grid lists members whose profile is visible and filters them by the search box.
	 * An artist's detail screen shows the bio and a videos tab, and a comment posted in its
	 * discussion is stored against that artist.
	 */
	@Test
	public void j42_artistsListedAndFiltered() {
		Backend backend = Backend.start();
		AppRunner app = new AppRunner();
		Activity home = app.startLoggedIn(backend, "j42@example.com", "user");
		backend.store().find("users", "_id", "usr-maya").put("visibility", "members"); // members may see her profile
		Activity unite = openUnite(app, home, "Artists");
		List<String> names = gridNames(unite);
		assertTrue(names.toString(), names.contains("Maya Rivera") && names.contains("Leo Martins"));
		// One seeded profile must stay out of the artists grid.
		assertFalse(names.contains("Step Up Studio"));
		EditText search = unite.findViewById(R.id.edittext_search);
		search.setText("Maya");
		app.settle();
		// After settling, the search text narrows the grid to the single matching artist.
		assertEquals(Arrays.asList("Maya Rivera"), gridNames(unite));
		search.setText("Zumba Queen");
		app.settle();
		// A query that matches nobody shows the empty view instead of cells.
		assertEquals(View.VISIBLE, unite.findViewById(R.id.txt_empty_view).getVisibility());

		// The filter is set back so that the artist's row is on screen for tapRow.
		search.setText("Maya");
		app.settle();
		Activity artist = tapRow(app, "Maya Rivera", R.id.img_artist_cover);
		assertEquals(DWMArtistDetailActivity.class, artist.getClass());
		assertTrue(app.visibleTexts().contains("Salsa and bachata performer and teacher."));
		artist.findViewById(R.id.rad_video).performClick();
		app.settle();
		assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains("Salsa Shines"));
		artist.findViewById(R.id.rad_discussion).performClick();
		app.settle();
		((EditText) artist.findViewById(R.id.discussion_edit_text)).setText("Great shines, Maya!");
		artist.findViewById(R.id.post_btn).performClick();
		app.settle();
		assertTrue(app.visibleTexts().contains("Great shines, Maya!"));
		// The comment's entityId is the id of the artist whose profile was opened, not the
		// poster's id.
		assertEquals("usr-maya", backend.store().find("discussions", "commentText", "Great shines, Maya!").get("entityId"));
	}

	/**
	 * A member joins a seeded contest, uploads an entry from a picked file and plays it back.
	 * Joining needs the terms checkbox, and the uploaded entry is tied to the member's participant
	 * record.
	 */
	@Test
	public void j43_contestJoinedAndEntryUploadedAndPlayed() throws Exception {
		Backend backend = Backend.start();
		AppRunner app = new AppRunner();
		Activity home = app.startLoggedIn(backend, "j43@example.com", "user");
		openUnite(app, home, "Contests");
		tapRow(app, "Online Salsa Shines Contest", R.id.img_artist_cover);
		Activity detail = app.current();
		detail.findViewById(R.id.img_submit).performClick();
		app.settle();
		// Without the terms checkbox the submit tap only shows this toast and joins nothing.
		assertEquals("Please Accept the Terms of Use to participate", ShadowToast.getTextOfLatestToast());
		detail.findViewById(R.id.check_tnc).performClick();
		detail.findViewById(R.id.img_submit).performClick();
		app.settle();
		String me = (String) backend.store().find("users", "email", "j43@example.com").get("_id");
		Map<String, Object> contest = backend.store().get("contests", "con-salsa-online");
		// The participant list's text is searched for adjacent user and result keys, so this
		// relies on the participant map holding user right before result.
		assertTrue(contest.get("participants").toString().contains("user=" + me + ", result=participant"));

		// Now that the member is a participant, the next submit tap sends an implicit intent to
		// pick a video instead of joining again.
		detail.findViewById(R.id.img_submit).performClick();
		app.settle();
		// The picker's answer points at this temporary file, which gets a few bytes so that it is
		// not empty.
		File video = File.createTempFile("entry", ".mp4");
		Files.write(video.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
		Intent chooser = app.implicitIntents().get(app.implicitIntents().size() - 1);
		// The last implicit intent is the picker. Answering it with RESULT_OK and the file's Uri
		// hands the file back to the detail screen as if the user had chosen it.
		app.answer(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
		// The upload form is a DialogFragment, reached through the detail screen's fragment
		// manager by the tag DWMUtils builds; its dialog holds the title field and the publish
		// button.
		Dialog upload = ((DialogFragment) ((FragmentActivity) detail).getSupportFragmentManager()
				.findFragmentByTag(DWMUtils.getFragmentTag(137))).getDialog();
		((EditText) upload.findViewById(R.id.video_title_et)).setText("My Shines");
		upload.findViewById(R.id.publish_btn).performClick();
		app.settle();
		detail.findViewById(R.id.view_upload).performClick();
		Activity player = app.settle();
		// Viewing the upload opens the player screen, which gets the entry as a DWMBaseVideoHolder
		// extra.
		assertEquals(DWMYoutubeActivity.class, player.getClass());
		DWMBaseVideoHolder played = player.getIntent().getParcelableExtra("extra_base_holder");
		Map<String, Object> entry = backend.store().find("stories", "title", "My Shines");
		// The player's source url must be the one stored on the new story, which is found by the
		// title typed in the upload form.
		assertEquals(entry.get("sourceurl"), played.getmSourceUrl());
		// contest is the map fetched after joining, so publishing must have added the story's id
		// as this participant's submission.
		assertTrue(contest.get("participants").toString().contains("submission=" + entry.get("_id")));
	}

	@Test
	public void j43_ownerAnnouncesWinners() {
		Backend backend = Backend.start();
		AppRunner app = new AppRunner();
		Activity home = app.startLoggedIn(backend, "j43o@example.com", "institute");
		Map<String, Object> contest = new LinkedHashMap<>();
		// The plain text fields are copied into an insertion-ordered map, one key and value per
		// pair.
		for (String[] f : new String[][]{{"title", "J43 Footwork Battle"}, {"description", "Best footwork wins."}, {"type", "online"},
				{"city", "Pune"}, {"country", "India"}, {"location", "Online"}, {"phone", "123"}, {"email", "j43o@example.com"},
				{"websiteURL", "none"}, {"entrance", "free"}, {"fee", "0"}}) {
			contest.put(f[0], f[1]);
		}
		contest.put("danceStyle", Arrays.asList("Salsa"));
		// The logged-in institute is made the contest's owner, the account that then opens the
		// submissions screen.
		contest.put("user", backend.store().find("users", "email", "j43o@example.com").get("_id"));
		// The start lies in the past and the end in the future, so the contest is running when it
		// is opened.
		contest.put("startDate", "2020-01-01T00:00:00.000Z");
		contest.put("endDate", "2030-01-01T00:00:00.000Z");
		contest.put("goldAward", 300);
		List<Object> participants = new ArrayList<>();
		for (String medal : new String[]{"gold", "silver", "bronze"}) {
			Map<String, Object> entry = new LinkedHashMap<>();
			entry.put("type", "contestSubmission");
			entry.put("title", medal + " entry");
			// The entry is inserted before its _id is read for the participant's submission, so
			// insert is relied on to put the new _id into this map.
			backend.store().insert("stories", entry);
			Map<String, Object> p = new LinkedHashMap<>();
			p.put("_id", backend.store().newId());
			// newUser makes one member per medal, first-named after that medal, or reuses one that
			// already exists.
			p.put("user", newUser(backend, "j43" + medal + "@example.com", medal).get("_id"));
			p.put("result", medal + "_candidate"); // marked by the owner before
			p.put("submission", entry.get("_id"));
			participants.add(p);
		}
		contest.put("participants", participants);
		backend.store().insert("contests", contest);
		openUnite(app, home, "Contests");
		tapRow(app, "J43 Footwork Battle", R.id.img_artist_cover);
		app.current().findViewById(R.id.img_view_submission).performClick();
		Activity submissions = app.settle();
		pickFromDropTab(app, submissions.findViewById(R.id.dropbtn_verdict), "Winners");
		submissions.findViewById(R.id.img_declare_winners).performClick();
		app.settle();
		app.click(submissions.getString(R.string.btn_ok));
		// The three results go out one after the other; the button goes once the last is stored.
		for (int i = 0; i < 20 && submissions.findViewById(R.id.rel_declare_winners).getVisibility() == View.VISIBLE; i++) app.settle();
		assertEquals(View.GONE, submissions.findViewById(R.id.rel_declare_winners).getVisibility());
		for (Object o : participants) {
			Map<?, ?> p = (Map<?, ?>) o;
			// Declaring turns each result from the candidate mark into the bare medal. For gold,
			// the contest key goldAwardee must then hold that user's id; a result left as
			// gold_candidate would look up gold_candidateAwardee and fail.
			String medal = p.get("result").toString();
			assertEquals(p.get("user"), contest.get(medal + "Awardee"));
		}
	}

	/**
	 * Favouriting and joining a seeded event from its detail screen must both be recorded on the
	 * event and shown on the screen.
	 */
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
		// favoritedBy is a list of user ids, and the star tap must have added this member's id.
		assertTrue(((List<?>) event.get("favoritedBy")).contains(me));
		assertTrue(event.get("participants").toString().contains(me));
		// The first participant slot becomes visible once the member has joined.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.img_participant1).getVisibility());
	}

	/**
	 * A member with the artist role applies to a seeded job and confirms in the Yes dialog. The
	 * job's applicants then hold an entry for the member with status undecided, in that key order.
	 */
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

	/**
	 * An institute buys the standard plan by opening the orders screen directly, then creates a
	 * job, reopens it from the list and renames it.
	 */
	@Test
	public void j45_jobCreatedAndEdited() {
		Backend backend = Backend.start();
		AppRunner app = new AppRunner();
		Activity home = app.startLoggedIn(backend, "j45c@example.com", "institute");
		home.startActivity(new Intent(home, DWMMyOrdersPhoneActivity.class));
		buyPlan(app, backend, app.settle(), "j45c@example.com", "STANDARD");
		home = backToHome(app);
		Activity jobs = openUnite(app, home, "Jobs");
		jobs.findViewById(R.id.img_add_job).performClick();
		Activity form = app.settle();
		assertEquals(DWMJobCreationActivity.class, form.getClass());
		form.findViewById(R.id.btn_create_job).performClick();
		// An empty submit must flag the title field before anything is sent.
		assertNotNull(((EditText) form.findViewById(R.id.edt_event_title)).getError());
		((EditText) form.findViewById(R.id.edt_event_title)).setText("J45 Hip Hop Coach");
		((EditText) form.findViewById(R.id.edt_event_institute)).setText("J45 Studio");
		((EditText) form.findViewById(R.id.edt_describe_event)).setText("Weekend classes for teens.");
		// The job form has no date pickers, so it is filled by hand here rather than with
		// fillForm.
		app.click("Latin");
		app.click("Salsa");
		app.back();
		((EditText) form.findViewById(R.id.edt_event_loc)).setText("4 Hill Road");
		((EditText) form.findViewById(R.id.edt_city)).setText("Pune");
		((EditText) form.findViewById(R.id.edt_phone)).setText("+91 20 5550 2222");
		((EditText) form.findViewById(R.id.edt_email)).setText("j45c@example.com");
		form.findViewById(R.id.btn_create_job).performClick();
		app.settle();
		Map<String, Object> job = backend.store().find("jobs", "title", "J45 Hip Hop Coach");
		assertEquals(backend.store().find("users", "email", "j45c@example.com").get("_id"), job.get("user"));

		// No cache is expired here, so the new job's row must already be on the screen shown after
		// creating it.
		tapRow(app, "J45 Hip Hop Coach", R.id.lin_job_list_item);
		app.current().findViewById(R.id.btn_edit_job).performClick();
		form = app.settle();
		((EditText) form.findViewById(R.id.edt_event_title)).setText("J45 Hip Hop Head Coach");
		form.findViewById(R.id.btn_create_job).performClick();
		app.settle();
		// job was fetched before the edit, so the rename must update that stored map.
		assertEquals("J45 Hip Hop Head Coach", job.get("title"));
	}

	/**
	 * The job's owner opens the applicants of a job written to the store and marks its one
	 * applicant as shortlisted through the status dialog.
	 */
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
		// The applicants list is a growable ArrayList rather than the fixed-size list that
		// Arrays.asList returns, so it can take further entries.
		job.put("applicants", new ArrayList<>(Arrays.asList(application)));
		backend.store().insert("jobs", job);
		openUnite(app, home, "Jobs");
		tapRow(app, "Kathak Teacher", R.id.lin_job_list_item);
		// For the job's owner this button leads to the applicants list; it is the same button an
		// applicant uses to apply.
		app.current().findViewById(R.id.btn_applyview).performClick();
		app.settle();
		tapRow(app, "Priya", R.id.lin_applicant_list_item);
		// Tapping the applicant's row opens the status dialog, which is the newest dialog at this
		// point.
		Dialog status = ShadowDialog.getLatestDialog();
		status.findViewById(R.id.img_status_shortlisted).performClick();
		status.findViewById(R.id.txt_apply).performClick();
		app.settle();
		// The application map inserted above must now hold the new status, and the dialog must
		// have closed once the status was applied.
		assertEquals("shortlisted", application.get("status"));
		assertFalse(status.isShowing());
	}

	/**
	 * The leaderboard ranks members in a global tab and a followed tab, shows the member's own xp
	 * and rank, and loads another page when it is scrolled to the end.
	 */
	@Test
	public void j46_leaderboardGlobalAndFriends() {
		Backend backend = Backend.start();
		AppRunner app = new AppRunner();
		Activity home = app.startLoggedIn(backend, "j46@example.com", "user");
		Map<String, Object> me = backend.store().find("users", "email", "j46@example.com");
		// xp and followed are set before the board opens, so its first load uses them; followed
		// holds one user id.
		me.put("xp", 300);
		me.put("followed", new ArrayList<>(Arrays.asList("usr-leo")));
		Activity board = openUnite(app, home, "Leaderboard");
		assertEquals(DWMLeaderBoardActivity.class, board.getClass());
		List<String> rows = leaderRows(board);
		// The three checks place the member, with 300 xp, between the seeded users in the global
		// order.
		assertTrue(rows.indexOf("Step Up Studio") < rows.indexOf("Maya Rivera"));
		assertTrue(rows.indexOf("Maya Rivera") < rows.indexOf("j46 Tester"));
		assertTrue(rows.indexOf("j46 Tester") < rows.indexOf("Leo Martins"));
		assertEquals("300", ((TextView) board.findViewById(R.id.user_xp_count)).getText().toString());
		// The rank shown is the member's index plus one, so a member in the third row, at index 2,
		// must show 3.
		assertEquals(String.valueOf(rows.indexOf("j46 Tester") + 1), ((TextView) board.findViewById(R.id.user_rank)).getText().toString());
		board.findViewById(R.id.rad_leaderboard_followed).performClick();
		app.settle();
		// The followed tab lists only the member and the followed user, with the member first.
		assertEquals(Arrays.asList("j46 Tester", "Leo Martins"), leaderRows(board));

		// With more members than a page holds, scrolling to the end adds the next page below the rows
		// seen, and the list stays where the user scrolled.
		for (int i = 0; i < 100; i++) AppRunner.member(backend, "j46fan" + i + "@example.com", "user");
		// Switching back to the global tab reloads it with the hundred new members.
		board.findViewById(R.id.rad_leaderboard_global).performClick();
		app.settle();
		ListView list = board.findViewById(R.id.list_leader);
		int firstPage = list.getCount();
		// Selecting the last row puts the list at its end before the scroll listener is told that
		// scrolling has stopped.
		list.setSelection(firstPage - 1);
		app.settle();
		// The list's own scroll listener is called directly with the idle state, as a finished
		// scroll would call it.
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		app.settle();
		assertTrue(list.getCount() > firstPage);
		// A first visible row past zero means the list was not reset to the top when the page was
		// added.
		assertTrue(list.getFirstVisiblePosition() > 0);
	}

	/**
	 * A post by another member on the user's wall shows up as a notification. Tapping it opens the
	 * discussion, where the user's reply is stored against the user's own wall.
	 */
	@Test
	public void j47_discussionOpenedFromNotification() throws Exception {
		Backend backend = Backend.start();
		AppRunner app = new AppRunner();
		Activity home = app.startLoggedIn(backend, "j47@example.com", "user");
		Object me = backend.store().find("users", "email", "j47@example.com").get("_id");
		AppRunner.member(backend, "j47friend@example.com", "user");
		// The friend's request targets this member's discussions path; the form-encoded body uses
		// + for each space.
		AppRunner.asMember(backend, "j47friend@example.com", "/users/" + me + "/discussions", "commentText=Welcome+to+the+community!");
		home.findViewById(R.id.img_hm_profile).performClick();
		app.settle().findViewById(R.id.notification_icon).performClick();
		app.settle();
		// The notification is clicked by its text, which opens the discussion screen.
		Activity discussion = app.click("j47friend Tester wrote on your wall");
		assertEquals(DWMRedirectDiscussionActivity.class, discussion.getClass());
		assertTrue(app.visibleTexts().contains("Welcome to the community!"));
		((EditText) discussion.findViewById(R.id.discussion_edit_text)).setText("Thank you!");
		discussion.findViewById(R.id.post_btn).performClick();
		app.settle();
		assertTrue(app.visibleTexts().contains("Thank you!"));
		// The reply's entityId is the wall owner's id, the same as for the friend's post.
		assertEquals(me, backend.store().find("discussions", "commentText", "Thank you!").get("entityId"));
	}

	/**
	 * The customer support screen shows the member's id and sends a mail whose subject ends with
	 * that id.
	 */
	@Test
	public void j48_customerSupportMailCarriesUserId() {
		Backend backend = Backend.start();
		AppRunner app = new AppRunner();
		app.startLoggedIn(backend, "j48@example.com", "user");
		String me = (String) backend.store().find("users", "email", "j48@example.com").get("_id");
		Activity support = app.setting("Customer Support");
		assertEquals(me, ((TextView) support.findViewById(R.id.customer_support_no)).getText().toString());
		support.findViewById(R.id.customer_support_button).performClick();
		app.settle();
		// The last implicit intent is a chooser, and the mail itself travels as its EXTRA_INTENT
		// extra.
		Intent mail = app.implicitIntents().get(app.implicitIntents().size() - 1).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).endsWith(me));
	}

	/**
	 * The first Twitter share of an event signs in through a web view, while later shares post
	 * straight from the tweet box. Empty texts and repeated texts are refused with toasts.
	 */
	@Test
	public void j14_j49_eventSharedToTwitterThenPostedAgain() throws Exception {
		Backend backend = Backend.start();
		AppRunner app = new AppRunner();
		Activity home = app.startLoggedIn(backend, "j49@example.com", "user");
		openUnite(app, home, "Events");
		tapRow(app, "Friday Salsa Social", R.id.img_artist_cover);
		Activity event = app.current();
		shareToTwitter(app, event);
		// Twitter's authorize page, which the app shows in a web view, signs in and leads to the callback.
		WebView page = webView(ShadowDialog.getLatestDialog().getWindow().getDecorView());
		// The web view's last loaded URL is opened over HTTP with redirects turned off, so the
		// Location header of the reply holds the callback URL.
		HttpURLConnection authorize = (HttpURLConnection) new URL(shadowOf(page).getLastLoadedUrl()).openConnection();
		authorize.setInstanceFollowRedirects(false);
		String callback = authorize.getHeaderField("Location");
		// Feeding the callback to the web view's client acts as if the page had navigated there,
		// which completes the sign-in in the app.
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, callback);
		app.settle();
		// The first post sends the text the app put in the box, which must carry a link under the
		// backend's /s/ path.
		String tweet = post(app);
		assertEquals("Tweet posted", ShadowToast.getTextOfLatestToast());
		assertTrue(tweet, tweet.contains(backend.getBaseUrl() + "/s/"));
		// The stored tweets must include the posted text.
		assertTrue(backend.store().table("tweets").toString().contains(tweet));

		// Signed in already: the second share goes straight to the tweet box; the same text twice is refused.
		// An empty message is refused too, and the box stays open for the user to write one.
		shareToTwitter(app, event);
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edt_tw_post_message)).setText("");
		post(app);
		assertEquals("Plz enter your reply.", ShadowToast.getTextOfLatestToast());
		// The refused empty post leaves the tweet box showing.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edt_tw_post_message)).setText("See you at the social!");
		post(app);
		assertEquals("Tweet posted", ShadowToast.getTextOfLatestToast());
		shareToTwitter(app, event);
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edt_tw_post_message)).setText("See you at the social!");
		post(app);
		assertEquals("You have already tweeted this.", ShadowToast.getTextOfLatestToast());
		// Only the first of the two identical posts reached the tweets table.
		assertEquals(1, backend.store().table("tweets").values().stream().filter(t -> t.get("text").equals("See you at the social!")).count());
	}

	// ---- helpers (AppRunner's click climbs to a clickable parent; list rows need their own) ----

	/** On the orders screen, starts the named plan; the test's billing hook pays its order. */
	private static void buyPlan(AppRunner app, Backend backend, Activity orders, String email, String plan) {
		// withText searches the whole window for the plan name field whose text matches the plan,
		// ignoring case and surrounding spaces.
		View name = withText(orders.getWindow().getDecorView(), R.id.txt_plan_name, plan);
		assertNotNull("no plan " + plan + " in " + app.visibleTexts(), name);
		while (name.findViewById(R.id.img_start_nw) == null) name = (View) name.getParent();
		name.findViewById(R.id.img_start_nw).performClick();
		app.settle();
		Object user = backend.store().find("users", "email", email).get("_id");
		// Every subscription order of the user in the store is marked paid, not only the one just
		// started.
		for (Map<String, Object> o : backend.store().table("orders").values()) {
			if (user.equals(o.get("user")) && "subscription".equals(o.get("type"))) backend.markOrderPaid((String) o.get("_id"));
		}
		// Back on the newest dialog closes what starting the plan left open, returning to the
		// orders screen.
		ShadowDialog.getLatestDialog().onBackPressed();
		app.settle();
	}

	/**
	 * Presses Back until the current screen is the home activity, then returns it; a test that
	 * already sits on home presses nothing.
	 */
	private static Activity backToHome(AppRunner app) {
		while (!(app.current() instanceof DWMHomeActivity)) app.back();
		return app.current();
	}

	/** As if the list's cache time had passed. */
	private static void expireCache(Class<?> dao) {
		// The preference key is the DAO class's full name, and writing 0 stores the epoch as the
		// time of the last load.
		DWMPrefUtils.getInstance(RuntimeEnvironment.getApplication()).editPrefLong(dao.getName(), 0L);
	}

	/**
	 * Depth-first search for the first view with the given id whose text, trimmed and compared
	 * ignoring case, equals text, so a plan name shown as "Standard " matches "STANDARD". The
	 * TextView cast runs only when the id matches.
	 */
	private static View withText(View v, int id, String text) {
		if (v.getId() == id && text.equalsIgnoreCase(((TextView) v).getText().toString().trim())) return v;
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = withText(((ViewGroup) v).getChildAt(i), id, text);
				if (found != null) return found;
			}
		}
		return null;
	}

	/** Fills the event or contest form: title, description, one dance style, dates and contacts. */
	private static void fillForm(AppRunner app, Activity form, String title) {
		((EditText) form.findViewById(R.id.edt_event_title)).setText(title);
		((EditText) form.findViewById(R.id.edt_describe_event)).setText("An evening to dance.");
		// Picking a style takes two taps: first its group, then the style itself.
		app.click("Latin");
		app.click("Salsa");
		app.back(); // the style list covers the form until Back
		// The start is five days ahead and the end six, so the end follows the start; pickDate
		// gives both a time of 19:00.
		pickDate(app, form.findViewById(R.id.txt_start_date), 5);
		pickDate(app, form.findViewById(R.id.txt_end_date), 6);
		((EditText) form.findViewById(R.id.edt_event_loc)).setText("12 Park Road");
		((EditText) form.findViewById(R.id.edt_city)).setText("Pune");
		((EditText) form.findViewById(R.id.edt_phone)).setText("+91 20 5550 1111");
		((EditText) form.findViewById(R.id.edt_email)).setText("j37@example.com");
	}

	/**
	 * Taps the field, sets the date dialog to today plus daysAhead and confirms it, then sets the
	 * time dialog that follows to 19:00 and confirms that too.
	 */
	private static void pickDate(AppRunner app, View field, int daysAhead) {
		field.performClick();
		app.settle();
		Calendar day = Calendar.getInstance();
		// Calendar.add carries over into the next month or year, so five days from the 29th of a
		// 30-day month gives the 4th of the next month.
		day.add(Calendar.DAY_OF_MONTH, daysAhead);
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Calendar.MONTH counts from 0, as updateDate expects, so it is passed unchanged.
		date.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		app.settle();
		TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
		time.updateTime(19, 0);
		time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		app.settle();
	}

	/** Shares the screen's content: the share dialog, then its Twitter button. */
	private static void shareToTwitter(AppRunner app, Activity screen) {
		// The share tap opens a dialog whose Twitter button leads either to the sign-in page or to
		// the tweet box.
		screen.findViewById(R.id.img_hm_share).performClick();
		app.settle();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_login_twitter).performClick();
		app.settle();
	}

	/** Posts what the tweet box holds; returns that text. */
	private static String post(AppRunner app) {
		Dialog box = ShadowDialog.getLatestDialog();
		// The text is read before the click, since a successful post may close the box.
		String text = ((EditText) box.findViewById(R.id.edt_tw_post_message)).getText().toString();
		box.findViewById(R.id.btn_tw_post).performClick();
		app.settle();
		return text;
	}

	/**
	 * Depth-first search that returns the first WebView under v, or null if there is none.
	 */
	private static WebView webView(View v) {
		if (v instanceof WebView) return (WebView) v;
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				WebView w = webView(((ViewGroup) v).getChildAt(i));
				if (w != null) return w;
			}
		}
		return null;
	}

	/** Opens a drop tab's list and picks an entry of it. */
	private static void pickFromDropTab(AppRunner app, View dropTab, String entry) {
		((ViewGroup) dropTab).getChildAt(0).performClick();
		app.settle();
		// The drop tab opens its list in a popup window, and the latest popup is taken from the
		// application's shadow.
		ListView list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.list_popup);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each row is built through the adapter with no recycled view, so rows off screen are
			// checked too; the first row containing the entry text is clicked.
			View row = list.getAdapter().getView(i, null, list);
			if (AppRunner.find(row, entry) != null) {
				row.performClick();
				app.settle();
				return;
			}
		}
		// A missing entry fails the test, naming the entry.
		throw new AssertionError("No " + entry + " in the drop tab");
	}

	/** The names the artists grid shows, in its order. */
	private static List<String> gridNames(Activity unite) {
		// Cells come from the adapter with no recycled view, so the list covers every item, not
		// only those laid out on screen.
		GridView grid = unite.findViewById(R.id.gridview_users);
		List<String> names = new ArrayList<>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			View cell = grid.getAdapter().getView(i, null, grid);
			names.add(((TextView) cell.findViewById(R.id.txt_artist_nm)).getText().toString());
		}
		return names;
	}

	/** The leaderboard's rows, by name, in the list's order. */
	private static List<String> leaderRows(Activity board) {
		ListAdapter rows = ((ListView) board.findViewById(R.id.list_leader)).getAdapter();
		List<String> names = new ArrayList<>();
		for (int i = 0; i < rows.getCount(); i++) {
			// Items that are not DWMLeaderBoardHolder are skipped.
			if (rows.getItem(i) instanceof DWMLeaderBoardHolder) {
				DWMLeaderBoardHolder h = (DWMLeaderBoardHolder) rows.getItem(i);
				// The first and last names are joined and trimmed, so an empty last name gives the
				// first name alone.
				names.add((h.getMfirstName() + " " + h.getmLastName()).trim());
			}
		}
		return names;
	}

	private static Map<String, Object> newUser(Backend backend, String email, String firstName) {
		// An existing user with the email is returned as is, so repeated setup does not create
		// duplicates.
		Map<String, Object> u = backend.store().find("users", "email", email);
		if (u != null) return u;
		Map<String, String> fields = new LinkedHashMap<>();
		fields.put("email", email);
		fields.put("firstName", firstName);
		fields.put("lastName", "Tester");
		// danceStyle is passed as a JSON array string, since every field value here is a string.
		fields.put("danceStyle", "[\"Kathak\"]");
		return backend.newUser(fields);
	}

	/** Opens Unite's menu from Home and picks a group of it. */
	private static Activity openUnite(AppRunner app, Activity home, String group) {
		// Opens the Unite menu from home, and the group is then clicked by its visible text.
		home.findViewById(R.id.btn_home_unite).performClick();
		app.settle();
		return app.click(group);
	}

	/** Clicks the view {@code id} of the row that shows {@code text}. */
	private static Activity tapRow(AppRunner app, String text, int id) {
		// The row is found through its visible text, then the loop climbs to the first ancestor
		// containing id. For a job title that ancestor is its row, and the row's lin_job_list_item
		// gets the click.
		View v = app.findText(text);
		assertNotNull("No \"" + text + "\" in " + app.visibleTexts(), v);
		while (v.findViewById(id) == null) v = (View) v.getParent();
		v.findViewById(id).performClick();
		return app.settle();
	}
}
