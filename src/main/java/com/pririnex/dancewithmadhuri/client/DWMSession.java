/*
 * Keeps the signed-in user's profile, tokens and counters in shared preferences through
 * DWMPrefUtils, with static getters and setters that each read or write one key. storeSession
 * resets the local database, writes every profile field from a DWMUserHolder and saves the
 * followed and blocked ids through their DAOs. clearSession blanks the same keys and then clears
 * the database through DWMDbFetcher. Login state is not a separate flag: it is read from the
 * stored login type, which clearSession sets to the NOT_LOGGEDIN marker. The access token and its
 * update time are always written together, so the time shows when the current token was stored.
 */
package com.pririnex.dancewithmadhuri.client;

import android.content.Context;

import com.pririnex.dancewithmadhuri.DWMSalsaApplication;
import com.pririnex.dancewithmadhuri.DWMSalsaApplication.DbConfiguration;
import com.pririnex.dancewithmadhuri.dao.DWMBlockedDao;
import com.pririnex.dancewithmadhuri.dao.DWMFollowedDao;
import com.pririnex.dancewithmadhuri.db.DWMDbFetcher;
import com.pririnex.dancewithmadhuri.db.DWMDbHelper;
import com.pririnex.dancewithmadhuri.holders.DWMUserHolder;
import com.pririnex.dancewithmadhuri.utils.DWMPrefUtils;

public class DWMSession {

	/**
	 * Preference keys. The leading space in most of them is part of the key, so a value is only
	 * found again under the exact same string, space included.
	 */
	private static final String PREF_DIFFICULTY_LEVEL = " pref_dif_lvl";
	private static final String PREF_EMAIL = " pref_email";
	private static final String PREF_EXPIRE = " pref_expire";
	private static final String PREF_FIRSTNAME = " pref_fnm";
	private static final String PREF_FOLL_BY_CNT = " pref_foll_by_cnt";
	private static final String PREF_FOL_CNT = " pref_fol_cnt";
	private static final String PREF_GENDER = " pref_gender";
	private static final String PREF_USER_ID = " pref_id";
	private static final String PREF_IS_EMAIL_VER = " pref_is_email_ver";
	private static final String PREF_IS_PAID = " pref_is_paid";
	private static final String PREF_USER_LEVEL = " pref_level";
	private static final String PREF_LEVEL_NAME = " pref_lvl_nm";
	private static final String PREF_LASTNAME = " pref_lnm";
	private static final String PREF_LOGIN_COUNT = " pref_login_cnt";
	private static final String PREF_USERNAME = " pref_usernm";
	private static final String PREF_USER_PROFILE_PIC = " pref_prof_pic";
	private static final String PREF_REFRESH_TOKEN = " pref_ref_token";
	private static final String PREF_LOGIN_TYPE = " pref_login_type";
	private static final String PREF_USEER_XP = " pref_user_xp";
	private static final String PREF_USER_TYPE = "pref_user_type";
	private static final String PREF_BONUS_UPLOADED = "pref_bonus_uploaded";
	private static final String PREF_COURSE_UPLOADED = "pref_course_uploaded";
	private static final String PREF_ACCESS_TOKEN = " pref_acc_token";
	private static final String PREF_LAST_TOKEN_UPDATE_TIME = " pref_token_update_time";
	private static final String PREF_SESSION_ID = "pref_seeionId";

	// Login type stored when no user is logged in
	private static final int NOT_LOGGEDIN = 103;

	/**
	 * Writes the holder's followed ids through a DAO built on the application context rather than
	 * the caller's, so only the holder is needed; storeSession calls it after the database reset.
	 */
	private static void storeFollowedIds(DWMUserHolder pUserhoder) {
		DWMFollowedDao lDao = new DWMFollowedDao(DWMSalsaApplication
				.getContext());
		lDao.createOrUpdateAll(pUserhoder.getmFollwedIds());
	}

	/**
	 * Same as storeFollowedIds, for the holder's blocked ids.
	 */
	private static void storeBlockedIds(DWMUserHolder pUserhoder) {
		DWMBlockedDao lDao = new DWMBlockedDao(DWMSalsaApplication.getContext());
		lDao.createOrUpdateAll(pUserhoder.getmBlockedIds());
	}

