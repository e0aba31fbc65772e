/*
 * Maps video rows between the SQLite table table_madz_minz and DWMMadzMinzHolder objects for the
 * generic DWMBaseDao, which receives its database in the constructor. fromCursor builds a holder
 * from the current cursor row, and values turns a holder into ContentValues for writes.
 * getTableName and getPrimaryColumnName name the table and its text key column. isExpired and
 * updateTime together form a one-minute cache timer kept in preferences: one stamps the current
 * time and the other compares against it, both under DWMGuruDao's class name as the key.
 */
package com.pririnex.dancewithmadhuri.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.pririnex.dancewithmadhuri.DWMSalsaApplication;
import com.pririnex.dancewithmadhuri.db.DWMDbHelper;
import com.pririnex.dancewithmadhuri.holders.DWMMadzMinzHolder;
import com.pririnex.dancewithmadhuri.updatePattern.DWMDataListener;
import com.pririnex.dancewithmadhuri.utils.DWMPrefUtils;

public class DWMMadzMinzListDao extends DWMBaseDao<DWMMadzMinzHolder> implements DWMDataListener {

    public static final String TABLE_NAME = "table_madz_minz";

    public static final String VIDEOID = "_id";

    public static final String MADZ_VIDEOID = "videoId";

    public static final String MADZ_ORIGN = "origin";

    public static final String MADZ_THUMBNAIL = "thumbnail";

    public static final String MADZ_DURATION = "duration";

    public static final String MADZ_DESCRITION = "description";

    public static final String MADZ_TITLE = "title";

    public static final String MADZ_JUDGE_RATING = "judgeRating";

    public static final String MADZ_USER_RATING = "userRating";

    public static final String MADZ_VIEWS = "views";

    public static final String MADZ_LIKES = "likes";

    public static final String MADZ_YOUTUBEVIDEOID = "youtube_id";

    /**
     * SQLite assigns the autoincrement __id as the row key, while the text _id column carries the
     * app's own identifier. Because _id is UNIQUE, a second row with the same _id violates the
     * constraint. Ratings, views and likes are INTEGER, and duration is kept as TEXT.
     */
    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME +
            "(" + "__id" + " INTEGER" + " PRIMARY KEY AUTOINCREMENT," +
            VIDEOID + " TEXT UNIQUE," + MADZ_VIDEOID + " TEXT," + MADZ_ORIGN + " TEXT," +
            MADZ_THUMBNAIL + " TEXT," + MADZ_DURATION + " TEXT," + MADZ_DESCRITION + " TEXT," +
            MADZ_TITLE + " TEXT," + MADZ_JUDGE_RATING + " INTEGER," + MADZ_USER_RATING +
            " INTEGER," + MADZ_VIEWS + " INTEGER," + MADZ_LIKES + " INTEGER," +
            MADZ_YOUTUBEVIDEOID + " TEXT)";


    public DWMMadzMinzListDao(Context mContext) {

        // Gets the SQLite database from DWMDbHelper.getInstance using the app's DbConfiguration,
        // then passes it to DWMBaseDao together with the context.
        super(mContext, DWMDbHelper.getInstance(mContext, DWMSalsaApplication.DbConfiguration.getInstance(mContext)).getSQLiteDatabase());
    }

    @Override
    public int getInvalidateTime() {
        // Cache lifetime in milliseconds: 60000 is one minute, which isExpired adds to the saved
        // timestamp.
        return 60000;
    }

    @Override
    public String getPrimaryColumnName() {
        // The identifying column is the text _id, not the autoincrement __id.
        return VIDEOID;
    }

