/*
 * Stores artist and user profiles in a local SQLite table and converts between rows and
 * DWMUserHolder objects, reusing all query and write logic from DWMBaseDao. The base class calls
 * values() when it inserts or updates and fromCursor() for each row it reads, and both are keyed
 * by the column names declared here. Rows are matched by the text "_id" column, while a separate
 * autoincrement "__id" column is the SQLite row key that fromCursor copies into the holder's id. A
 * freshness timestamp kept in preferences under this class's name drives isExpired(), and
 * updateTime() resets it.
 */
package com.pririnex.dancewithmadhuri.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.pririnex.dancewithmadhuri.DWMSalsaApplication;
import com.pririnex.dancewithmadhuri.db.DWMDbHelper;
import com.pririnex.dancewithmadhuri.holders.DWMUserHolder;
import com.pririnex.dancewithmadhuri.updatePattern.DWMDataListener;
import com.pririnex.dancewithmadhuri.utils.DWMPrefUtils;

public class DWMArtistListDao extends DWMBaseDao<DWMUserHolder> implements DWMDataListener{

	public static final String TABLE_NAME = "table_artists";

	public static final String USR_ID = "_id";
	public static final String USR_FNM = "firstName";
	public static final String USR_LNM = "lastName";
	public static final String USR_CITY = "city";
	public static final String USR_COUNTRY = "country";
	public static final String USR_TYPE = "type";
	public static final String USR_GENDER = "gender";
	public static final String USR_PROF_PIC = "profilePic";
	public static final String USR_ABOUT = "about";
	public static final String USR_ADDRESS = "address";
	public static final String USR_EMAIL = "email";
	public static final String USR_USER_NM = "username";
	public static final String USR_VISIBILITY = "visibility";
	public static final String USR_DANCE_STYLE = "danceStyle";
	public static final String USR_EMAIL_VERIFY = "emailVerification";
	public static final String USR_DIFF_LVL = "difficultyLevel";
	public static final String USR_LEVEL = "level";
	public static final String USR_XP = "xp";
	public static final String USR_PAID = "paid";
	public static final String USR_POINTS = "points";
	public static final String USR_LOGIN_CNT = "loginCount";
	public static final String USR_FOL_BY_CNT = "followedByCount";
	public static final String USR_FOL_CNT = "followedCount";
	public static final String USR_FOL_BY = "followedBy";
	public static final String USR_VERIFIED = "verified";


	public static final String USR_DATA = "data";
	public static final String USR_USER = "user";
	public static final String USR_EXPIRE = "expires";
	public static final String USR_ACC_TOKEN = "accessToken";
	public static final String USR_REF_TOKEN = "refreshToken";