	/**
	 * Replaces any earlier session with the one in pUserSession. loginType is stored as given and
	 * is what isUserLoggedIn later compares against NOT_LOGGEDIN, so passing 103 would leave the
	 * user reading as logged out.
	 */
	public static void storeSession(final Context context,
			DWMUserHolder pUserSession, int loginType) {

		DWMDbHelper lHelper = DWMDbHelper.getInstance(context,
				DbConfiguration.getInstance(context));
		// The database reset comes before any write, so the followed and blocked ids stored at the
		// end are written after it and are not removed by it.
		lHelper.clearDbOnLogout();

		// Goes through setUsrAccToken rather than a plain write, so the token update time is also
		// stamped at login.
		DWMSession.setUsrAccToken(context, pUserSession.getmAccToken());

		DWMPrefUtils.getInstance(context).editPrefString(PREF_DIFFICULTY_LEVEL,
				pUserSession.getmDiffLvl());
		DWMPrefUtils.getInstance(context).editPrefString(PREF_EMAIL,
				pUserSession.getmEmail());
		DWMPrefUtils.getInstance(context).editPrefInt(PREF_EXPIRE,
				pUserSession.getMiExpire());
		DWMPrefUtils.getInstance(context).editPrefString(PREF_FIRSTNAME,
				pUserSession.getmFnm());
		DWMPrefUtils.getInstance(context).editPrefInt(PREF_FOLL_BY_CNT,
				pUserSession.getMiFollByCnt());
		DWMPrefUtils.getInstance(context).editPrefInt(PREF_FOL_CNT,
				pUserSession.getMiFollCnt());
		DWMPrefUtils.getInstance(context).editPrefString(PREF_GENDER,
				pUserSession.getmGender());
		DWMPrefUtils.getInstance(context).editPrefString(PREF_USER_ID,
				pUserSession.getmId());
		DWMPrefUtils.getInstance(context).editPrefBool(PREF_IS_EMAIL_VER,
				pUserSession.isEmailVerified());
		DWMPrefUtils.getInstance(context).editPrefBool(PREF_IS_PAID,
				pUserSession.isPaid());

		DWMPrefUtils.getInstance(context).editPrefInt(PREF_USER_LEVEL,
				pUserSession.getMiLevel());
		DWMPrefUtils.getInstance(context).editPrefString(PREF_LEVEL_NAME,
				pUserSession.getmLevelNm());
		DWMPrefUtils.getInstance(context).editPrefString(PREF_LASTNAME,
				pUserSession.getmLnm());
		DWMPrefUtils.getInstance(context).editPrefInt(PREF_LOGIN_COUNT,
				pUserSession.getMiLoginCnt());
		DWMPrefUtils.getInstance(context).editPrefString(PREF_USERNAME,
				pUserSession.getmUsrNm());
		DWMPrefUtils.getInstance(context).editPrefString(PREF_USER_PROFILE_PIC,
				pUserSession.getmProfPic());
		DWMPrefUtils.getInstance(context).editPrefString(PREF_REFRESH_TOKEN,
				pUserSession.getmRefToken());
		// The login type is the only value here not taken from the holder.
		DWMPrefUtils.getInstance(context).editPrefInt(PREF_LOGIN_TYPE,
				loginType);
		DWMPrefUtils.getInstance(context).editPrefInt(PREF_USEER_XP,
				pUserSession.getMiXp());
		DWMPrefUtils.getInstance(context).editPrefString(PREF_USER_TYPE,
				pUserSession.getmUsrType());

		// These database writes come after all preference writes, so if a DAO call throws, the
		// preferences above are already saved.
		storeFollowedIds(pUserSession);
		storeBlockedIds(pUserSession);

	}

