package com.pririnex.dancewithmadhuri.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.pririnex.dancewithmadhuri.AppiRaterActivity;
import com.pririnex.dancewithmadhuri.DWMArtistDetailActivity;
import com.pririnex.dancewithmadhuri.DWMContestCreationActivity;
import com.pririnex.dancewithmadhuri.DWMEventCreationActivity;
import com.pririnex.dancewithmadhuri.DWMJobCreationActivity;
import com.pririnex.dancewithmadhuri.DWMLoginActivity;
import com.pririnex.dancewithmadhuri.DWMMyOrdersPhoneActivity;
import com.pririnex.dancewithmadhuri.DWMMyOrdersTabActivity;
import com.pririnex.dancewithmadhuri.DWMProfileActivity;
import com.pririnex.dancewithmadhuri.DWMSalsaApplication;
import com.pririnex.dancewithmadhuri.DWMUniteActivity;
import com.pririnex.dancewithmadhuri.R;
import com.pririnex.dancewithmadhuri.client.DWMSession;
import com.pririnex.dancewithmadhuri.fragments.DWMQuickStartHomeFragment;
import com.pririnex.dancewithmadhuri.fragments.DWMQuickStartListFragment;
import com.pririnex.dancewithmadhuri.fragments.DWMSearchAllDetailFragment;
import com.pririnex.dancewithmadhuri.fragments.DWMSearchDetailFragment;
import com.pririnex.dancewithmadhuri.fragments.DWMSearchListFragment;
import com.pririnex.dancewithmadhuri.fragments.DWMSupriseMeFragment;
import com.pririnex.dancewithmadhuri.fragments.learn.DWMCourseDetailFragment;
import com.pririnex.dancewithmadhuri.fragments.learn.DWMCoursePaymentFragment;
import com.pririnex.dancewithmadhuri.fragments.learn.DWMDescriptionFragment;
import com.pririnex.dancewithmadhuri.fragments.learn.DWMGuruListingFrag;
import com.pririnex.dancewithmadhuri.fragments.learn.DWMLessonListFragment;
import com.pririnex.dancewithmadhuri.fragments.learn.DWMRelatedVideoFragment;
import com.pririnex.dancewithmadhuri.fragments.learn.DWMUsrPrfmnceVidFragment;
import com.pririnex.dancewithmadhuri.fragments.move.DWMDancerciseDetailFragment;
import com.pririnex.dancewithmadhuri.fragments.move.DWMMadzMinzListFragment;
import com.pririnex.dancewithmadhuri.fragments.profile.DWMDiscussionFragment;
import com.pririnex.dancewithmadhuri.fragments.profile.DWMFollowFollowingFragment;
import com.pririnex.dancewithmadhuri.fragments.profile.DWMPerformanceFragment;
import com.pririnex.dancewithmadhuri.fragments.profile.DWMPhotoFragment;
import com.pririnex.dancewithmadhuri.fragments.profile.DWMPhotoSeeAllFragment;
import com.pririnex.dancewithmadhuri.fragments.unite.DWMArtistCoverFragment;
import com.pririnex.dancewithmadhuri.fragments.unite.DWMArtistDescriptionFragment;
import com.pririnex.dancewithmadhuri.fragments.unite.DWMArtistListFragment;
import com.pririnex.dancewithmadhuri.fragments.unite.DWMContestDetailFragment;
import com.pririnex.dancewithmadhuri.fragments.unite.DWMContestListFragment;
import com.pririnex.dancewithmadhuri.fragments.unite.DWMContestVideoUploadFragment;
import com.pririnex.dancewithmadhuri.fragments.unite.DWMEventDetailFragment;
import com.pririnex.dancewithmadhuri.fragments.unite.DWMEventListFragment;
import com.pririnex.dancewithmadhuri.fragments.unite.DWMEventsParticipantsFragment;
import com.pririnex.dancewithmadhuri.fragments.unite.DWMJobDetailsFragment;
import com.pririnex.dancewithmadhuri.fragments.unite.DWMJobListFragment;
import com.pririnex.dancewithmadhuri.fragments.unite.DWMParticipantsFragment;
import com.pririnex.dancewithmadhuri.globals.Globals;
import com.pririnex.dancewithmadhuri.holders.DWMGalleryHolder;
import com.pririnex.dancewithmadhuri.holders.DWMSubPlanHolder;
import com.pririnex.dancewithmadhuri.holders.DWMUserHolder;
import com.pririnex.dancewithmadhuri.parsers.DWMSubPlansParser;
import com.pririnex.dancewithmadhuri.updatePattern.DWMDwnldDataUtils;
import com.pririnex.dancewithmadhuri.updatePattern.DWMRequestModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * App-wide static helpers: logging, connectivity, screen and keyboard handling, dates, files,
 * profile navigation, and the subscription check in front of event, contest and job creation.
 */
