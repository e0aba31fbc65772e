/*
 * Caches the short contest entries for a list, one row per contest, and maps them to and from
 * DWMContestHolder. It keeps only a subset of the detail columns: id, city, thumbnail, dates, user
 * id and names, visibility and title. Like the other DAOs here, it stores a refresh time in
 * preferences under its class name and reports the cache as stale one minute after that time.
 */
package com.pririnex.dancewithmadhuri.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.pririnex.dancewithmadhuri.DWMSalsaApplication;
import com.pririnex.dancewithmadhuri.db.DWMDbHelper;
import com.pririnex.dancewithmadhuri.holders.DWMContestHolder;
import com.pririnex.dancewithmadhuri.updatePattern.DWMDataListener;
import com.pririnex.dancewithmadhuri.utils.DWMPrefUtils;

public class DWMContestListDao extends DWMBaseDao<DWMContestHolder> implements DWMDataListener {

    public static final String TABLE_NAME = "table_contests";

    public static final String CONTEST_ID = "contest_id";

    public static final String CONTEST_CITY = "city";

    public static final String CONTEST_THUMBNAIL = "thumbnail";

    public static final String CONTEST_ENDDATE = "endDate";

    public static final String CONTEST_STARTDATE = "startDate";

    public static final String CONTEST_UID = "usr_id";

    public static final String CONTEST_FNM = "firstName";

    public static final String CONTEST_LNM = "lastName";

    public static final String CONTEST_VISIBILITY = "visibility";

    public static final String CONTEST_TITLE = "title";

    /**
     * contest_id is UNIQUE, so each contest has one row. __id is a local AUTOINCREMENT key that
     * values never sets.
     */
    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" +
            "__id" + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + CONTEST_ID + " TEXT UNIQUE,"
            + CONTEST_CITY + " TEXT ,"
            + CONTEST_THUMBNAIL + " TEXT ,"
            + CONTEST_ENDDATE + " TEXT ,"
            + CONTEST_STARTDATE + " TEXT ,"
            + CONTEST_UID + " TEXT ,"
            + CONTEST_FNM + " TEXT ,"
            + CONTEST_LNM + " TEXT ,"
            + CONTEST_VISIBILITY + " TEXT ,"
            + CONTEST_TITLE + " TEXT )";

    /**
     * The list counts as fresh for 60000 ms; e.g. saved at 1,000,000 ms, isExpired stays false up
     * to 1,060,000 ms and turns true at 1,060,001 ms.
     */
    @Override
    public int getInvalidateTime() {
        return 60000;
    }

    public DWMContestListDao(Context context) {
        super(context, DWMDbHelper.getInstance(context,
                DWMSalsaApplication.DbConfiguration.getInstance(context)).getSQLiteDatabase());
    }

    /**
     * With no stored time, the default 0 makes the list expired at once, which forces the first
     * load. The lookup uses the application context rather than the parameter.
     */
    @Override
    public boolean isExpired(Context mContext) {
        long last_time = DWMPrefUtils.getInstance(DWMSalsaApplication.getContext()).getPrefLong(
                DWMContestListDao.class.getName(),
                0);
        return (last_time + getInvalidateTime()) < System.currentTimeMillis();
    }

    /**
     * Writing the current time here starts a new 60-second window for isExpired.
     */
    @Override
    public void updateTime(Context mContext) {
        DWMPrefUtils.getInstance(mContext).editPrefLong(DWMContestListDao.class.getName(),
                System.currentTimeMillis());
    }

    /**
     * Adds nothing to the base check.
     */
    @Override
    public boolean isValid(String key,String value) {
        return super.isValid(key, value);
    }

    @Override
    public String getPrimaryColumnName() {
        return CONTEST_ID;
    }

    /**
     * Reads whichever row the cursor is on; an empty cursor yields a blank holder with no fields
     * set.
     */
    @Override
    public DWMContestHolder fromCursor(Cursor cursor) {
        DWMContestHolder holder = new DWMContestHolder();
        if (cursor.getCount() == 0) {
            return holder;
        }

        holder.setId(cursor.getLong(cursor.getColumnIndex("__id")));
        holder.setmContestId(cursor.getString(cursor.getColumnIndex(CONTEST_ID)));
        holder.setmCity(cursor.getString(cursor.getColumnIndex(CONTEST_CITY)));
        holder.setmThumbnail(cursor.getString(cursor.getColumnIndex(CONTEST_THUMBNAIL)));
        holder.setmEndDate(cursor.getString(cursor.getColumnIndex(CONTEST_ENDDATE)));
        holder.setmStartDate(cursor.getString(cursor.getColumnIndex(CONTEST_STARTDATE)));
        holder.setmUid(cursor.getString(cursor.getColumnIndex(CONTEST_UID)));
        holder.setmFnm(cursor.getString(cursor.getColumnIndex(CONTEST_FNM)));
        holder.setmLastNm(cursor.getString(cursor.getColumnIndex(CONTEST_LNM)));
        holder.setmVisibility(cursor.getString(cursor.getColumnIndex(CONTEST_VISIBILITY)));
        holder.setmTitle(cursor.getString(cursor.getColumnIndex(CONTEST_TITLE)));

        return holder;
    }

    /**
     * Puts every mapped column and leaves __id out so SQLite assigns it on insert.
     */
    @Override
    public ContentValues values(DWMContestHolder holder) {
        ContentValues values = new ContentValues();

        values.put(CONTEST_ID, holder.getmContestId());
        values.put(CONTEST_CITY, holder.getmCity());
        values.put(CONTEST_THUMBNAIL, holder.getmThumbnail());
        values.put(CONTEST_ENDDATE, holder.getmEndDate());
        values.put(CONTEST_STARTDATE, holder.getmStartDate());
        values.put(CONTEST_UID, holder.getmUid());
        values.put(CONTEST_FNM, holder.getmFnm());
        values.put(CONTEST_LNM, holder.getmLastNm());
        values.put(CONTEST_VISIBILITY, holder.getmVisibility());
        values.put(CONTEST_TITLE, holder.getmTitle());

        return values;
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

}
