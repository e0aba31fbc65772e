/*
 * Stores and reads album titles in album_titles_dao through DWMBaseDao. Each row holds only a
 * title besides SQLite's autoincrement __id. The cache timer is kept in preferences under this
 * class's name and lasts one minute.
 */
package com.pririnex.dancewithmadhuri.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.pririnex.dancewithmadhuri.DWMSalsaApplication;
import com.pririnex.dancewithmadhuri.db.DWMDbHelper;
import com.pririnex.dancewithmadhuri.holders.DWMAlbumListHolder;
import com.pririnex.dancewithmadhuri.updatePattern.DWMDataListener;
import com.pririnex.dancewithmadhuri.utils.DWMPrefUtils;

public class DWMProfileAlbumListDao extends DWMBaseDao<DWMAlbumListHolder> implements DWMDataListener {

    public static final String TABLE_NAME = "album_titles_dao";

    public static final String ALBUM_TITLE = "album_title";

    /**
     * The table has a single data column with no UNIQUE constraint, so the same title can be
     * stored more than once.
     */
    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME +
            "(" + "__id" + " INTEGER" + " PRIMARY KEY AUTOINCREMENT," +
            ALBUM_TITLE + " Text)";


    public DWMProfileAlbumListDao(Context mContext) {
        super(mContext, DWMDbHelper.getInstance(mContext, DWMSalsaApplication.DbConfiguration.getInstance(mContext)).getSQLiteDatabase());
    }

    @Override
    public int getInvalidateTime() {

        // One minute in milliseconds, which isExpired adds to the saved timestamp.
        return 60000;
    }

    @Override
    public String getPrimaryColumnName() {
        // The album title itself is the identifying column.
        return ALBUM_TITLE;
    }

    @Override
    public DWMAlbumListHolder fromCursor(Cursor mCursor) {

        DWMAlbumListHolder mHolder = new DWMAlbumListHolder();

        // An empty cursor gives a holder with default fields; otherwise the current row is read.
        if (mCursor.getCount() == 0) {
            return mHolder;
        }

        mHolder.setId(mCursor.getLong(mCursor.getColumnIndex("__id")));
        mHolder.setAlbumTitle(mCursor.getString(mCursor.getColumnIndex(ALBUM_TITLE)));

        return mHolder;
    }

    @Override
    public ContentValues values(DWMAlbumListHolder mDatabaseBean) {

        ContentValues mValue = new ContentValues();

        // Only the title is written; SQLite supplies __id.
        mValue.put(ALBUM_TITLE, mDatabaseBean.getAlbumTitle());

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
        // Defaults to 0 when no time has been saved, so the first check reports expired. Expiry
        // arrives once the clock passes the stored time plus 60000.
        long storedValue = DWMPrefUtils.getInstance().getPrefLong(DWMProfileAlbumListDao.class.getName(), 0);
        return storedValue + getInvalidateTime() < System.currentTimeMillis();
    }

    @Override
    public void updateTime(Context context) {
        DWMPrefUtils.getInstance(context).editPrefLong(DWMProfileAlbumListDao.class.getName(), System.currentTimeMillis());
    }
}
