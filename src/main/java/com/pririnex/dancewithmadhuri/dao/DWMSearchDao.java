/*
 * Stores search entries, each a category plus a query string, in their own SQLite table on the
 * shared database, and converts between those rows and search holders. values() writes only the
 * two text columns, while __id comes from autoincrement; fromCursor() reads the current row back.
 * The preference timestamp kept by updateTime() and checked by isExpired() marks the data stale
 * after one minute.
 */
package com.pririnex.dancewithmadhuri.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.pririnex.dancewithmadhuri.DWMSalsaApplication;
import com.pririnex.dancewithmadhuri.db.DWMDbHelper;
import com.pririnex.dancewithmadhuri.holders.DWMSearchHolder;
import com.pririnex.dancewithmadhuri.updatePattern.DWMDataListener;
import com.pririnex.dancewithmadhuri.utils.DWMPrefUtils;

public class DWMSearchDao extends
		DWMBaseDao<DWMSearchHolder> implements DWMDataListener {

	public static final String TABLE_NAME = "table_search";
	public static final String SRCH_QUERY = "query";
	public static final String SRCH_CATAGORY = "category";
	
	

	/**
	 * There is no uniqueness constraint, so the same query and category can be stored more than
	 * once; rows are told apart only by __id.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(__id"
			+ " INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ SRCH_CATAGORY + " TEXT ,"
			+ SRCH_QUERY + " TEXT )";


	public DWMSearchDao(Context context) {
		super(context, DWMDbHelper.getInstance(context,
				DWMSalsaApplication.DbConfiguration.getInstance(context)).getSQLiteDatabase());
	}


	@Override
	public boolean isExpired(Context context) {
		long min = DWMPrefUtils.getInstance().getPrefLong(
				DWMSearchDao.class.getName(), 0);
		long max = min + getInvalidateTime();
		if (max < System.currentTimeMillis()) {
			return true;
		}
		return false;
	}

	@Override
	public int getInvalidateTime() {
		return (1 * 60 * 1000);
	}

	@Override
	public void updateTime(Context context) {
		DWMPrefUtils.getInstance(context).editPrefLong(
				DWMSearchDao.class.getName(),
				System.currentTimeMillis());
	}
	
	@Override
	public String getTableName()
	{
		return TABLE_NAME;
	}
	
	@Override
	public String getPrimaryColumnName()
	{
		// The autoincrement __id is the key here, since neither stored column is unique.
		return "__id";
	}

	@Override
	public DWMSearchHolder fromCursor(Cursor cursor) {
		DWMSearchHolder item = new DWMSearchHolder();
		// An empty cursor gives a blank holder. Otherwise the current row is read, so the caller
		// must already have moved the cursor onto one.
		if (cursor.getCount() == 0) {
			return item;
		}
		item.setId(cursor.getLong(cursor.getColumnIndex("__id")));
		item.setCatagory(cursor.getString(cursor.getColumnIndex(SRCH_CATAGORY)));
		item.setQuery(cursor.getString(cursor.getColumnIndex(SRCH_QUERY)));

		return item;
	}


	@Override
	public ContentValues values(DWMSearchHolder t) {
		ContentValues values = new ContentValues();
		values.put(SRCH_CATAGORY, t.getCatagory());
		values.put(SRCH_QUERY, t.getQuery());
		return values;
	}

	@Override
	public boolean isValid(String query, String cat)
	{
		return super.isValid(query,cat);
	}

	public String fetchAllQuery()
	{
		// Returns every stored search row; with no ORDER BY, the row order is not guaranteed.
		return "Select * from " + DWMSearchDao.TABLE_NAME;
	}


}
