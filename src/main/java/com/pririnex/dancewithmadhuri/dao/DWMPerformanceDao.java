/*
 * Maps performance video rows between table_performance and DWMPerformanceHolder for DWMBaseDao.
 * fromCursor and values are mirror conversions between a cursor row and ContentValues, and every
 * column is addressed by name. getOrderCondition supplies a newest-first sort on the stored
 * creation timestamp. The cache timer is keyed by this class's own name, and because its lifetime
 * is zero, the data counts as stale almost immediately after updateTime stamps it.
 */
package com.pririnex.dancewithmadhuri.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.pririnex.dancewithmadhuri.DWMSalsaApplication;
import com.pririnex.dancewithmadhuri.db.DWMDbHelper;
import com.pririnex.dancewithmadhuri.holders.DWMPerformanceHolder;
import com.pririnex.dancewithmadhuri.updatePattern.DWMDataListener;
import com.pririnex.dancewithmadhuri.utils.DWMPrefUtils;

public class DWMPerformanceDao extends DWMBaseDao<DWMPerformanceHolder> implements DWMDataListener {

    public static final String TABLE_NAME = "table_performance";

    public static final String PERFORMANCE_ID = "performanceId";

    public static final String DANCE_STYLE = "danceStyle";

    public static final String DURATION = "duration";

    public static final String LIKE_COUNT = "likeCount";

    public static final String RATING = "rating";

    public static final String THUMBNAIL = "thumbNail";

    public static final String TITLE = "title";

    public static final String TYPE = "type";

    public static final String USER_NAME = "userName";

    public static final String VISIBILITY = "visibility";

    public static final String VIDEO_ID = "videoId";

    public static final String VIDEO_URL = "sourceurl";

    public static final String VIDEO_ORIGIN = "videoOrigin";

    public static final String VIEW_COUNT = "viewCount";

    public static final String CREATED_TIME_STAMP = "createdTimeStamp";

    /**
     * performanceId is the UNIQUE text key, so the same performance cannot be stored twice.
     * createdTimeStamp is an INTEGER, which lets getOrderCondition sort on it numerically, while
     * rating and duration are stored as TEXT.
     */
    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME +
            "(" + "__id" + " INTEGER" + " PRIMARY KEY AUTOINCREMENT," +
            PERFORMANCE_ID + " TEXT UNIQUE," + DANCE_STYLE + " TEXT," +
            DURATION + " TEXT," + LIKE_COUNT + " INTEGER," + RATING + " TEXT," +
            THUMBNAIL + " TEXT," + TITLE + " TEXT," + TYPE + " TEXT," +
            USER_NAME + " TEXT," + VISIBILITY + " TEXT," + VIDEO_ID + " TEXT," +
            VIDEO_URL + " TEXT," + VIDEO_ORIGIN + " TEXT," + CREATED_TIME_STAMP + " INTEGER," +
            VIEW_COUNT + " INTEGER)";

    public DWMPerformanceDao(Context mContext) {

        // Gets the database from DWMDbHelper with the app's DbConfiguration and passes it,
        // together with the context, to DWMBaseDao.
        super(mContext, DWMDbHelper.getInstance(mContext, DWMSalsaApplication.DbConfiguration.getInstance(mContext)).getSQLiteDatabase());
    }

    @Override
    public int getInvalidateTime() {

        // With a zero lifetime, isExpired reports expired as soon as the clock has moved one
        // millisecond past the last updateTime.
        return 0;
    }

    @Override
    public String getPrimaryColumnName() {
        // Rows are identified by the UNIQUE performanceId, not by the autoincrement __id.
        return PERFORMANCE_ID;
    }

