/*
 * Maps dance guru entries between table_gurus and DWMGuruHolder, one row per guru_id. values and
 * fromCursor carry the dance style, name, wiki path and the foreground and background images. The
 * one-minute freshness check works like the event list's but uses its own preference key, this
 * class's name.
 */
package com.pririnex.dancewithmadhuri.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.pririnex.dancewithmadhuri.DWMSalsaApplication;
import com.pririnex.dancewithmadhuri.db.DWMDbHelper;
import com.pririnex.dancewithmadhuri.holders.DWMGuruHolder;
import com.pririnex.dancewithmadhuri.updatePattern.DWMDataListener;
import com.pririnex.dancewithmadhuri.utils.DWMPrefUtils;

public class DWMGuruDao extends DWMBaseDao<DWMGuruHolder> implements DWMDataListener {

	public final static String TABLE_NAME       = "table_gurus";

	public final static String GURU_ID          = "guru_id";
	public final static String GURU_DANCE_STYLE = "danceStyle";
	public final static String GURU_NAME       	= "name";
	public final static String GURU_WIKI_PATH  	= "danceWikiPath";
	public final static String GURU_IMAGE_FORE  = "image_fore";
	public final static String GURU_IMAGE_BACK  = "image_back";

	/**
	 * guru_id is UNIQUE. image_fore and image_back hold the holder's foreground and background
	 * images.
	 */
	public final static String CREATE_TABLE     = "CREATE TABLE IF NOT EXISTS "		+ TABLE_NAME + "("
													+ "__id"   							+ " INTEGER PRIMARY KEY AUTOINCREMENT,"
													+ GURU_ID	 				        + " TEXT UNIQUE,"
													+ GURU_DANCE_STYLE 		   			+ " TEXT,"
													+ GURU_NAME    						+ " TEXT,"
													+ GURU_WIKI_PATH       				+ " TEXT,"
													+ GURU_IMAGE_FORE    			    + " TEXT,"
													+ GURU_IMAGE_BACK 				 	+ " TEXT)";



	public DWMGuruDao(Context context){
		super(context, DWMDbHelper.getInstance(context, DWMSalsaApplication.DbConfiguration.getInstance(context)).getSQLiteDatabase());
	}

	@Override
	public boolean isExpired(Context context) {
		// A missing timestamp defaults to 0, so the data is expired until updateTime has run.
		// After that it stays fresh for 60,000 ms; for example, a stored time of 2,000,000 stays
		// fresh through 2,060,000.
		long	oTime	= DWMPrefUtils.getInstance(DWMSalsaApplication.getContext()).getPrefLong(DWMGuruDao.class.getName(), 0L);
		return (oTime + getInvalidateTime()) < System.currentTimeMillis() ;
	}

	@Override
	public int getInvalidateTime() {
		int invalidTimeInMillis = 1 * 60 * 1000;

		return invalidTimeInMillis;
	}

	@Override
	public void updateTime(Context context) {
		DWMPrefUtils.getInstance(context).editPrefLong(DWMGuruDao.class.getName(), System.currentTimeMillis());
	}

	@Override
	public boolean isValid(String columnName, String value) {
		// Delegates unchanged to the DWMBaseDao check.
		return super.isValid(columnName, value);
	}

	@Override
	public DWMGuruHolder fromCursor(Cursor cursor) {

		DWMGuruHolder obj = new DWMGuruHolder();
		// An empty cursor gives a blank holder instead of reaching the column reads.
		if (cursor.getCount() == 0) {
			return obj;
		}
		obj.setId(cursor.getLong(cursor.getColumnIndex("__id")));
		obj.setmDanceStyle(cursor.getString(cursor.getColumnIndex(GURU_DANCE_STYLE)));
		obj.setmGuruId(cursor.getString(cursor.getColumnIndex(GURU_ID)));
		obj.setmForegroundImg(cursor.getString(cursor.getColumnIndex(GURU_IMAGE_FORE)));
		obj.setmBackgroundImg(cursor.getString(cursor.getColumnIndex(GURU_IMAGE_BACK)));
		obj.setmGuruName(cursor.getString(cursor.getColumnIndex(GURU_NAME)));
		obj.setmWikiPath(cursor.getString(cursor.getColumnIndex(GURU_WIKI_PATH)));

		return obj;
	}

	@Override
	public ContentValues values(DWMGuruHolder object) {
		ContentValues values = new ContentValues();
		values.put(GURU_DANCE_STYLE,object.getmDanceStyle());
		values.put(GURU_ID, object.getmGuruId());
		// image_fore takes the foreground image and image_back the background one, the same
		// pairing that fromCursor reads back into the holder.
		values.put(GURU_IMAGE_FORE,object.getForeGroundImg());
		values.put(GURU_IMAGE_BACK,object.getBackGroundImg());
		values.put(GURU_NAME,object.getmGuruName());
		values.put(GURU_WIKI_PATH,object.getmWikiPath());
		return values;
	}

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}

    @Override
    public String getPrimaryColumnName() {
        // Reports the UNIQUE guru_id as the key column to the base DAO.
        return GURU_ID;
    }

}
