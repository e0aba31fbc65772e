/*
 * Caches menu categories in a local table mapped to DWMMenuHolder. Static helpers build SQL
 * strings for all categories or for those of one menu type, for use with the base rawQuery.
 * Entries are keyed by the autoincrement "__id", and freshness is a one-minute window measured
 * from a timestamp stored in preferences under this class's name.
 */
package com.pririnex.dancewithmadhuri.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.pririnex.dancewithmadhuri.DWMSalsaApplication;
import com.pririnex.dancewithmadhuri.db.DWMDbHelper;
import com.pririnex.dancewithmadhuri.holders.DWMMenuHolder;
import com.pririnex.dancewithmadhuri.utils.DWMPrefUtils;

public class DWMCategoryDao extends DWMBaseDao<DWMMenuHolder>{

	public static final String TABLE_NAME = "table_catagories";

	public static final String STR_CATEGORY = "category";
	public static final String STR_ID = "_id";
	public static final String STR_TYPE = "type";
	public static final String STR_DANCE_STYLES = "danceStyles";

	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_NAME + "(" + "__id"
			+ " INTEGER PRIMARY KEY AUTOINCREMENT, " + STR_ID + " TEXT ,"
			+ STR_CATEGORY + " TEXT, " + STR_DANCE_STYLES + " TEXT, " + STR_TYPE
			+ " TEXT)";


	public DWMCategoryDao(Context context) {
		super(context, DWMDbHelper.getInstance(context,
				DWMSalsaApplication.DbConfiguration.getInstance(context)).getSQLiteDatabase());
	}

	/**
	 * The value is quoted as an SQL literal: a menuType of menu'x yields where type = 'menu''x',
	 * and null becomes the text 'null'.
	 */
	public static String getCategoriesByMenuType(String menuType) {
		final StringBuilder builder = new StringBuilder();
		// quotes are doubled so the value stays inside the SQL string literal
		builder.append("select * from ").append(TABLE_NAME).append(" ")
				.append(" where ").append(STR_TYPE).append(" = '")
				.append(String.valueOf(menuType).replace("'", "''")).append("'");
		return builder.toString();
	}

	public static String getCategoriesQuery() {
		return "select * from " + TABLE_NAME;
	}
	@Override
	public int getInvalidateTime() {
		return DWMBaseDao.TIME_DEFAULT;
	}

	@Override
	public boolean isExpired(Context context) {
		// Reads the stamp through the application context rather than the argument. With
		// TIME_DEFAULT, a stamp of 10000 stays fresh until the current time passes 70000.
		return (DWMPrefUtils.getInstance(DWMSalsaApplication
				.getContext()).getPrefLong(DWMCategoryDao.class.getName(),
				0L)
				+ getInvalidateTime() < System.currentTimeMillis()) ? true
				: false;
	}
	@Override
	public void updateTime(Context context) {
		DWMPrefUtils.getInstance(context).editPrefLong(DWMCategoryDao.class.getName(),
				System.currentTimeMillis());
	}

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}

	@Override
	public String getPrimaryColumnName() {
		// The local row key, not the text "_id", so findByPrimaryKey, exists and delete match on
		// "__id".
		return "__id";
	}

	@Override
	public DWMMenuHolder fromCursor(Cursor cursor) {
		// Unlike the other mappers here, "__id" is not copied to the holder and an empty cursor is
		// not checked, so the caller must position the cursor on a row.
		DWMMenuHolder category = new DWMMenuHolder();
		category.setCategoryId(cursor.getString(cursor.getColumnIndex(STR_ID)));
		category.setCategoryName(cursor.getString(cursor.getColumnIndex(STR_CATEGORY)));
		category.setType(cursor.getString(cursor.getColumnIndex(STR_TYPE)));
		category.setDanceStyles(cursor.getString(cursor.getColumnIndex(STR_DANCE_STYLES)));
		return category;
	}

	@Override
	public ContentValues values(DWMMenuHolder category) {
		final ContentValues values = new ContentValues();

		values.put(STR_ID, category.getCategoryId());
		values.put(STR_CATEGORY, category.getCategoryName());
		values.put(STR_TYPE, category.getType());
		values.put(STR_DANCE_STYLES, category.getDanceStyles());

		return values;
	}

	@Override
	public boolean isValid(String primaryKey, String value) {
		// Returns false for any arguments, without querying.
		return false;
	}

}