    @Override
    public DWMPerformanceHolder fromCursor(Cursor mCursor) {

        DWMPerformanceHolder mHolder = new DWMPerformanceHolder();

        // An empty cursor returns a holder with default fields; otherwise the cursor must already
        // sit on a row, because only that row is read.
        if (mCursor.getCount() == 0) {

            return mHolder;
        }

        // Reads every column by name, which requires each one to be in the cursor's projection.
        // createdTimeStamp is read with getLong so that millisecond values beyond the int range
        // survive.
        mHolder.setId(mCursor.getLong(mCursor.getColumnIndex("__id")));
        mHolder.setmId(mCursor.getString(mCursor.getColumnIndex(PERFORMANCE_ID)));
        mHolder.setDanceStyle(mCursor.getString(mCursor.getColumnIndex(DANCE_STYLE)));
        mHolder.setmVideoDuration(mCursor.getString(mCursor.getColumnIndex(DURATION)));
        mHolder.setmLikeCount(mCursor.getInt(mCursor.getColumnIndex(LIKE_COUNT)));
        mHolder.setRating(mCursor.getString(mCursor.getColumnIndex(RATING)));
        mHolder.setmVideoThumb(mCursor.getString(mCursor.getColumnIndex(THUMBNAIL)));
        mHolder.setmTitle(mCursor.getString(mCursor.getColumnIndex(TITLE)));
        mHolder.setType(mCursor.getString(mCursor.getColumnIndex(TYPE)));
        mHolder.setUserName(mCursor.getString(mCursor.getColumnIndex(USER_NAME)));
        mHolder.setVisibility(mCursor.getString(mCursor.getColumnIndex(VISIBILITY)));
        mHolder.setmVideoId(mCursor.getString(mCursor.getColumnIndex(VIDEO_ID)));
        mHolder.setmSourceUrl(mCursor.getString(mCursor.getColumnIndex(VIDEO_URL)));
        mHolder.setmVideoOrigin(mCursor.getString(mCursor.getColumnIndex(VIDEO_ORIGIN)));
        mHolder.setmViewCount(mCursor.getInt(mCursor.getColumnIndex(VIEW_COUNT)));
        mHolder.setCreatedTimeStamp(mCursor.getLong(mCursor.getColumnIndex(CREATED_TIME_STAMP)));

        return mHolder;
    }

    @Override
    public ContentValues values(DWMPerformanceHolder mDatabaseBean) {

        // __id is omitted so that SQLite assigns it. The put order differs from the table's column
        // order, which does no harm because ContentValues is keyed by column name.
        ContentValues mContentValues = new ContentValues();

        mContentValues.put(PERFORMANCE_ID, mDatabaseBean.getmId());
        mContentValues.put(DANCE_STYLE, mDatabaseBean.getDanceStyle());
        mContentValues.put(DURATION, mDatabaseBean.getmVideoDuration());
        mContentValues.put(LIKE_COUNT, mDatabaseBean.getmLikeCount());
        mContentValues.put(RATING, mDatabaseBean.getRating());
        mContentValues.put(THUMBNAIL, mDatabaseBean.getmVideoThumb());
        mContentValues.put(TITLE, mDatabaseBean.getmTitle());
        mContentValues.put(TYPE, mDatabaseBean.getType());
        mContentValues.put(USER_NAME, mDatabaseBean.getUserName());
        mContentValues.put(VIDEO_ID, mDatabaseBean.getmVideoId());
        mContentValues.put(VIDEO_URL, mDatabaseBean.getmSourceUrl());
        mContentValues.put(VIDEO_ORIGIN, mDatabaseBean.getmVideoOrigin());
        mContentValues.put(VIEW_COUNT, mDatabaseBean.getmViewCount());
        mContentValues.put(VISIBILITY, mDatabaseBean.getVisibility());
        mContentValues.put(CREATED_TIME_STAMP, mDatabaseBean.getCreatedTimeStamp());

        return mContentValues;

    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    /**
     * This is not an override; it returns a clause that lists rows newest first by
     * createdTimeStamp. The clause has no leading space, so a caller that appends it to a query
     * must supply the separator.
     */
    public String getOrderCondition() {
        return "ORDER BY " + CREATED_TIME_STAMP + " DESC";
    }

    @Override
    public boolean isValid(String mAlias, String mValue) {
        return super.isValid(mAlias, mValue);
    }

    @Override
    public boolean isExpired(Context mContext) {
        // Uses this class's name as the key, defaulting to 0. With a zero lifetime, a stored 5000
        // checked at 5001 gives 5000 < 5001, so the data is expired.
        long storedValue = DWMPrefUtils.getInstance().getPrefLong(DWMPerformanceDao.class.getName(), 0);
        return storedValue + getInvalidateTime() < System.currentTimeMillis();
    }

    @Override
    public void updateTime(Context context) {
        // Records the current time under this class's key, which is the value isExpired compares
        // against.
        DWMPrefUtils.getInstance(context).editPrefLong(DWMPerformanceDao.class.getName(), System.currentTimeMillis());
    }
}