public class DWMUtils {

	private static final String TAG = "DWM";

	/** Version of the local database schema, handed to DbConfiguration. */
	public static final int DB_VERSION = 1;

	/** Build label shown in the profile settings popup; matches the manifest's versionName. */
	public static final String BUILD_VERSION = "Version 1.0";

	/** Server timestamps are ISO 8601; these are tried in order (UTC unless the text has an offset). */
	private static final String[] SERVER_DATE_PATTERNS = {
			"yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
			"yyyy-MM-dd'T'HH:mm:ss'Z'",
			"yyyy-MM-dd'T'HH:mm:ss.SSSXXX",
			"yyyy-MM-dd'T'HH:mm:ssXXX",
			"yyyy-MM-dd HH:mm:ss",
			"yyyy-MM-dd" };

	/************************** Logging **************************/

	public static void Log(String msg) {
		// Globals.LOG switches all debug output. String.valueOf logs a null message as "null"
		// instead of failing.
		if (Globals.LOG)
			android.util.Log.d(TAG, String.valueOf(msg));
	}

	public static void Log(String tag, String msg) {
		if (Globals.LOG)
			android.util.Log.d(tag, String.valueOf(msg));
	}

	/************************** Device state **************************/

	/**
	 * Reads the isPortrait bool resource, the same flag DWMImgDownloader uses to pick phone
	 * ("@2x") or tablet ("~ipad") images, so layouts and images agree.
	 */
	public static boolean isPortrait(Context context) {
		return context.getResources().getBoolean(R.bool.isPortrait);
	}

	public static boolean isInternetOn(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing connectivity service counts as offline.
		if (cm == null)
			return false;
		NetworkInfo info = cm.getActiveNetworkInfo();
		// A network that exists but is not connected counts as offline.
		return info != null && info.isConnected();
	}

	/** Returns {width, height} of the display in pixels. */
	public static int[] getScreenDisplaySize(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// Taken from the current display metrics, so width and height swap when the screen is
		// rotated.
		return new int[] { metrics.widthPixels, metrics.heightPixels };
	}

	/**
	 * Keeps the screen in the orientation its layout was chosen for: portrait where isPortrait
	 * holds, landscape otherwise, so the activity is not recreated by a rotation.
	 */
	public static void lockPhoneOrientation(Activity activity) {
		if (isPortrait(activity))
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		else
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	}

	/** Keeps the keypad closed, and closes it if a field already opened it. */
	public static void hideKeypadOnLaunch(Activity activity) {
		if (activity == null)
			return;
		activity.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		hideSoftKeyboard(activity);
	}

