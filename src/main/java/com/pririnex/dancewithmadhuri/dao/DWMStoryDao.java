/*
 * Persists story and performance records, one holder per row, in a wide SQLite table on the shared
 * database. It also builds SELECT statements that filter rows by content type combined with
 * content list and/or content id. values() flattens a holder into column values, and fromCursor()
 * rebuilds a holder from the cursor's current row, turning the integer flags back into booleans
 * with intToBool. isExpired() checks the time stored by updateTime() in preferences against a
 * zero-length window, so the data is stale as soon as the clock moves past the last refresh. The
 * query builders are static, so callers can build SQL without a DAO instance.
 */
package com.pririnex.dancewithmadhuri.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.pririnex.dancewithmadhuri.DWMSalsaApplication;
import com.pririnex.dancewithmadhuri.db.DWMDbHelper;
import com.pririnex.dancewithmadhuri.holders.DWMStoriesHolder;
import com.pririnex.dancewithmadhuri.updatePattern.DWMDataListener;
import com.pririnex.dancewithmadhuri.utils.DWMBooleanUtils;
import com.pririnex.dancewithmadhuri.utils.DWMPrefUtils;

public class DWMStoryDao extends
        DWMBaseDao<DWMStoriesHolder> implements DWMDataListener {

    public static final String TABLE_NAME = "table_story";
    public static final String USER_PERFORMANCE_ID = "usr_perfmance_id";
    public static final String USER_ID = "user_id";
    public static final String FIRST_NAME = "firstName";
    public static final String LAST_NAME = "lastName";
    public static final String LEVEL_NAME = "levelName";
    public static final String LEVEL = "level";
    public static final String TYPE = "type";
    public static final String TITLE = "title";
    public static final String RATING = "rating";
    public static final String VIEW_COUNT = "viewCount";
    public static final String RATING_COUNT = "ratingCount";
    public static final String LIKE_COUNT = "likeCount";
    public static final String VIDEO_ID = "videoId";
    public static final String VIDEO_URL = "sourceurl";
    public static final String VIDEO_ORIGIN = "videoOrigin";
    public static final String VIDEO_DURATION = "videoDuration";
    public static final String IS_PROCCESSED = "isProccessed";
    public static final String IS_OTHERS = "isOthers";
    public static final String VIDEO_DESCP = "videoDescp";
    public static final String VIDEO_THUMB = "videoThumb";
    public static final String DANCE_STYLE = "danceStyle";
    public static final String CONTENT_ID = "content_id";
    public static final String CONTENT_TYPE = "content_type";
    public static final String CONTENT_LIST = "content_list";

    public static final String PERFORMANCE_TYPE = "performanceType";


    /**
     * Level and the three counts are INTEGER and rating is FLOAT, matching the getInt and getFloat
     * reads in fromCursor. The two flags are INTEGER columns read back through intToBool, and no
     * column besides __id carries a uniqueness constraint.
     */
    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(__id"
            + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + USER_PERFORMANCE_ID + " TEXT,"
            + USER_ID + " TEXT,"
            + FIRST_NAME + " TEXT,"
            + LAST_NAME + " TEXT,"
            + LEVEL_NAME + " TEXT,"
            + LEVEL + " INTEGER,"
            + TYPE + " TEXT,"
            + TITLE + " TEXT,"
            + RATING + " FLOAT,"
            + VIEW_COUNT + " INTEGER,"
            + RATING_COUNT + " INTEGER,"
            + LIKE_COUNT + " INTEGER,"
            + VIDEO_ID + " TEXT,"
            + VIDEO_URL + " TEXT,"
            + VIDEO_ORIGIN + " TEXT,"
            + VIDEO_DURATION + " TEXT,"
            + VIDEO_DESCP + " INTEGER,"
            + VIDEO_THUMB + " TEXT,"
            + DANCE_STYLE + " TEXT ,"
            + CONTENT_ID + " TEXT ,"
            + CONTENT_LIST + " TEXT ,"
            + CONTENT_TYPE + " TEXT ,"
            + IS_PROCCESSED + " INTEGER ,"
            + IS_OTHERS + " INTEGER ,"
            + PERFORMANCE_TYPE + " TEXT )";

    public DWMStoryDao(final Context context) {
        super(context, DWMDbHelper.getInstance(context,
                DWMSalsaApplication.DbConfiguration.getInstance(context)).getSQLiteDatabase());
    }


    @Override
    public boolean isExpired(final Context context) {
        // With no saved time, the default 0 makes max 0, so the first check reports expired. After
        // that the window is 0, so a saved time of 5000 ms gives max 5000 and any reading after
        // 5000 returns true.
        final long min = DWMPrefUtils.getInstance().getPrefLong(
                DWMStoryDao.class.getName(), 0);
        final long max = min + getInvalidateTime();
        if (max < System.currentTimeMillis()) {
            return true;
        }
        return false;
    }

    @Override
    public int getInvalidateTime() {
        // A window of zero milliseconds, so the stored refresh time alone decides expiry.
        return (0);
    }

    @Override
    public void updateTime(final Context context) {
        DWMPrefUtils.getInstance(context).editPrefLong(
                DWMStoryDao.class.getName(),
                System.currentTimeMillis());
    }

    @Override
    public boolean isValid(String first, String second) {
        // Adds nothing of its own; the result is whatever the base check gives for the two
        // strings.
        return super.isValid(first, second);
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    @Override
    public String getPrimaryColumnName() {
        // The user performance id, which values() and fromCursor() map to the holder's id, is
        // reported as the key column. The schema gives it no UNIQUE constraint.
        return USER_PERFORMANCE_ID;
    }

    @Override
    public DWMStoriesHolder fromCursor(final Cursor cursor) {
        DWMStoriesHolder item = new DWMStoriesHolder();
        // No rows gives a blank holder. Otherwise the cursor must already sit on a row and contain
        // every column read below, or getColumnIndex returns -1 and the read fails.
        if (cursor.getCount() == 0) {
            return item;
        }
        item.setId(cursor.getLong(cursor.getColumnIndex("__id")));
        item.setmId(cursor.getString(cursor.getColumnIndex(USER_PERFORMANCE_ID)));
        item.setmUserId(cursor.getString(cursor.getColumnIndex(USER_ID)));
        item.setmUserFName(cursor.getString(cursor.getColumnIndex(FIRST_NAME)));
        item.setmUserLName(cursor.getString(cursor.getColumnIndex(LAST_NAME)));
        item.setmLevelName(cursor.getString(cursor.getColumnIndex(LEVEL_NAME)));
        item.setmLevel(cursor.getInt(cursor.getColumnIndex(LEVEL)));
        item.setmType(cursor.getString(cursor.getColumnIndex(TYPE)));
        item.setmTitle(cursor.getString(cursor.getColumnIndex(TITLE)));
        // Rating is read as a float to suit its FLOAT column; level and the counts use getInt.
        item.setmRating(cursor.getFloat(cursor.getColumnIndex(RATING)));
        item.setmViewCount(cursor.getInt(cursor.getColumnIndex(VIEW_COUNT)));
        item.setmLikeCount(cursor.getInt(cursor.getColumnIndex(LIKE_COUNT)));
        item.setmRatingCount(cursor.getInt(cursor.getColumnIndex(RATING_COUNT)));
        item.setmVideoId(cursor.getString(cursor.getColumnIndex(VIDEO_ID)));
        item.setmSourceUrl(cursor.getString(cursor.getColumnIndex(VIDEO_URL)));
        item.setmVideoOrigin(cursor.getString(cursor.getColumnIndex(VIDEO_ORIGIN)));
        item.setmVideoDuration(cursor.getString(cursor.getColumnIndex(VIDEO_DURATION)));
        item.setmVideoDescp(cursor.getString(cursor.getColumnIndex(VIDEO_DESCP)));
        item.setmVideoThumb(cursor.getString(cursor.getColumnIndex(VIDEO_THUMB)));
        item.setmDanceStyle(cursor.getString(cursor.getColumnIndex(DANCE_STYLE)));
        // Both flags are stored as integers and turned back into booleans by intToBool.
        item.setmProcessed(DWMBooleanUtils.intToBool(cursor.getInt(cursor.getColumnIndex(IS_PROCCESSED))));
        item.setmOthers(DWMBooleanUtils.intToBool(cursor.getInt(cursor.getColumnIndex(IS_OTHERS))));
        item.setmContentId(cursor.getString(cursor.getColumnIndex(CONTENT_ID)));
        item.setmContentType(cursor.getString(cursor.getColumnIndex(CONTENT_TYPE)));
        item.setmContentList(cursor.getString(cursor.getColumnIndex(CONTENT_LIST)));
        item.setPerformanceType(cursor.getString(cursor.getColumnIndex(PERFORMANCE_TYPE)));
        return item;
    }


    @Override
    public ContentValues values(final DWMStoriesHolder t) {
        ContentValues values = new ContentValues();
        values.put(USER_PERFORMANCE_ID, t.getmId());
        values.put(USER_ID, t.getmUserId());
        values.put(FIRST_NAME, t.getmUserFName());
        values.put(LAST_NAME, t.getmUserLName());
        values.put(LEVEL_NAME, t.getmLevelName());
        values.put(LEVEL, t.getmLevel());
        values.put(TYPE, t.getmType());
        values.put(TITLE, t.getmTitle());
        values.put(RATING, t.getmRating());
        values.put(VIEW_COUNT, t.getmViewCount());
        values.put(LIKE_COUNT, t.getmLikeCount());
        values.put(RATING_COUNT, t.getmRatingCount());
        values.put(VIDEO_ID, t.getmVideoId());
        values.put(VIDEO_URL, t.getmSourceUrl());
        values.put(VIDEO_ORIGIN, t.getmVideoOrigin());
        values.put(VIDEO_DURATION, t.getmVideoDuration());
        values.put(VIDEO_DESCP, t.getmVideoDescp());
        values.put(VIDEO_THUMB, t.getmVideoThumb());
        values.put(DANCE_STYLE, t.getmDanceStyle());
        // The flag values go in straight from the holder's is-getters; fromCursor reads these
        // columns back with getInt and intToBool.
        values.put(IS_PROCCESSED, t.ismProcessed());
        values.put(IS_OTHERS, t.ismOthers());
        values.put(CONTENT_ID, t.getmContentId());
        values.put(CONTENT_TYPE, t.getmContentType());
        values.put(CONTENT_LIST, t.getmContentList());
        values.put(PERFORMANCE_TYPE, t.getPerformanceType());
        return values;
    }


    public static String getUploadVideoDetail(String type, String id) {
        // Both values are wrapped in single quotes with each embedded quote doubled, so a type of
        // it's becomes 'it''s' and stays one literal. A null argument turns into the text null via
        // String.valueOf.
        return "Select * from " + DWMStoryDao.TABLE_NAME + " where " + CONTENT_TYPE + " = '" + String.valueOf(type).replace("'", "''") + "'"
                + " AND " + CONTENT_ID + " = " + "'" + String.valueOf(id).replace("'", "''") + "'";
    }


    public static String getPerformancesForEvl(String cateogry, String type) {
        // The parameters arrive as category then type, but type is matched against content_type
        // and category against content_list.
        return "Select * from " + DWMStoryDao.TABLE_NAME + " where " + CONTENT_TYPE + " = '" + String.valueOf(type).replace("'", "''") + "'"
                + " AND " + CONTENT_LIST + " = " + "'" + String.valueOf(cateogry).replace("'", "''") + "'";
    }


    public static String getPerformances(String user, String category, String type) {
        // All three conditions must hold: type on content_type, category on content_list, and the
        // user argument on content_id. Each is quoted and escaped as in getUploadVideoDetail.
        return "Select * from " + DWMStoryDao.TABLE_NAME + " where " + CONTENT_TYPE + " = '" + String.valueOf(type).replace("'", "''") + "'"
                + " AND " + CONTENT_LIST + " = " + "'" + String.valueOf(category).replace("'", "''") + "'"
                + " AND " + CONTENT_ID + " = " + "'" + String.valueOf(user).replace("'", "''") + "'";
    }


}
