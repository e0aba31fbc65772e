/*
 * Maps quick-start entries between table_quck_strt and DWMQuckStartHolder for DWMBaseDao. Each
 * entry holds an id, image path, title, query, tag and a further text value. fromCursor reads a
 * row into a holder, and values writes a holder's fields back, with the image path passing through
 * differently named holder accessors in each direction. A one-minute cache timer is kept in
 * preferences under this class's name.
 */
package com.pririnex.dancewithmadhuri.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.pririnex.dancewithmadhuri.DWMSalsaApplication;
import com.pririnex.dancewithmadhuri.db.DWMDbHelper;
import com.pririnex.dancewithmadhuri.holders.DWMQuckStartHolder;
import com.pririnex.dancewithmadhuri.updatePattern.DWMDataListener;
import com.pririnex.dancewithmadhuri.utils.DWMPrefUtils;

public class DWMQuckStartDao extends DWMBaseDao<DWMQuckStartHolder> implements DWMDataListener {

    public static final String TABLE_NAME = "table_quck_strt";

    public static final String QUCK_STRT_ID = "quck_strt_id";

    public static final String QUCK_STRT_IMAGE_PATH = "quck_imagePath";

    public static final String QUCK_STRT_TITLE = "quck_title";

    public static final String QUCK_STRT_QUERY = "quck_query";

    public static final String QUCK_STRT_TAG = "quck_tag";

    public static final String QUCK_STRT_V = "quck_v";

    /**
     * quck_strt_id is the UNIQUE text key, so a second entry with the same id violates the
     * constraint; the other columns are plain text.
     */
    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME +
            "(" + "__id" + " INTEGER" + " PRIMARY KEY AUTOINCREMENT," +
            QUCK_STRT_ID + " TEXT UNIQUE," + QUCK_STRT_IMAGE_PATH + " TEXT," + QUCK_STRT_TITLE + " Text," +
            QUCK_STRT_QUERY + " TEXT," + QUCK_STRT_TAG + " TEXT," + QUCK_STRT_V + " TEXT)";

    public DWMQuckStartDao(Context mContext) {

        // Gets the database from DWMDbHelper with the app's DbConfiguration and passes it to
        // DWMBaseDao together with the context.
        super(mContext, DWMDbHelper.getInstance(mContext, DWMSalsaApplication.DbConfiguration.getInstance(mContext)).getSQLiteDatabase());
    }

    @Override
    public int getInvalidateTime() {
        // One minute in milliseconds, which isExpired adds to the saved timestamp.
        return 60000;
    }

    @Override
    public String getPrimaryColumnName() {
        // Rows are identified by the autoincrement __id, a value SQLite assigns, rather than by
        // the UNIQUE quck_strt_id that values writes.
        return "__id";
    }

    @Override
    public DWMQuckStartHolder fromCursor(Cursor mCursor) {

        DWMQuckStartHolder mHolder = new DWMQuckStartHolder();

        // An empty cursor returns a holder with default fields. Otherwise the cursor must already
        // sit on a row, whose columns are read by name.
        if (mCursor.getCount() == 0) {
            return mHolder;
        }

        mHolder.setId(mCursor.getLong(mCursor.getColumnIndex("__id")));
        mHolder.setmId(mCursor.getString(mCursor.getColumnIndex(QUCK_STRT_ID)));
        mHolder.setmImage(mCursor.getString(mCursor.getColumnIndex(QUCK_STRT_IMAGE_PATH)));
        mHolder.setmTitle(mCursor.getString(mCursor.getColumnIndex(QUCK_STRT_TITLE)));
        mHolder.setmQuery(mCursor.getString(mCursor.getColumnIndex(QUCK_STRT_QUERY)));
        mHolder.setmTag(mCursor.getString(mCursor.getColumnIndex(QUCK_STRT_TAG)));
        mHolder.setmV(mCursor.getString(mCursor.getColumnIndex(QUCK_STRT_V)));

        return mHolder;
    }

    @Override
    public ContentValues values(DWMQuckStartHolder mDatabaseBean) {

        ContentValues mValue = new ContentValues();

        mValue.put(QUCK_STRT_ID, mDatabaseBean.getmId());
        // The image-path column is filled from getmImageBase, and fromCursor hands it back through
        // setmImage.
        mValue.put(QUCK_STRT_IMAGE_PATH, mDatabaseBean.getmImageBase());
        mValue.put(QUCK_STRT_TITLE, mDatabaseBean.getmTitle());
        mValue.put(QUCK_STRT_QUERY, mDatabaseBean.getmQuery());
        mValue.put(QUCK_STRT_TAG, mDatabaseBean.getmTag());
        mValue.put(QUCK_STRT_V, mDatabaseBean.getmV());

        return mValue;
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
        // Defaults to 0 when nothing has been saved, so the first check reports expired. A stored
        // 10000 stays fresh through 70000 and expires from 70001.
        long storedValue = DWMPrefUtils.getInstance().getPrefLong(DWMQuckStartDao.class.getName(), 0);
        return storedValue + getInvalidateTime() < System.currentTimeMillis();
    }

    @Override
    public void updateTime(Context context) {
        // Stamps the current time under this class's key, restarting the one-minute window that
        // isExpired checks.
        DWMPrefUtils.getInstance(context).editPrefLong(DWMQuckStartDao.class.getName(), System.currentTimeMillis());
    }
}
