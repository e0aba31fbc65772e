/*
 * Keeps the blocked user ids in a local table with a UNIQUE userId column and maps its rows to
 * DWMBlockedHolder through the base DAO. Lookups, existence checks and deletes all match on
 * userId, and the data never expires.
 */
package com.pririnex.dancewithmadhuri.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.pririnex.dancewithmadhuri.DWMSalsaApplication;
import com.pririnex.dancewithmadhuri.db.DWMDbHelper;
import com.pririnex.dancewithmadhuri.holders.DWMBlockedHolder;

public class DWMBlockedDao extends DWMBaseDao<DWMBlockedHolder>{

	public static final String TABLE_NAME = "table_blocked";
	public static final String USER_ID = "userId";

	/**
	 * Because userId is UNIQUE, inserting an id that is already blocked fails. create then
	 * receives -1 and leaves the holder's id unset.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_NAME + "(" + "__id"
			+ " INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ USER_ID + " TEXT UNIQUE)";

	public DWMBlockedDao(Context context) {
		super(context, DWMDbHelper.getInstance(context,
				DWMSalsaApplication.DbConfiguration.getInstance(context)).getSQLiteDatabase());
	}

	@Override
	public int getInvalidateTime() {
		return 0;
	}

	@Override
	public boolean isExpired(Context context) {
		return false;
	}

	@Override
	public void updateTime(Context context) {

	}

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}

	@Override
	public String getPrimaryColumnName() {
		return USER_ID;
	}

	@Override
	public DWMBlockedHolder fromCursor(Cursor cursor) {
		
		final DWMBlockedHolder holder = new DWMBlockedHolder();
		// An empty cursor yields a holder with default fields instead of reading a row.
		if(cursor.getCount() == 0){
			return holder;
		}
		holder.setId(cursor.getLong(cursor.getColumnIndex("__id")));
		holder.setUserId(cursor.getString(cursor.getColumnIndex(USER_ID)));
		
		return holder;
	}

	@Override
	public ContentValues values(DWMBlockedHolder blocked) {
		
		final ContentValues values = new ContentValues();
		values.put(USER_ID, blocked.getUserId());
		
		return values;
	}

}