    @Override
    public DWMMadzMinzHolder fromCursor(Cursor mCursor) {

        DWMMadzMinzHolder mHolder = new DWMMadzMinzHolder();

        // An empty cursor yields a holder with default fields instead of failing on a read. A
        // non-empty cursor must already be positioned on a row, because only the current row is
        // read.
        if (mCursor.getCount() == 0) {
            return mHolder;
        }
        // Columns are looked up by name, so their order in the query does not matter, but each of
        // these columns must be in the projection. __id is read here although values never writes
        // it.
        mHolder.setId(mCursor.getLong(mCursor.getColumnIndex("__id")));
        mHolder.setmId(mCursor.getString(mCursor.getColumnIndex(VIDEOID)));
        mHolder.setmMadzId(mCursor.getString(mCursor.getColumnIndex(MADZ_VIDEOID)));
        mHolder.setmOrigin(mCursor.getString(mCursor.getColumnIndex(MADZ_ORIGN)));
        mHolder.setmThumbnail(mCursor.getString(mCursor.getColumnIndex(MADZ_THUMBNAIL)));
        mHolder.setmDuration(mCursor.getString(mCursor.getColumnIndex(MADZ_DURATION)));
        mHolder.setmDescription(mCursor.getString(mCursor.getColumnIndex(MADZ_DESCRITION)));
        mHolder.setmTitle(mCursor.getString(mCursor.getColumnIndex(MADZ_TITLE)));
        mHolder.setmJudgeRating(mCursor.getInt(mCursor.getColumnIndex(MADZ_JUDGE_RATING)));
        mHolder.setmUserRating(mCursor.getInt(mCursor.getColumnIndex(MADZ_USER_RATING)));
        mHolder.setmViews(mCursor.getInt(mCursor.getColumnIndex(MADZ_VIEWS)));
        mHolder.setmLikes(mCursor.getInt(mCursor.getColumnIndex(MADZ_LIKES)));

        return mHolder;

    }

    @Override
    public ContentValues values(DWMMadzMinzHolder mDatabaseBean) {

        // __id is left out so that SQLite assigns it on insert, while VIDEOID carries the holder's
        // own id.
        ContentValues mContentValues = new ContentValues();

        mContentValues.put(VIDEOID, mDatabaseBean.getmId());
        mContentValues.put(MADZ_VIDEOID, mDatabaseBean.getmMadzId());
        mContentValues.put(MADZ_ORIGN, mDatabaseBean.getmOrigin());
        mContentValues.put(MADZ_THUMBNAIL, mDatabaseBean.getmThumbnail());
        mContentValues.put(MADZ_DURATION, mDatabaseBean.getmDuration());
        mContentValues.put(MADZ_DESCRITION, mDatabaseBean.getmDescription());
        mContentValues.put(MADZ_TITLE, mDatabaseBean.getmTitle());
        mContentValues.put(MADZ_JUDGE_RATING, mDatabaseBean.getmJudgeRating());
        mContentValues.put(MADZ_USER_RATING, mDatabaseBean.getmUserRating());
        mContentValues.put(MADZ_LIKES, mDatabaseBean.getmLikes());
        mContentValues.put(MADZ_VIEWS, mDatabaseBean.getmViews());
        mContentValues.put(MADZ_YOUTUBEVIDEOID, mDatabaseBean.getmYoutubeVideoId());

        return mContentValues;
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    @Override
    public boolean isValid(String mAlias, String mValue) {
        return super.isValid(mAlias, mValue);
    }

    @Override
    public boolean isExpired(Context mContext) {
        // Reads the saved time under DWMGuruDao's class name, which is the key updateTime writes,
        // defaulting to 0 when nothing is saved, so a first call reports expired.
        long storedValue = DWMPrefUtils.getInstance().getPrefLong(DWMGuruDao.class.getName(), 0);
        // The comparison is strict: a stored 10000 gives 70000, so the data counts as expired from
        // 70001 on, not at 70000.
        return storedValue + getInvalidateTime() < System.currentTimeMillis();
    }

    @Override
    public void updateTime(Context context) {
        // Stamps the current time under the same DWMGuruDao key that isExpired reads, restarting
        // the one-minute window; any other code using that key shares this timestamp.
        DWMPrefUtils.getInstance(context).editPrefLong(DWMGuruDao.class.getName(), System.currentTimeMillis());
    }
}