	public static void hideSoftKeyboard(Activity activity) {
		View focused = activity.getCurrentFocus();
		// With nothing focused there is no window token to hide from, so the keypad is left as it
		// is.
		if (focused == null)
			return;
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null)
			imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
	}

	/** Full-screen dialog themes hide the status bar; this brings it back for the given window. */
	public static void showStatusBar(Window window) {
		window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		window.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
	}

	public static void showToast(Context context, String msg) {
		// A null context shows nothing instead of throwing.
		if (context == null)
			return;
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/** Same as showToast; both spellings are called. */
	public static void ShowToast(Context context, String msg) {
		showToast(context, msg);
	}

	/************************** Names and profiles **************************/

	/**
	 * First and last name joined by a space; either one alone when the other is null; null when
	 * both are null.
	 */
	public static String getFullName(String firstName, String lastName) {
		// Only null drops a part. An empty first name still gets the space: ("", "B") gives " B".
		if (firstName != null && lastName != null)
			return firstName + " " + lastName;
		else if (firstName != null)
			return firstName;
		else if (lastName != null)
			return lastName;
		return null;
	}

	/**
	 * The logged-in user's own profile is always open. A "private" profile is closed to everyone
	 * else, and a "members" profile to users who are not logged in; both show an alert naming the
	 * user and return false.
	 */
	public static boolean hasAccessToProfile(Context context, String visibility, String userId,
			String name) {
		if (DWMSession.isUserLoggedIn(context) && userId != null
				&& userId.equals(DWMSession.getUserID(context)))
			return true;

		if ("private".equals(visibility)) {
			// name fills the alert's placeholder; a null name is printed as "null".
			DWMAlertManager.showAlertWithOneBtnMsg(context,
					String.format(context.getString(R.string.alert_private_profile), name), null);
			return false;
		} else if ("members".equals(visibility) && !DWMSession.isUserLoggedIn(context)) {
			DWMAlertManager.showAlertWithOneBtnMsg(context,
					String.format(context.getString(R.string.alert_dwm_member_profile), name), null);
			return false;
		}
		// Any other visibility value, null included, is open to everyone.
		return true;
	}

	/**
	 * Opens the screen for a user: the own profile without an id, artists and institutes in
	 * DWMArtistDetailActivity (which loads by "entity_id"), anyone else in DWMProfileActivity by
	 * id. isFromProfile tells whether the caller sits inside a profile screen; the choice of
	 * screen is the same either way.
	 */
	public static void launchProfile(Activity activity, DWMUserHolder holder, boolean isFromProfile) {
		if (activity == null || holder == null)
			return;
		Log("PROFILE", "launch " + holder.getmId() + " type " + holder.getmUsrType()
				+ " fromProfile " + isFromProfile);

		// The own-profile check comes before the type check, so an artist opening their own entry
		// gets DWMProfileActivity, not the artist page.
		if (DWMSession.isUserLoggedIn(activity)
				&& holder.getmId() != null && holder.getmId().equals(DWMSession.getUserID(activity))) {
			activity.startActivity(DWMProfileActivity.createInstance(activity, null));
		} else if ("artist".equals(holder.getmUsrType()) || "institute".equals(holder.getmUsrType())) {
			Intent intent = new Intent(activity, DWMArtistDetailActivity.class);
			intent.putExtra("entity_id", holder.getmId());
			// This key carries the user type, "artist" or "institute".
			intent.putExtra("artist_or_institute_entityid", holder.getmUsrType());
			activity.startActivity(intent);
		} else {
			activity.startActivity(DWMProfileActivity.createInstance(activity, holder.getmId()));
		}
	}

	/**
	 * Tells a logged-out user that the action needs a login and offers the login screen. From an
	 * activity the login screen opens for result (RES_LOGIN_SCREEN) so the caller can refresh.
	 */
	public static void showLoginDialog(final Context context) {
		if (context == null)
			return;
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(context.getString(R.string.login));
		builder.setMessage(context.getString(R.string.login_required));
		builder.setPositiveButton(context.getString(R.string.login_tab_login),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(context, DWMLoginActivity.class);
						intent.putExtra("extra_login_type", R.id.rad_login);
						// Only an activity can receive the result. Any other context needs
						// FLAG_ACTIVITY_NEW_TASK to start an activity at all.
						if (context instanceof Activity) {
							((Activity) context).startActivityForResult(intent,
									DWMConstants.RES_LOGIN_SCREEN);
						} else {
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(intent);
						}
					}
				});
		builder.setNegativeButton(context.getString(R.string.cancel), null);
		builder.show();
	}

	/**
	 * "12 Followers", "1.5K Followers", "2M Followers".
	 */
	public static String getFollowersFormatted(Context context, int count) {
		String value;
		// The millions branch is checked first. 999 stays "999", 1500 gives 1.5 and "1.5K", and
		// 2000000 gives "2M". Negative counts fall to the last branch and print as they are.
		if (count >= 1000000)
			value = trimDecimal(count / 1000000f) + "M";
		else if (count >= 1000)
			value = trimDecimal(count / 1000f) + "K";
		else
			value = String.valueOf(count);
		return value + " " + context.getString(R.string.followers);
	}

	private static String trimDecimal(float value) {
		// Locale.US keeps "." as the separator on every device, so the ".0" check works. For
		// example, 2000 gives "2.0", which is trimmed to "2" and becomes "2K".
		String text = String.format(Locale.US, "%.1f", value);
		return text.endsWith(".0") ? text.substring(0, text.length() - 2) : text;
	}

	/************************** Fragments **************************/

	/**
	 * Returns the fragment class name for a screen code. DWMBaseActivity uses it both as the tag
	 * and as the class to instantiate. Codes with no fragment (120, the leader board, which is an
	 * activity) give null.
	 */
	public static String getFragmentTag(int screenCode) {
		// Some screens have two codes that open the same fragment: 104 and 126, 105 and 125, 106
		// and 124. Unlisted codes such as 102 and 110 also give null.
		switch (screenCode) {
		case 100:	// SCR_LEARN_LESSON_LIST
			return DWMLessonListFragment.class.getName();
		case 101:	// SCR_UNITE_ARTIST_LIST
			return DWMArtistListFragment.class.getName();
		case 103:	// SCR_MOVE_MADZ_MINUTES_LIST
			return DWMMadzMinzListFragment.class.getName();
		case 104:	// QUICK_HOME_FRAGMENT
		case 126:	// SCR_QUICK_START_LANDING
			return DWMQuickStartHomeFragment.class.getName();
		case 105:	// QUICK_LIST_FRAGMENT
		case 125:	// SCR_QUICK_START_LIST
			return DWMQuickStartListFragment.class.getName();
		case 106:	// SURPRISE_ME_FRAGMENT
		case 124:	// SCR_SURPRISE_ME
			return DWMSupriseMeFragment.class.getName();
		case 107:	// SCR_GURU_LIST
			return DWMGuruListingFrag.class.getName();
		case 108:	// DISCUSSION_FRAGMENT
			return DWMDiscussionFragment.class.getName();
		case 109:	// FRAG_COURSE_TIMELINE
			return DWMCourseDetailFragment.class.getName();
		case 111:	// RELATED_VIDEO_FRAGMENT
			return DWMRelatedVideoFragment.class.getName();
		case 112:	// FOLLOW_FOLLWING_FRAGMENT
			return DWMFollowFollowingFragment.class.getName();
		case 113:	// FRAG_COURSE_DESC
			return DWMDescriptionFragment.class.getName();
		case 114:	// SCR_PHOTOS_FRAGMENT
			return DWMPhotoFragment.class.getName();
		case 115:	// SCR_PHOTOS_SEE_ALL_FRAGMENT
			return DWMPhotoSeeAllFragment.class.getName();
		case 116:	// SCR_ARTIST_DESC_FRAGMENT
			return DWMArtistDescriptionFragment.class.getName();
		case 117:	// USER_PERFORMANCE_VIDEO
			return DWMUsrPrfmnceVidFragment.class.getName();
		case 118:	// SCR_ARTIST_COVER_FRAGMENT
			return DWMArtistCoverFragment.class.getName();
		case 119:	// SCR_PERFORMANCE_FRAGMENT
			return DWMPerformanceFragment.class.getName();
		case 121:	// SCR_DANCERCISE_VID_FRAGMENT
			return DWMDancerciseDetailFragment.class.getName();
		case 122:	// SCR_SRCH_LIST
			return DWMSearchListFragment.class.getName();
		case 123:	// SCR_SRCH_RESULT
			return DWMSearchDetailFragment.class.getName();
		case 127:	// SCR_UNITE_EVENT_LIST
			return DWMEventListFragment.class.getName();
		case 128:	// SCR_CERTIFICATE_PAYMENT
			return DWMCoursePaymentFragment.class.getName();
		case 129:	// SCR_UNITE_CONTEST_LIST
			return DWMContestListFragment.class.getName();
		case 130:	// SCR_JOBS_LIST_FRAGMENT
			return DWMJobListFragment.class.getName();
		case 131:	// SCR_JOBS_DETAILS_FRAGMENT
			return DWMJobDetailsFragment.class.getName();
		case 132:	// SCR_SRCH_ALL_RESULT
			return DWMSearchAllDetailFragment.class.getName();
		case 133:	// SCR_UNITE_EVENT_DETAIL
			return DWMEventDetailFragment.class.getName();
		case 134:	// SCR_UNITE_PARTICIPANTS_LIST
			return DWMParticipantsFragment.class.getName();
		case 135:	// SCR_UNITE_CONTEST_DETAIL
			return DWMContestDetailFragment.class.getName();
		case 136:	// SCR_UNITE_EVENT_PARTCIPANTS_LIST
			return DWMEventsParticipantsFragment.class.getName();
		case 137:	// SCR_UNITE_CONTEST_VIDEOUPLOAD
			return DWMContestVideoUploadFragment.class.getName();
		default:
			return null;
		}
	}

	/************************** Dates **************************/

	private static Date parseServerDate(String date) {
		if (date == null)
			return null;
		// Longest forms first. parse(String) accepts a match of only the start of the text, so
		// "yyyy-MM-dd" placed earlier would read a full timestamp as midnight and drop its time.
		for (String pattern : SERVER_DATE_PATTERNS) {
			SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
			format.setTimeZone(TimeZone.getTimeZone("UTC"));
			// Strict parsing: out-of-range fields such as hour 25 fail this pattern instead of
			// rolling over.
			format.setLenient(false);
			try {
				return format.parse(date);
			} catch (ParseException e) {
				// try the next pattern
			}
		}
		// Reached only after every pattern has failed.
		Log("DATE", "unparsed date " + date);
		return null;
	}

	/** Milliseconds since the epoch for a server timestamp; 0 for null or unreadable text. */
	public static long getDate(String date) {
		Date parsed = parseServerDate(date);
		// 0 is also the epoch itself, so an unreadable date and a timestamp at the epoch look the
		// same to callers.
		return parsed == null ? 0 : parsed.getTime();
	}

	/** "12 May 2016" in local time, or null when the date cannot be read. */
	public static String getConvertedDate(String date) {
		Date parsed = parseServerDate(date);
		if (parsed == null)
			return null;
		// The output uses the device's time zone. For example, "2016-05-10T20:00:00Z" at +05:30 is
		// 01:30 local and shows as "11 May 2016".
		return new SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(parsed);
	}

	/** "12 May 2016, 06:30 PM" in local time, or null when the date cannot be read. */
	public static String getConvertedDateWithTime(String date) {
		Date parsed = parseServerDate(date);
		if (parsed == null)
			return null;
		return new SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.getDefault()).format(parsed);
	}

	/**
	 * How long ago a server timestamp was, e.g. "just now", "5 mins ago", "1 hour ago",
	 * "3 days ago"; "" when the date cannot be read.
	 */
	public static String getDiffernceTime(String date) {
		Date parsed = parseServerDate(date);
		if (parsed == null)
			return "";
		// A timestamp in the future gives a negative count and shows "just now". For example, 7200
		// seconds is 120 minutes, which is 2 hours and gives "2 hours ago".
		long seconds = (System.currentTimeMillis() - parsed.getTime()) / 1000;
		if (seconds < 60)
			return "just now";
		long minutes = seconds / 60;
		if (minutes < 60)
			return agoText(minutes, "min");
		long hours = minutes / 60;
		if (hours < 24)
			return agoText(hours, "hour");
		long days = hours / 24;
		if (days < 30)
			return agoText(days, "day");
		// Months are 30-day blocks and years are 365-day blocks. 359 days gives "11 months ago";
		// 400 days gives 13 months, so the year branch gives "1 year ago".
		long months = days / 30;
		if (months < 12)
			return agoText(months, "month");
		return agoText(days / 365, "year");
	}

	private static String agoText(long value, String unit) {
		// An "s" is added unless the value is exactly 1: "1 min ago", "2 mins ago".
		return value + " " + unit + (value == 1 ? "" : "s") + " ago";
	}

	/************************** Files **************************/

	/** Text after the last dot of the file name, or null when there is none. */
	public static String getFileExtension(String path) {
		if (path == null)
			return null;
		// Only the last path segment is searched, so a dot in a folder name is ignored. "a.b/c"
		// gives null, and so does a trailing dot, as in "clip.".
		String name = path.substring(path.lastIndexOf('/') + 1);
		int dot = name.lastIndexOf('.');
		if (dot < 0 || dot == name.length() - 1)
			return null;
		return name.substring(dot + 1);
	}

	/**
	 * Resolves a picked Uri to a file path: file Uris directly, media documents by their id, and
	 * other content Uris through their DATA column. Null when no path is known.
	 */
	public static String getPath(Context context, Uri uri) {
		if (uri == null)
			return null;
		if ("file".equalsIgnoreCase(uri.getScheme()))
			return uri.getPath();

		if (DocumentsContract.isDocumentUri(context, uri)
				&& "com.android.providers.media.documents".equals(uri.getAuthority())) {
			// Document id is "<type>:<row id>"
			String[] split = DocumentsContract.getDocumentId(uri).split(":");
			Uri contentUri = null;
			if ("image".equals(split[0]))
				contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
			else if ("video".equals(split[0]))
				contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
			else if ("audio".equals(split[0]))
				contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
			// Other document types, and an id without ":", give null.
			if (contentUri == null || split.length < 2)
				return null;
			// A row id that is not a number makes Long.parseLong throw NumberFormatException.
			return getDataColumn(context, ContentUris.withAppendedId(contentUri,
					Long.parseLong(split[1])));
		}

		// Media documents never reach this point. A content Uri from any other provider is queried
		// directly.
		if ("content".equalsIgnoreCase(uri.getScheme()))
			return getDataColumn(context, uri);
		return null;
	}

	private static String getDataColumn(Context context, Uri uri) {
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri,
					new String[] { MediaStore.MediaColumns.DATA }, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
				// getColumnIndex returns -1 when the provider has no DATA column, which leads to
				// null.
				if (index >= 0)
					return cursor.getString(index);
			}
		} finally {
			// Closed in finally, so the cursor is released on every return and on an exception.
			if (cursor != null)
				cursor.close();
		}
		return null;
	}

	/** Every image in the device's media store, newest first. */
	public static List<DWMGalleryHolder> getGalleryList() {
		List<DWMGalleryHolder> list = new ArrayList<DWMGalleryHolder>();
		String[] columns = { MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME,
				MediaStore.Images.Media.TITLE };
		// getString(0), (1) and (2) below follow the order of columns, so reordering columns
		// changes which setter gets which value.
		Cursor cursor = DWMSalsaApplication.getContext().getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null,
				MediaStore.Images.Media.DATE_ADDED + " DESC");
		// A null cursor gives an empty list; this method never returns null.
		if (cursor == null)
			return list;
		try {
			while (cursor.moveToNext()) {
				DWMGalleryHolder holder = new DWMGalleryHolder();
				holder.setFilPath(cursor.getString(0));
				holder.setImageDisplayName(cursor.getString(1));
				holder.setImageTitle(cursor.getString(2));
				list.add(holder);
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	/************************** Session and app state **************************/

	/**
	 * True once the access token is older than the lifetime the server gave with it ("expires",
	 * in seconds), counted from the time DWMSession stored the token.
	 */
	public static boolean isSalsaSessionExpired(Context context) {
		long tokenTime = DWMSession.getTokenUpdateTime(context);
		// 1000L keeps the product a long. For example, a lifetime of 3600 s is 3,600,000 ms, and
		// the session is expired from the token time plus that, the boundary millisecond included.
		long lifetime = DWMSession.getExpireTime(context) * 1000L;
		return System.currentTimeMillis() >= tokenTime + lifetime;
	}

	public static boolean isLoginSkipped() {
		// Defaults to false when the preference was never written.
		return DWMPrefUtils.getInstance().getPrefBool(DWMConstants.PREF_LOGIN_SKIP, false);
	}

	public static void setLoginSkipped(boolean skipped) {
		DWMPrefUtils.getInstance().editPrefBool(DWMConstants.PREF_LOGIN_SKIP, skipped);
	}

	public static boolean isEmailValid(String email) {
		// Null is invalid, and the platform's EMAIL_ADDRESS pattern must match the whole text.
		return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}

	/**
	 * True when the server's dotted version is newer than the installed one, compared part by
	 * part as numbers ("1.10" is newer than "1.9"; missing parts count as 0).
	 */
	public static boolean hasHigherAppVersion(String installedVersion, String serverVersion) {
		if (installedVersion == null || serverVersion == null)
			return false;
		String[] installed = installedVersion.trim().split("\\.");
		String[] server = serverVersion.trim().split("\\.");
		try {
			// The first differing part decides. "1.2" against "1.2.1" compares 0 with 1, so the
			// server is newer; "1.0" against "1" is equal and gives false.
			for (int i = 0; i < Math.max(installed.length, server.length); i++) {
				int inst = i < installed.length ? Integer.parseInt(installed[i].trim()) : 0;
				int serv = i < server.length ? Integer.parseInt(server[i].trim()) : 0;
				if (serv != inst)
					return serv > inst;
			}
		} catch (NumberFormatException e) {
			Log("VERSION", "cannot compare " + installedVersion + " / " + serverVersion);
		}
		return false;
	}

	public static void openAppiraterWindoow(Context context) {
		Intent intent = new Intent(context, AppiRaterActivity.class);
		// A non-activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
		if (!(context instanceof Activity))
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/************************** Subscription check **************************/

	/**
	 * Asks the server for the user's plan (request 211, DWMSubPlansParser) and reports whether it
	 * allows the given creation: event listing, contest creation or job post count not 0. No plan
	 * record (1006) counts as not allowed. Other failures offer a retry and report nothing.
	 */
	public static void requestUserSubscription(final Activity activity,
			final DWMEnums.CreationType creationType, final int progressId, final int rootId,
			final DWMUniteActivity.SuscriptionStatusListener listener) {
		if (activity == null)
			return;

		final View root = activity.findViewById(rootId);
		// The spinner shows only when both the root and the progress view inside it exist. The
		// same flag decides the hiding, so showing and hiding stay paired.
		final boolean hasProgress = root != null && root.findViewById(progressId) != null;
		if (hasProgress)
			DWMProgressUtils.showProgressBar(activity, root, progressId);

		DWMRequestModel reqModel = new DWMRequestModel();
		reqModel.setReqType(211);
		final DWMSubPlansParser parser = new DWMSubPlansParser();
		DWMDwnldDataUtils util = new DWMDwnldDataUtils(null, parser);
		util.setToAct(new DWMDwnldDataUtils.SyncDataCallBack() {

			@Override
			public void syncStatus(int syncStatus) {
				if (hasProgress)
					DWMProgressUtils.hideProgressBar(root, progressId);
				Log("SUBSCRIPTION", "211 status " + syncStatus + " for " + creationType);

				// Only 616 reads the parsed plan. A null holder counts as not allowed in
				// isCreationAllowed.
				if (syncStatus == 616) {
					DWMSubPlanHolder planHolder = (DWMSubPlanHolder) parser.getDataHolder();
					if (listener != null)
						listener.onSuscriptionStatusReceived(isCreationAllowed(planHolder, creationType));
				} else if (syncStatus == 1006) {
					if (listener != null)
						listener.onSuscriptionStatusReceived(false);
				} else if (syncStatus == 613 && !isInternetOn(activity)) {
					DWMAlertManager.showNoInternet(activity);
				} else {
					// The retry repeats the whole request with the same arguments, progress bar
					// included. The listener hears nothing until an attempt ends in 616 or 1006.
					DWMAlertManager.showRetry(activity, 211, new DWMRetryDialog.OnRetryClickListener() {
						@Override
						public void onRetryClick(int reqType) {
							requestUserSubscription(activity, creationType, progressId, rootId, listener);
						}
					});
				}
			}
		});
		util.downloadData(reqModel);
	}

	private static boolean isCreationAllowed(DWMSubPlanHolder plan, DWMEnums.CreationType creationType) {
		if (plan == null)
			return false;
		switch (creationType) {
		case EVENT:
			return plan.getEventListing() != 0;
		case CONTEST:
			return plan.getContestCreation() != 0;
		case JOB:
			return plan.getJobPost() != 0;
		default:
			return false;
		}
	}

	/**
	 * Opens the creation screen for the type when the plan allows it; otherwise explains that the
	 * plan does not include it and offers My Orders, as DWMJobsActivity does for jobs.
	 */
	public static void validateCreationPrivileage(final Activity activity,
			DWMEnums.CreationType creationType, boolean hasValidSubscription) {
		if (activity == null)
			return;

		if (hasValidSubscription) {
			Class<?> screen;
			// Any type other than EVENT and CONTEST opens job creation.
			switch (creationType) {
			case EVENT:
				screen = DWMEventCreationActivity.class;
				break;
			case CONTEST:
				screen = DWMContestCreationActivity.class;
				break;
			default:
				screen = DWMJobCreationActivity.class;
				break;
			}
			activity.startActivity(new Intent(activity, screen));
			return;
		}

		String msg;
		// Jobs have their own message. Events and contests put the feature name and "My Orders"
		// into one shared text.
		if (creationType == DWMEnums.CreationType.JOB) {
			msg = activity.getString(R.string.job_payment_required);
		} else {
			String feature = activity.getString(creationType == DWMEnums.CreationType.EVENT
					? R.string.event_listing : R.string.contest_creation);
			msg = activity.getString(R.string.plan_feature_required, feature, activity.getString(R.string.my_orders));
		}
		DWMAlertManager.showAlertWithTwoBtn(activity, msg, activity.getString(R.string.my_orders),
				new DWMAlertManager.ITwoAlertButtonsListner() {

					@Override
					public void onPositiveClicked() {
						// Orders open in a phone or a tablet activity, as in DWMJobsActivity
						if (isPortrait(activity))
							activity.startActivity(new Intent(activity, DWMMyOrdersPhoneActivity.class));
						else
							activity.startActivity(new Intent(activity, DWMMyOrdersTabActivity.class));
					}

					// Cancel only closes the alert.
					@Override
					public void onNegativeClicked() {
					}
				});
	}
}