	/**
	 * Resets every profile key that storeSession writes, plus the bonus and course upload flags,
	 * to null, 0 or false, and sets the login type to NOT_LOGGEDIN. The session id from
	 * setSessionId is left untouched.
	 */
	public static void clearSession(final Context context) {

		// Also zeroes the token update time, so getTokenUpdateTime returns 0 after logout.
		DWMSession.clearUsrAccToken(context);
		DWMPrefUtils.getInstance(context)
				.editPrefString(PREF_DIFFICULTY_LEVEL, null);
		DWMPrefUtils.getInstance(context).editPrefString(PREF_EMAIL, null);
		DWMPrefUtils.getInstance(context).editPrefInt(PREF_EXPIRE, 0);
		DWMPrefUtils.getInstance(context).editPrefString(PREF_FIRSTNAME, null);
		DWMPrefUtils.getInstance(context).editPrefInt(PREF_FOLL_BY_CNT, 0);
		DWMPrefUtils.getInstance(context).editPrefInt(PREF_FOL_CNT, 0);
		DWMPrefUtils.getInstance(context).editPrefString(PREF_GENDER, null);
		DWMPrefUtils.getInstance(context).editPrefString(PREF_USER_ID, null);
		DWMPrefUtils.getInstance(context).editPrefBool(PREF_IS_EMAIL_VER,
				false);
		DWMPrefUtils.getInstance(context).editPrefBool(PREF_IS_PAID, false);
		DWMPrefUtils.getInstance(context).editPrefInt(PREF_USER_LEVEL, 0);
		DWMPrefUtils.getInstance(context).editPrefString(PREF_LEVEL_NAME, null);
		DWMPrefUtils.getInstance(context).editPrefString(PREF_LASTNAME, null);
		DWMPrefUtils.getInstance(context).editPrefInt(PREF_LOGIN_COUNT, 0);

		DWMPrefUtils.getInstance(context).editPrefString(PREF_USERNAME, null);
		DWMPrefUtils.getInstance(context).editPrefString(
				PREF_USER_PROFILE_PIC, null);
		DWMPrefUtils.getInstance(context).editPrefString(PREF_REFRESH_TOKEN,
				null);
		DWMPrefUtils.getInstance(context).editPrefInt(PREF_LOGIN_TYPE,
				NOT_LOGGEDIN);

		DWMPrefUtils.getInstance(context).editPrefBool(PREF_BONUS_UPLOADED,
				false);
		DWMPrefUtils.getInstance(context).editPrefBool(PREF_COURSE_UPLOADED,
				false);

		DWMPrefUtils.getInstance(context).editPrefInt(PREF_LOGIN_TYPE,
				NOT_LOGGEDIN);

		DWMPrefUtils.getInstance(context).editPrefInt(PREF_USEER_XP, 0);

		DWMPrefUtils.getInstance(context).editPrefString(PREF_USER_TYPE, null);

		// The database is reset last, after all preference keys are blanked.
		DWMDbFetcher.getInstance().clearDbOnLogout(context);
	}

	/**
	 * Reads the stored count and then writes it back plus one, with no upper bound; at
	 * Integer.MAX_VALUE the sum wraps to a negative value.
	 */
	public static void incrementFollowerCount(final Context context) {

		int lFollCountTotal = DWMPrefUtils.getInstance(context).getPrefInt(
				PREF_FOLL_BY_CNT, 0);

		DWMPrefUtils.getInstance(context).editPrefInt(PREF_FOLL_BY_CNT,
				lFollCountTotal + 1);

	}

	public static void incrementFollowingCount(final Context context) {

		int lFollCount = DWMPrefUtils.getInstance(context).getPrefInt(
				PREF_FOL_CNT, 0);

		DWMPrefUtils.getInstance(context).editPrefInt(PREF_FOL_CNT,
				lFollCount + 1);

	}

	/**
	 * Stops at zero: a stored 3 becomes 2, and a stored 0 stays 0. Only exactly 0 is skipped, so a
	 * negative count set through setFollowerCount keeps going down, e.g. -2 becomes -3.
	 */
	public static void decrementFollowerCount(final Context context) {

		int lFollCountTotal = DWMPrefUtils.getInstance(context).getPrefInt(
				PREF_FOLL_BY_CNT, 0);
		if (lFollCountTotal != 0) {
			DWMPrefUtils.getInstance(context).editPrefInt(PREF_FOLL_BY_CNT,
					lFollCountTotal - 1);
		}

	}

	/**
	 * Same zero floor as decrementFollowerCount, applied to the following count.
	 */
	public static void decrementFollowingCount(final Context context) {

		int lFollCount = DWMPrefUtils.getInstance(context).getPrefInt(
				PREF_FOL_CNT, 0);

		if (lFollCount != 0) {
			DWMPrefUtils.getInstance(context).editPrefInt(PREF_FOL_CNT,
					lFollCount - 1);
		}
	}

