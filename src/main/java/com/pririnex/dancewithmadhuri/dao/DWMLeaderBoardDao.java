/*
 * Stores leader-board entries in table_leader_board and converts each row to and from
 * DWMLeaderBoardHolder. Here the user id in column _id has no UNIQUE constraint, and the reported
 * primary column is the autoincrement __id, so the schema allows the same user in several rows.
 * The freshness stamp is kept under DWMQuckStartDao's class name, not this class's own name. With
 * an invalidate time of 0, the data is expired once a millisecond has passed since the stamp.
 */
package com.pririnex.dancewithmadhuri.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.pririnex.dancewithmadhuri.DWMSalsaApplication;
import com.pririnex.dancewithmadhuri.db.DWMDbHelper;
import com.pririnex.dancewithmadhuri.holders.DWMLeaderBoardHolder;
import com.pririnex.dancewithmadhuri.updatePattern.DWMDataListener;
import com.pririnex.dancewithmadhuri.utils.DWMPrefUtils;

/**
 * Leader board Dao class.
 */
public class DWMLeaderBoardDao extends DWMBaseDao<DWMLeaderBoardHolder>
		implements DWMDataListener {

	public static final String TABLE_NAME = "table_leader_board";

	public static final String USER_ID = "_id";
	public static final String LEADER_FIRST_NAME = "firstName";
	public static final String LEADER_LAST_NAME = "lastName";
	public static final String LEADER_PROFILE_PIC = "profilePic";
	public static final String LEADER_LEVEL_NAME = "levelName";
	public static final String LEADER_FOLLOWED = "followedByCount";
	public static final String LEADER_XP = "xp";
	public static final String LEADER_COUNTRY = "country";
	public static final String LEADER_RANK = "rank";
	public static final String LEADER_VISIBILITY = "visibility";

	/**
	 * Table creation statement.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_NAME + "("

			+ "__id" + " INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ USER_ID + " TEXT,"
			+ LEADER_FIRST_NAME + " TEXT,"
			+ LEADER_LAST_NAME + " TEXT,"
			+ LEADER_PROFILE_PIC + " TEXT,"
			+ LEADER_LEVEL_NAME + " TEXT,"
			+ LEADER_VISIBILITY + " TEXT,"
			+ LEADER_FOLLOWED + " INTEGER,"
			+ LEADER_XP + " INTEGER,"
			+ LEADER_COUNTRY + " TEXT,"
			+ LEADER_RANK + " INTEGER "
			+ ")";

	public DWMLeaderBoardDao(Context context) {
		super(context, DWMDbHelper.getInstance(context,
				DWMSalsaApplication.DbConfiguration.getInstance(context)).getSQLiteDatabase());
	}

	@Override
	public boolean isExpired(Context context) {

		long millis = DWMPrefUtils.getInstance().getPrefLong(
				DWMQuckStartDao.class.getName(), 0);

		// Example: a stamp of 2,000 read under the DWMQuckStartDao key and checked at 2,000 gives
		// 2,000 < 2,000, which is false, so the data is fresh. One millisecond later it is
		// expired. No stored stamp gives 0, which is expired.
		if (millis + getInvalidateTime() < System.currentTimeMillis()) {
			return true;
		}
		return false;
	}

	@Override
	public void updateTime(Context context) {
		// Writes the same key that isExpired reads, which is DWMQuckStartDao's class name and not
		// this DAO's.
		DWMPrefUtils.getInstance(context).editPrefLong(
				DWMQuckStartDao.class.getName(), System.currentTimeMillis());

	}

	@Override
	public boolean isValid(String columnName, String data) {
		return super.isValid(columnName, data);
	}

	@Override
	public int getInvalidateTime() {
		return 0;
	}

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}

	@Override
	public String getPrimaryColumnName() {
		// Returns __id, which SQLite assigns on insert and which values never puts.
		return "__id";
	}

	@Override
	public DWMLeaderBoardHolder fromCursor(Cursor cursor) {

		/**
		 * CREATE OBJECT
		 */
		DWMLeaderBoardHolder holder = new DWMLeaderBoardHolder();
		// An empty cursor gives a blank holder; otherwise the row under the cursor is read, so the
		// cursor must be positioned first.
		if (cursor.getCount() == 0) {
			return holder;
		}
		holder.setId(cursor.getLong(cursor.getColumnIndex("__id")));

		holder.setmUserId(cursor.getString(cursor.getColumnIndex(USER_ID)));
		
		holder.setMfirstName(cursor.getString(cursor
				.getColumnIndex(LEADER_FIRST_NAME)));
		
		holder.setmLastName(cursor.getString(cursor
				.getColumnIndex(LEADER_LAST_NAME)));
		
		holder.setmProfilePic(cursor.getString(cursor
				.getColumnIndex(LEADER_PROFILE_PIC)));
		
		holder.setmLevelName(cursor.getString(cursor
				.getColumnIndex(LEADER_LEVEL_NAME)));
		
		// followedByCount, xp and rank are INTEGER columns read with getInt; the rest are TEXT and
		// read with getString.
		holder.setmFollowed(cursor.getInt(cursor
				.getColumnIndex(LEADER_FOLLOWED)));
		
		holder.setmXp(cursor.getInt(cursor.getColumnIndex(LEADER_XP)));
		
		holder.setmCountry(cursor.getString(cursor
				.getColumnIndex(LEADER_COUNTRY)));
		
		holder.setmRank(cursor.getInt(cursor.getColumnIndex(LEADER_RANK)));
		
		holder.setmVisibility(cursor.getString(cursor.getColumnIndex(LEADER_VISIBILITY)));

		return holder;
	}

	@Override
	public ContentValues values(DWMLeaderBoardHolder item) {
		/**
		 * MAP HOLDER FIELDS TO TABLE COLUMNS
		 */
		ContentValues val = new ContentValues();

		// The map omits __id so SQLite numbers each insert. Because _id has no UNIQUE constraint,
		// the table itself never rejects a second row for the same user.
		val.put(USER_ID, item.getmUserId());
		val.put(LEADER_FIRST_NAME, item.getMfirstName());
		val.put(LEADER_LAST_NAME, item.getmLastName());
		val.put(LEADER_PROFILE_PIC, item.getmProfilePic());
		val.put(LEADER_LEVEL_NAME, item.getmLevelName());
		val.put(LEADER_COUNTRY, item.getmCountry());
		val.put(LEADER_XP, item.getmXp());
		val.put(LEADER_FOLLOWED, item.getmFollowed());
		val.put(LEADER_RANK, item.getmRank());
		val.put(LEADER_VISIBILITY, item.getmVisibility());
		
		return val;
	}
}
