/*
 * Maps lesson holders to and from rows of a SQLite table of quick-start videos, and builds the SQL
 * that reads lessons by tag. Each lesson is one row keyed by a unique lesson id. The constructor
 * takes the shared database from the helper singleton. values() turns a holder into column values
 * for writing, and fromCursor() turns the cursor's current row back into a holder, converting the
 * paid flag between boolean and integer. updateTime() writes a timestamp to preferences under this
 * class's name, and isExpired() uses it to report when the cached rows are more than a minute old.
 */
package com.pririnex.dancewithmadhuri.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.pririnex.dancewithmadhuri.DWMSalsaApplication;
import com.pririnex.dancewithmadhuri.db.DWMDbHelper;
import com.pririnex.dancewithmadhuri.holders.DWMLessonHolder;
import com.pririnex.dancewithmadhuri.updatePattern.DWMDataListener;
import com.pririnex.dancewithmadhuri.utils.DWMBooleanUtils;
import com.pririnex.dancewithmadhuri.utils.DWMPrefUtils;

public class DWMQuickStartVideoDao extends
		DWMBaseDao<DWMLessonHolder> implements DWMDataListener {

	public static final String TABLE_NAME = "table_quck_strt_vid";
	public static final String LV_TAGS = "tags";
	public static final String LES_ID = "lesson_id";
	public static final String LES_CATAGORY = "uiCategory";
	public static final String LES_TYPE = "lessonType";
	public static final String LES_NM = "lessonName";
	public static final String LES_DESC = "lesson_desc";
	public static final String LES_DANCE_STYLE = "danceStyle";
	public static final String LES_GURU = "guru";
	public static final String LES_SKILL_LVL = "skillLevel";
	public static final String LES_PAID = "paid";
	public static final String LES_IMG = "lessonImage";



	/**
	 * __id is the autoincrement row id that fromCursor reads back. lesson_id is UNIQUE, so two
	 * rows cannot share a lesson, and paid is stored as an integer flag.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME+ "(__id"
			+ " INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ LES_ID + " TEXT UNIQUE,"
			+ LES_DESC + " TEXT ," 
			+ LES_SKILL_LVL + " TEXT ," 
			+ LES_IMG + " TEXT ," 
			+ LES_TYPE + " TEXT ," 
			+ LES_NM + " TEXT ," 
			+ LES_GURU + " TEXT ," 
			+ LES_DANCE_STYLE + " TEXT ," 
			+ LES_CATAGORY + " TEXT ,"
			+ LV_TAGS + " TEXT ,"
			+ LES_PAID + " INTEGER )";


	public DWMQuickStartVideoDao(Context context) {
		super(context, DWMDbHelper.getInstance(context,
				DWMSalsaApplication.DbConfiguration.getInstance(context)).getSQLiteDatabase());
	}


	@Override
	public boolean isExpired(Context context) {
		// The last refresh time is read under this class's name and defaults to 0 when never
		// saved. That gives max 60000, so the cache counts as expired on first use. With a stored
		// 1,000,000 ms, max is 1,060,000 and any later clock reading returns true.
		long min = DWMPrefUtils.getInstance().getPrefLong(
				DWMQuickStartVideoDao.class.getName(), 0);
		long max = min + getInvalidateTime();
		if (max < System.currentTimeMillis()) {
			return true;
		}
		return false;
	}

	@Override
	public int getInvalidateTime() {
		// One minute in milliseconds: 1 * 60 * 1000 = 60000.
		return (1 * 60 * 1000);
	}

	@Override
	public void updateTime(Context context) {
		DWMPrefUtils.getInstance(context).editPrefLong(
				DWMQuickStartVideoDao.class.getName(),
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
		// The unique lesson_id, not __id, is reported as this table's key column.
		return LES_ID;
	}


	@Override
	public DWMLessonHolder fromCursor(Cursor cursor) {
		DWMLessonHolder item = new DWMLessonHolder();
		// A cursor with no rows yields a blank holder. Otherwise the cursor must already sit on a
		// row and contain every column read below, as a Select * on this table does.
		if (cursor.getCount() == 0) {
			return item;
		}
		item.setId(cursor.getLong(cursor.getColumnIndex("__id")));
		item.setmId(cursor.getString(cursor.getColumnIndex(LES_ID)));
		item.setmDanceStyle(cursor.getString(cursor.getColumnIndex(LES_DANCE_STYLE)));
		item.setmLessonDesc(cursor.getString(cursor.getColumnIndex(LES_DESC)));
		item.setmLessonImg(cursor.getString(cursor.getColumnIndex(LES_IMG)));
		item.setmLessonNm(cursor.getString(cursor.getColumnIndex(LES_NM)));
		item.setmSkillLvl(cursor.getString(cursor.getColumnIndex(LES_SKILL_LVL)));
		item.setmGuru(cursor.getString(cursor.getColumnIndex(LES_GURU)));
		item.setmLessonType(cursor.getString(cursor.getColumnIndex(LES_TYPE)));
		item.setmUiCatagory(cursor.getString(cursor.getColumnIndex(LES_CATAGORY)));
		item.setmTags(cursor.getString(cursor.getColumnIndex(LV_TAGS)));
		item.setmPaid(DWMBooleanUtils.intToBool(cursor.getInt(cursor.getColumnIndex(LES_PAID))));
		return item;
	}


	@Override
	public ContentValues values(DWMLessonHolder t) {
		ContentValues values = new ContentValues();
		values.put(LES_ID, t.getmId());
		values.put(LES_DANCE_STYLE, t.getmDanceStyle());
		values.put(LES_DESC, t.getmLessonDesc());
		values.put(LES_IMG, t.getmLessonImg());
		values.put(LES_NM, t.getmLessonNm());
		values.put(LES_SKILL_LVL, t.getmSkillLvl());
		values.put(LES_GURU, t.getmGuru());
		values.put(LES_TYPE, t.getmLessonType());
		values.put(LES_CATAGORY, t.getmUiCatagory());
		values.put(LV_TAGS, t.getmTags());
		// Paid goes through boolToInt to match the INTEGER column and the intToBool read in
		// fromCursor. __id is left out so SQLite assigns it.
		values.put(LES_PAID, DWMBooleanUtils.boolToInt(t.getmPaid()));
		return values;
	}

	public String getAllVideos(String tag)
	{
		// Matches the tags column exactly. Embedded double quotes are doubled so the tag stays one
		// quoted token, e.g. a"b becomes "a""b". A null tag becomes the text null through
		// String.valueOf.
		return "Select * from " + DWMQuickStartVideoDao.TABLE_NAME + " where " + LV_TAGS + " = "+ "\"" + String.valueOf(tag).replace("\"", "\"\"")+"\"";
	}


}