	/**
	 * Overwrites the follower count outright. Any int is accepted, including negatives, which the
	 * decrement methods then do not floor.
	 */
	public static void setFollowerCount(final Context context, int followerCount) {
		DWMPrefUtils.getInstance(context).editPrefInt(PREF_FOLL_BY_CNT,
				followerCount);

	}

	public static void setFollowingCount(final Context context, int followingCount) {
		DWMPrefUtils.getInstance(context).editPrefInt(PREF_FOL_CNT,
				followingCount);
	}

	public static void setLevelName(final Context context, String levelName) {

		DWMPrefUtils.getInstance(context).editPrefString(PREF_LEVEL_NAME,
				levelName);
	}

	public static void setUserPic(final Context context, String imageUrl) {

		DWMPrefUtils.getInstance(context).editPrefString(PREF_USER_PROFILE_PIC,
				imageUrl);

	}

	public static void setUserXp(final Context context, int userXp) {

		DWMPrefUtils.getInstance(context).editPrefInt(PREF_USEER_XP, userXp);
	}

	/**
	 * Null when no token has been stored under the key.
	 */
	public static String getUsrAccToken(final Context context) {
		return DWMPrefUtils.getInstance(context).getPrefString(
				PREF_ACCESS_TOKEN, null);
	}

	/**
	 * Reads the same key as getLevel but defaults to 0 where getLevel defaults to 1. With nothing
	 * stored the two disagree: 0 here, 1 there.
	 */
	public static int getUserLevel(final Context context) {
		return DWMPrefUtils.getInstance(context).getPrefInt(PREF_USER_LEVEL, 0);
	}

	public static String getUsrRefToken(final Context context) {
		return DWMPrefUtils.getInstance(context).getPrefString(
				PREF_REFRESH_TOKEN, null);
	}

	/**
	 * Stamps System.currentTimeMillis() before saving the token, so getTokenUpdateTime gives the
	 * wall-clock millisecond at which the current token was set.
	 */
	public static void setUsrAccToken(final Context context, String pUsrAccToken) {

		DWMPrefUtils.getInstance(context).editPrefLong(
				PREF_LAST_TOKEN_UPDATE_TIME, System.currentTimeMillis());
		DWMPrefUtils.getInstance(context).editPrefString(PREF_ACCESS_TOKEN,
				pUsrAccToken);
	}
	
	public static void setUserLevel(final Context context, int level) {
		DWMPrefUtils.getInstance(context).editPrefInt(PREF_USER_LEVEL, level);
	}
	
	/**
	 * Zeroing the time together with the token keeps the two keys in step, so an update time of 0
	 * goes with no token.
	 */
	public static void clearUsrAccToken(final Context context) {
		DWMPrefUtils.getInstance(context).editPrefLong(
				PREF_LAST_TOKEN_UPDATE_TIME, 0L);
		DWMPrefUtils.getInstance(context).editPrefString(PREF_ACCESS_TOKEN,
				null);
	}

	/**
	 * Whatever the parameter name, the value goes to the refresh-token key read by getUsrRefToken;
	 * the access token and its time stamp are not touched.
	 */
	public static void setUsrRefToken(final Context context,
			String pUsrAccToken) {

		DWMPrefUtils.getInstance(context).editPrefString(PREF_REFRESH_TOKEN,
				pUsrAccToken);
	}

	/**
	 * Returns the expiry value as stored from the holder or from setExpireTime, or 0 when none is
	 * stored. The unit is whatever the caller stored.
	 */
	public static int getExpireTime(final Context context) {
		return DWMPrefUtils.getInstance(context).getPrefInt(PREF_EXPIRE, 0);
	}

	public static void setExpireTime(final Context context, int expires) {
		DWMPrefUtils.getInstance(context).editPrefInt(PREF_EXPIRE, expires);
		
	}

	/**
	 * Returns 0 when no update time is stored.
	 */
	public static long getTokenUpdateTime(final Context context) {
		return DWMPrefUtils.getInstance(context).getPrefLong(
				PREF_LAST_TOKEN_UPDATE_TIME, 0);
	}

