/*
 * Maps photo rows between table_phot_album_list and DWMPhotHolder for DWMBaseDao. Each row records
 * a photo's album title, image and thumbnail paths, counts, title and type. fromCursor and values
 * convert in opposite directions, with every column addressed by name. isExpired and updateTime
 * share one preference key, this class's name, and because the lifetime is zero, each stamp goes
 * stale almost at once.
 */
package com.pririnex.dancewithmadhuri.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.pririnex.dancewithmadhuri.DWMSalsaApplication;
import com.pririnex.dancewithmadhuri.db.DWMDbHelper;
import com.pririnex.dancewithmadhuri.holders.DWMPhotHolder;
import com.pririnex.dancewithmadhuri.updatePattern.DWMDataListener;
import com.pririnex.dancewithmadhuri.utils.DWMPrefUtils;

public class DWMProfilePhotoDao extends DWMBaseDao<DWMPhotHolder> implements DWMDataListener {

    public static final String TABLE_NAME = "table_phot_album_list";

    public static final String PHOTO_ID = "photoId";

    public static final String ALBUMTITLE = "albumTitle";

    public static final String DESCRIPTION = "description";

    public static final String IMAGE = "image";

    public static final String LIKE_COUNT = "likeCount";

    public static final String VIEW_COUNT = "viewCount";

    public static final String TITLE = "title";

    public static final String TYPE = "type";

    public static final String THUMBNAIL = "thumbnail";

    /**
     * photoId is the UNIQUE text key. The column order here differs from that in values and
     * fromCursor, which does no harm because all access is by column name.
     */
    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME +
            "(" + "__id" + " INTEGER" + " PRIMARY KEY AUTOINCREMENT," +
            PHOTO_ID + " TEXT UNIQUE," + ALBUMTITLE + " TEXT," + DESCRIPTION +
            " TEXT," + IMAGE + " TEXT," + THUMBNAIL + " Text," + LIKE_COUNT + " INTEGER," +
            VIEW_COUNT + " INTEGER," + TITLE + " TEXT," + TYPE + " Text)";


    public DWMProfilePhotoDao(Context mContext) {
        // Gets the database from DWMDbHelper with the app's DbConfiguration and passes it to
        // DWMBaseDao with the context.
        super(mContext, DWMDbHelper.getInstance(mContext, DWMSalsaApplication.DbConfiguration.getInstance(mContext)).getSQLiteDatabase());
    }

    @Override
    public int getInvalidateTime() {
        // A zero lifetime makes isExpired true once even one millisecond has passed since
        // updateTime.
        return 0;
    }

    @Override
    public String getPrimaryColumnName() {
        // Photos are identified by the UNIQUE photoId rather than the autoincrement __id.
        return PHOTO_ID;
    }

    @Override
    public DWMPhotHolder fromCursor(Cursor mCursor) {

        DWMPhotHolder mHolder = new DWMPhotHolder();

        // An empty cursor yields a holder with default fields. Otherwise the cursor must already
        // be on a row, because only that row is read.
        if (mCursor.getCount() == 0) {
            return mHolder;
        }

        // Each column is looked up by name, so the query must project all of them, __id included.
        mHolder.setId(mCursor.getLong(mCursor.getColumnIndex("__id")));
        mHolder.setPhotoId(mCursor.getString(mCursor.getColumnIndex(PHOTO_ID)));
        mHolder.setAlbumTitle(mCursor.getString(mCursor.getColumnIndex(ALBUMTITLE)));
        mHolder.setDescription(mCursor.getString(mCursor.getColumnIndex(DESCRIPTION)));
        mHolder.setImage(mCursor.getString(mCursor.getColumnIndex(IMAGE)));
        mHolder.setmLikeCount(mCursor.getInt(mCursor.getColumnIndex(LIKE_COUNT)));
        mHolder.setmViewCount(mCursor.getInt(mCursor.getColumnIndex(VIEW_COUNT)));
        mHolder.setTitle(mCursor.getString(mCursor.getColumnIndex(TITLE)));
        mHolder.setType(mCursor.getString(mCursor.getColumnIndex(TYPE)));
        mHolder.setThumbnail(mCursor.getString(mCursor.getColumnIndex(THUMBNAIL)));

        return mHolder;
    }

    @Override
    public ContentValues values(DWMPhotHolder mDatabaseBean) {

        // __id is left out so that SQLite assigns it; the remaining nine columns are copied
        // straight from the holder.
        ContentValues mContentValues = new ContentValues();

        mContentValues.put(PHOTO_ID, mDatabaseBean.getPhotoId());
        mContentValues.put(ALBUMTITLE, mDatabaseBean.getAlbumTitle());
        mContentValues.put(DESCRIPTION, mDatabaseBean.getDescription());
        mContentValues.put(IMAGE, mDatabaseBean.getImage());
        mContentValues.put(LIKE_COUNT, mDatabaseBean.getmLikeCount());
        mContentValues.put(VIEW_COUNT, mDatabaseBean.getmViewCount());
        mContentValues.put(TITLE, mDatabaseBean.getTitle());
        mContentValues.put(TYPE, mDatabaseBean.getType());
        mContentValues.put(THUMBNAIL, mDatabaseBean.getThumbnail());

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
        // Reads the saved time under this class's name, defaulting to 0. A stored 2000 checked at
        // 2001 gives 2000 < 2001, so the data is expired.
        long storedValue = DWMPrefUtils.getInstance().getPrefLong(DWMProfilePhotoDao.class.getName(), 0);
        return storedValue + getInvalidateTime() < System.currentTimeMillis();
    }

    @Override
    public void updateTime(Context context) {
        // Stamps the current time under the key that isExpired reads.
        DWMPrefUtils.getInstance(context).editPrefLong(DWMProfilePhotoDao.class.getName(), System.currentTimeMillis());
    }
}