	/**
	 * "__id" is never put in values(), so SQLite assigns it on insert. Boolean fields are stored
	 * as INTEGER 1/0 and are turned back into booleans in fromCursor by testing > 0.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("
			+ "__id" + " INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ USR_ID + " TEXT,"
			+ USR_FNM + " TEXT,"
			+ USR_LNM + " TEXT,"
			+ USR_CITY + " TEXT,"
			+ USR_COUNTRY + " TEXT,"
			+ USR_TYPE + " TEXT,"
			+ USR_GENDER + " TEXT,"
			+ USR_PROF_PIC + " TEXT,"
			+ USR_ABOUT + " TEXT,"
			+ USR_ADDRESS + " TEXT,"
			+ USR_EMAIL + " TEXT,"
			+ USR_USER_NM + " TEXT,"
			+ USR_VISIBILITY + " TEXT,"
			+ USR_DANCE_STYLE + " TEXT,"
			+ USR_EMAIL_VERIFY + " INTEGER,"
			+ USR_DIFF_LVL + " TEXT,"
			+ USR_LEVEL + " TEXT,"
			+ USR_XP + " INTEGER,"
			+ USR_PAID + " INTEGER,"
			+ USR_POINTS + " INTEGER,"
			+ USR_LOGIN_CNT + " INTEGER," +
			USR_FOL_BY_CNT + " INTEGER," +
			USR_FOL_CNT + " INTEGER," +
			USR_VERIFIED+ " INTEGER," +
			USR_FOL_BY + " TEXT)";

	@Override
	public int getInvalidateTime() {
		// A validity of zero milliseconds makes isExpired() true as soon as the clock moves past
		// the last updateTime() stamp.
		return 0;
	}

	@Override
	public boolean isExpired(Context context) {
		// The stored stamp defaults to 0 when it was never written, so a fresh install reports
		// expired. For example, a stamp of 5000 plus 0 against a current time of 5001 gives true,
		// while 5000 against 5000 gives false.
		return (DWMPrefUtils.getInstance(context).getPrefLong(DWMArtistListDao.class
						.getName(), 0L)
						+ getInvalidateTime() < System.currentTimeMillis()) ? true
				: false;
	}

	@Override
	public void updateTime(Context context) {
		// The preference key is the fully qualified class name, which is the same key isExpired()
		// reads.
		DWMPrefUtils.getInstance(context).editPrefLong(DWMArtistListDao.class
				.getName(), System.currentTimeMillis());
	}

	public DWMArtistListDao(Context context) {
		// The database handle comes from the DWMDbHelper instance for the application's
		// DbConfiguration, and the base class keeps it for every later query.
		super(context, DWMDbHelper.getInstance(context,
				DWMSalsaApplication.DbConfiguration.getInstance(context)).getSQLiteDatabase());
	}

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}

	@Override
	public String getPrimaryColumnName() {
		// findByPrimaryKey, exists, update and delete match against the text "_id" column, not the
		// autoincrement "__id".
		return USR_ID;
	}

	@Override
	public boolean isValid(String primaryKey, String value) {
		// Delegates to the base check, which reports whether any row holds the given value in the
		// named column.
		return super.isValid(primaryKey, value);
	}

	@Override
	public DWMUserHolder fromCursor(Cursor cursor) {

		DWMUserHolder artistHolder = new DWMUserHolder();

		// A cursor with no rows has no current row to read, so an empty holder with default fields
		// is returned. For a non-empty cursor, the caller must already have moved it onto a row,
		// as the base class loops do.
		if(cursor.getCount() == 0){
			return artistHolder;
		}
		// The local row key is kept on the holder as well, alongside the text "_id" read next.
		artistHolder.setId(cursor.getLong(cursor
				.getColumnIndex("__id")));
		artistHolder
				.setmId(cursor.getString(cursor.getColumnIndex(USR_ID)));
		artistHolder.setmFnm(cursor.getString(cursor
				.getColumnIndex(USR_FNM)));
		artistHolder
				.setmLnm(cursor.getString(cursor.getColumnIndex(USR_LNM)));
		artistHolder.setmCity(cursor.getString(cursor
				.getColumnIndex(USR_CITY)));
		artistHolder.setmCountry(cursor.getString(cursor
				.getColumnIndex(USR_COUNTRY)));
		artistHolder.setmUsrType(cursor.getString(cursor
				.getColumnIndex(USR_TYPE)));
		artistHolder.setmGender((cursor.getString(cursor
				.getColumnIndex(USR_GENDER))));
		artistHolder.setmProfPic(cursor.getString(cursor
				.getColumnIndex(USR_PROF_PIC)));
		artistHolder
				.setmAbout(cursor.getString(cursor.getColumnIndex(USR_ABOUT)));
		artistHolder.setmAddress(cursor.getString(cursor
				.getColumnIndex(USR_ADDRESS)));
		artistHolder
				.setmEmail(cursor.getString(cursor.getColumnIndex(USR_EMAIL)));
		artistHolder.setmUsrNm(cursor.getString(cursor
				.getColumnIndex(USR_USER_NM)));
		artistHolder.setmVisibility((cursor.getString(cursor
				.getColumnIndex(USR_VISIBILITY))));
		artistHolder.setmDanceStyle(cursor.getString(cursor
				.getColumnIndex(USR_DANCE_STYLE)));
		// values() stores this as 1/0, and any positive value reads back as true; the same applies
		// to paid and verified below.
		artistHolder.setEmailVerified(cursor.getInt(cursor
				.getColumnIndex(USR_EMAIL_VERIFY)) > 0);
		artistHolder.setmDiffLvl(cursor.getString(cursor
				.getColumnIndex(USR_DIFF_LVL)));
		artistHolder.setmLevelNm(cursor.getString(cursor
				.getColumnIndex(USR_LEVEL)));
		artistHolder
				.setMiXp(cursor.getInt(cursor.getColumnIndex(USR_XP)));
		artistHolder.setPaid(cursor.getInt(cursor
				.getColumnIndex(USR_PAID)) > 0);
		artistHolder.setMiPoints(cursor.getInt(cursor
				.getColumnIndex(USR_POINTS)));
		artistHolder.setMiLoginCnt(cursor.getInt(cursor
				.getColumnIndex(USR_LOGIN_CNT)));
		artistHolder.setMiFollByCnt(cursor.getInt(cursor
				.getColumnIndex(USR_FOL_BY_CNT)));
		artistHolder.setMiFollCnt(cursor.getInt(cursor
				.getColumnIndex(USR_FOL_CNT)));

		artistHolder.setVerifiedAccount(cursor.getInt(cursor
				.getColumnIndex(USR_VERIFIED)) > 0);
		artistHolder.setmFollowedBy(cursor.getString(cursor
				.getColumnIndex(USR_FOL_BY)));

		return artistHolder;
	}

	@Override
	public ContentValues values(DWMUserHolder object) {

		final ContentValues values = new ContentValues();

		// Every column except "__id" is filled, so the same map serves both inserts and updates
		// without overwriting the local row key.
		values.put(USR_ID, object.getmId());
		values.put(USR_FNM, object.getmFnm());
		values.put(USR_LNM, object.getmLnm());
		values.put(USR_CITY, object.getmCity());
		values.put(USR_COUNTRY, object.getmCountry());
		values.put(USR_TYPE, object.getmUsrType());
		values.put(USR_GENDER, object.getmGender());
		values.put(USR_PROF_PIC, object.getmProfPic());
		values.put(USR_ABOUT, object.getmAbout());
		values.put(USR_ADDRESS, object.getmAddress());
		values.put(USR_EMAIL, object.getmEmail());
		values.put(USR_USER_NM, object.getmUsrNm());
		values.put(USR_VISIBILITY, object.getmVisibility());
		values.put(USR_DANCE_STYLE, object.getmDanceStyle());
		// ContentValues binds these booleans as 1 or 0 into the INTEGER columns.
		values.put(USR_EMAIL_VERIFY, object.isEmailVerified());
		values.put(USR_VERIFIED, object.isVerifiedAccount());
		values.put(USR_DIFF_LVL, object.getmDiffLvl());
		values.put(USR_LEVEL, object.getmLevelNm());
		values.put(USR_XP, object.getMiXp());
		values.put(USR_PAID, object.isPaid());
		values.put(USR_POINTS, object.getMiPoints());
		values.put(USR_LOGIN_CNT, object.getMiLoginCnt());
		values.put(USR_FOL_BY_CNT, object.getMiFollByCnt());
		values.put(USR_FOL_CNT, object.getMiFollCnt());
		values.put(USR_FOL_BY, object.getmFollowedBy());
		return values;
	}

}
