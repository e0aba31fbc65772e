/*
 * Keeps a single-column set of user ids in table_followed, mapped to and from DWMFollowedHolder on
 * the database handle from DWMDbHelper. It never expires: isExpired always returns false and
 * updateTime does nothing.
 */
package com.pririnex.dancewithmadhuri.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.pririnex.dancewithmadhuri.DWMSalsaApplication;
import com.pririnex.dancewithmadhuri.db.DWMDbHelper;
import com.pririnex.dancewithmadhuri.holders.DWMFollowedHolder;

public class DWMFollowedDao extends DWMBaseDao<DWMFollowedHolder> {

    public final static String TABLE_NAME    = "table_followed";

    public final static String   USER_ID    	= "userId";

    /**
     * userId is UNIQUE, so each user id is stored at most once.
     */
    public final static String CREATE_TABLE  = "CREATE TABLE IF NOT EXISTS "        + TABLE_NAME + "("
            + "__id"                            + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + USER_ID			                + " TEXT UNIQUE)";


    public DWMFollowedDao(Context context) {
        super(context, DWMDbHelper.getInstance(context, DWMSalsaApplication.DbConfiguration.getInstance(context)).getSQLiteDatabase());
    }

    @Override
    public boolean isExpired(Context context) {
        // Always reports fresh, so no time window applies and the 0 from getInvalidateTime never
        // enters a check here.
        return false;
    }

    @Override
    public int getInvalidateTime() {
        return 0;
    }

    @Override
    public void updateTime(Context context) {

    }

    @Override
    public DWMFollowedHolder fromCursor(Cursor cursor) {
        DWMFollowedHolder obj = new DWMFollowedHolder();
        // An empty cursor yields a blank holder. Otherwise only the current row is read.
        if (cursor.getCount() == 0) {
            return obj;
        }
        obj.setId(cursor.getLong(cursor.getColumnIndex("__id")));
        obj.setUserId(cursor.getString(cursor.getColumnIndex(USER_ID)));

        return obj;
    }

    @Override
    public ContentValues values(DWMFollowedHolder object) {
        ContentValues values = new ContentValues();
        // Only userId is written; SQLite generates __id on insert.
        values.put(USER_ID, object.getUserId());

        return values;
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    @Override
    public String getPrimaryColumnName() {
        return USER_ID;
    }
}
