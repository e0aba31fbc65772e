/*
 * Maps dance style rows between the table_dance_styles SQLite table and DWMDanceStyleHolder
 * objects for the generic base DAO, which receives its database from DWMDbHelper in the
 * constructor. fromCursor and values are the two directions of that mapping. getDanceStylesQuery
 * builds the SQL that selects one dance type. isExpired and updateTime share a long value that
 * DWMPrefUtils keeps under this class name, which gives cached rows a one minute lifetime.
 */
package com.pririnex.dancewithmadhuri.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.pririnex.dancewithmadhuri.DWMSalsaApplication;
import com.pririnex.dancewithmadhuri.db.DWMDbHelper;
import com.pririnex.dancewithmadhuri.holders.DWMDanceStyleHolder;
import com.pririnex.dancewithmadhuri.utils.DWMPrefUtils;

/**
 * Dao class for Dance Style
 */
public class DWMDanceStylesDao extends DWMBaseDao<DWMDanceStyleHolder> {
	
	public static final String TABLE_NAME = "table_dance_styles";
	
	/**
	 * Each row gets an autoincrement __id as its key, while the _id text column has no UNIQUE
	 * constraint, so the same _id may appear in more than one row.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(__id INTEGER PRIMARY KEY AUTOINCREMENT, " +
			"_id" + " TEXT" + " ,"  +			// id 
			"danceStyle" + " TEXT" + ", "+			// danceStyle 
			"danceWikiPath" + " TEXT" + ", "+		// danceWikiPath
			"image" + " TEXT" + ", " +				// image
			"category_id" + " TEXT" + ", " +		// category_id
			"dance_type" + " TEXT" + " )"			// dance_type
			;
	
	
	public static final String STR_ID = "_id";
	public static final String STR_DANCE_STYLE = "danceStyle";
	public static final String STR_DANCE_WIKI_PATH = "danceWikiPath";
	public static final String STR_IMAGE = "image";
	public static final String STR_CATEGORY_ID = "category_id";
	public static final String STR_DANCE_TYPE = "dance_type";
	
	public DWMDanceStylesDao(Context context) {
		super(
				context,
				DWMDbHelper.getInstance(context, DWMSalsaApplication.DbConfiguration.getInstance(context)).getSQLiteDatabase());
	}
	
	/**
	 * sqlEscapeString wraps the value in single quotes and doubles any quote inside it, so "Latin"
	 * gives select * from table_dance_styles where dance_type = 'Latin'; a null type becomes the
	 * text 'null' through String.valueOf.
	 */
	public static String getDanceStylesQuery(String danceType){
		
		return "select * from " + TABLE_NAME + " where " +STR_DANCE_TYPE + " = " + DatabaseUtils.sqlEscapeString(String.valueOf(danceType));
	}
	
	@Override
	public String getTableName() {
		return TABLE_NAME;
	}
	
	@Override
	public boolean isExpired(Context context) {
		// A missing value reads as 0, so this is true until updateTime has run; after a save at
		// 1,000,000 ms it stays false until the clock passes 1,060,000 ms.
		if (DWMPrefUtils.getInstance(DWMSalsaApplication.getContext()).getPrefLong(DWMDanceStylesDao.class.getName(), 0) + getInvalidateTime()
				< System.currentTimeMillis()) {
			return true;
		} else {
			return false;
		}
	}
	
	@Override
	public int getInvalidateTime() {
		
		return 1*1000*60; //1minutes
	}
	
	@Override
	public void updateTime(Context context) {
		DWMPrefUtils.getInstance(context).editPrefLong(DWMDanceStylesDao.class.getName(),
				System.currentTimeMillis());
	}

	@Override
	public String getPrimaryColumnName() {
		return "__id";
	}

	@Override
	public DWMDanceStyleHolder fromCursor(Cursor cursor) {
		// Reads only the row the cursor is already on; moving the cursor is up to the caller.
		DWMDanceStyleHolder holder = new DWMDanceStyleHolder() ;
		holder.setDanceId(cursor.getString(cursor.getColumnIndex(STR_ID)));
		holder.setDanceStyle(cursor.getString(cursor.getColumnIndex(STR_DANCE_STYLE)));
		holder.setDanceWikiPath(cursor.getString(cursor.getColumnIndex(STR_DANCE_WIKI_PATH)));
		holder.setImage(cursor.getString(cursor.getColumnIndex(STR_IMAGE)));
		holder.setCategoryId(cursor.getString(cursor.getColumnIndex(STR_CATEGORY_ID)));
		holder.setDanceType(cursor.getString(cursor.getColumnIndex(STR_DANCE_TYPE)));
		return holder;
			
					
	}

	@Override
	public ContentValues values(DWMDanceStyleHolder object) {
		ContentValues values = new ContentValues();
		values.put(STR_ID, object.getId());
		values.put(STR_DANCE_STYLE, object.getDanceStyle());
		values.put(STR_DANCE_WIKI_PATH, object.getDanceWikiPath());
		values.put(STR_IMAGE, object.getImage());
		values.put(STR_CATEGORY_ID, object.getCategoryId());
		values.put(STR_DANCE_TYPE, object.getDanceType());
		return values;
	}

	
	@Override
	public boolean isValid(String oldValue, String newValue) {
		// Returns false for every pair of values, whatever they hold.
		return false;
	}

}