	public static int getFollowingCount(final Context context) {
		return DWMPrefUtils.getInstance(context).getPrefInt(PREF_FOL_CNT, 0);
	}

	public static int getFollowerCount(final Context context) {
		return DWMPrefUtils.getInstance(context).getPrefInt(PREF_FOLL_BY_CNT, 0);
	}

	public static String getUserProfilePic(final Context context) {
		return DWMPrefUtils.getInstance(context).getPrefString(
				PREF_USER_PROFILE_PIC, null);
	}

	public static String getUserName(final Context context) {
		return DWMPrefUtils.getInstance(context).getPrefString(PREF_USERNAME, null);
	}

	/**
	 * Joins first and last name with one space when both are stored, e.g. "First" and "Last" give
	 * "First Last". With only one set it returns that one alone, and it returns null when neither
	 * is set.
	 */
	public static String getProfileName(final Context context) {

		String lFn = DWMPrefUtils.getInstance(context).getPrefString(
				PREF_FIRSTNAME, null);
		String lLn = DWMPrefUtils.getInstance(context).getPrefString(
				PREF_LASTNAME, null);

		if (lFn != null && lLn != null) {
			return lFn + " " + lLn;
		} else if (lFn != null) {
			return lFn;
		} else if (lLn != null) {
			return lLn;
		}

		return null;
	}

	public static int getUserXP(final Context context) {
		return DWMPrefUtils.getInstance(context).getPrefInt(PREF_USEER_XP, 0);
	}

	public static String getLevelName(final Context context) {
		return DWMPrefUtils.getInstance(context).getPrefString(PREF_LEVEL_NAME,
				null);
	}

	public static int getLevel(final Context context) {
		return DWMPrefUtils.getInstance(context).getPrefInt(PREF_USER_LEVEL, 1);
	}

	public static String getUserID(final Context context) {
		String agrString = DWMPrefUtils.getInstance(context).getPrefString(
				PREF_USER_ID, null);

		return agrString;
	}

	/**
	 * True for any stored login type other than NOT_LOGGEDIN. With no login type stored, the
	 * default is NOT_LOGGEDIN itself, so a fresh install reads as logged out.
	 */
	public static boolean isUserLoggedIn(final Context context) {
		return DWMPrefUtils.getInstance(context).getPrefInt(PREF_LOGIN_TYPE,
				NOT_LOGGEDIN) != NOT_LOGGEDIN;
	}

	/**
	 * Returns NOT_LOGGEDIN when none is stored, the same value clearSession writes.
	 */
	public static int getLoginType(final Context context) {
		return DWMPrefUtils.getInstance(context).getPrefInt(PREF_LOGIN_TYPE,
				NOT_LOGGEDIN);
	}

	public static String getUsrType(final Context context) {
		return DWMPrefUtils.getInstance(context).getPrefString(PREF_USER_TYPE,
				null);
	}

	public static void setUserType(final Context context, String usrType) {
		DWMPrefUtils.getInstance(context).editPrefString(PREF_USER_TYPE,
				usrType);

	}

	public static void setFirstName(final Context context, String firstName) {
		DWMPrefUtils.getInstance(context).editPrefString(PREF_FIRSTNAME,
				firstName);

	}

	public static void setLastName(final Context context, String lastName) {
		DWMPrefUtils.getInstance(context).editPrefString(PREF_LASTNAME,
				lastName);

	}

	/**
	 * False when nothing is stored; storeSession takes the flag from the holder, and setIsPaid
	 * overwrites it.
	 */
	public static boolean isPaidUser(final Context context) {
		return DWMPrefUtils.getInstance(context).getPrefBool(PREF_IS_PAID,
				false);
	}

	public static void setIsPaid(final Context context, boolean isPaid) {
		DWMPrefUtils.getInstance(context).editPrefBool(PREF_IS_PAID, isPaid);
	}
	
	public static void setSessionId(final Context context, String sessionId) {
		DWMPrefUtils.getInstance(context).editPrefString(PREF_SESSION_ID, sessionId);
	}
	
	/**
	 * Null when setSessionId has never stored a value.
	 */
	public static String getSessionID(final Context context) {
		return  DWMPrefUtils.getInstance(context).getPrefString(PREF_SESSION_ID, null);
	}
}
