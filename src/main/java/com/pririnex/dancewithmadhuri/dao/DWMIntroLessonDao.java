/*
 * Maps intro-lesson rows between the SQLite table table_intro_lesson and DWMIntroLessonHolder
 * objects, using the database from the shared DWMDbHelper instance. fromCursor and values convert
 * one row in each direction. getLessonIntroQuery builds a select by lesson id. isExpired and
 * updateTime keep a freshness stamp in preferences under this class's name, which gives the data a
 * 60-second lifetime.
 */
package com.pririnex.dancewithmadhuri.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.pririnex.dancewithmadhuri.DWMSalsaApplication;
import com.pririnex.dancewithmadhuri.db.DWMDbHelper;
import com.pririnex.dancewithmadhuri.holders.DWMIntroLessonHolder;
import com.pririnex.dancewithmadhuri.updatePattern.DWMDataListener;
import com.pririnex.dancewithmadhuri.utils.DWMPrefUtils;

public class DWMIntroLessonDao extends DWMBaseDao<DWMIntroLessonHolder> implements DWMDataListener{

	public static final String TABLE_NAME = "table_intro_lesson";

	/**
	 * The text column named _id holds the unique intro id and is the column getPrimaryColumnName
	 * reports; the autoincrement row key is the separate column __id.
	 */
	public static final String INTRO_ID = "_id";
	public static final String LESSON_ID = "lesson_id";
	public static final String LESSON_ORDER = "order_type";
	public static final String LESSON_TITLE = "title";

	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("

			+ "__id" + " INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ INTRO_ID + " TEXT UNIQUE,"
			+ LESSON_ID + " TEXT ,"
			+ LESSON_ORDER + " INTEGER,"
			+ LESSON_TITLE + " TEXT)";

	public DWMIntroLessonDao(Context context) {
		super(context, DWMDbHelper.getInstance(context,
				DWMSalsaApplication.DbConfiguration.getInstance(context)).getSQLiteDatabase());
	}

	@Override
	public boolean isExpired(Context context) {

		long millis = DWMPrefUtils.getInstance().getPrefLong(DWMIntroLessonDao.class.getName(), 0);

		// The data is expired when the stored stamp plus 60000 ms lies before now. A missing stamp
		// reads as 0, so the first check always counts as expired. Example: stamp 1,000,000 and
		// now 1,070,000 gives 1,060,000 < 1,070,000, so the result is true.
		if(millis + getInvalidateTime() < System.currentTimeMillis()){
			return true;
		}
		return false;
	}

	@Override
	public void updateTime(Context context) {
		DWMPrefUtils.getInstance(context).editPrefLong(DWMIntroLessonDao.class.getName(), System.currentTimeMillis());

	}

	@Override
	public boolean isValid(String columnName, String data) {
		return super.isValid(columnName, data);
	}

	@Override
	public int getInvalidateTime() {
		return 60000;
	}

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}

	@Override
	public String getPrimaryColumnName() {
		return INTRO_ID;
	}

	@Override
	public DWMIntroLessonHolder fromCursor(Cursor cursor) {

		DWMIntroLessonHolder holder = new DWMIntroLessonHolder();

		// An empty cursor yields a holder with no fields set; otherwise the cursor must already
		// sit on a row.
		if(cursor.getCount() == 0){
			return holder;
		}
		holder.setId(cursor.getLong(cursor.getColumnIndex("__id")));
		holder.setmIntroId(cursor.getString(cursor.getColumnIndex(INTRO_ID)));
		holder.setmLessonId(cursor.getString(cursor.getColumnIndex(LESSON_ID)));
		holder.setMiOrder(cursor.getInt(cursor.getColumnIndex(LESSON_ORDER)));
		holder.setmTitle(cursor.getString(cursor.getColumnIndex(LESSON_TITLE)));
		return holder;
	}

	@Override
	public ContentValues values(DWMIntroLessonHolder item) {

		ContentValues val = new ContentValues();

		val.put(INTRO_ID, item.getmIntroId());
		val.put(LESSON_ID, item.getmLessonId());
		val.put(LESSON_ORDER, item.getMiOrder());
		val.put(LESSON_TITLE, item.getmTitle());

		return val;
	}

	/**
	 * String.valueOf turns a null id into the text null, so a null id matches rows whose lesson_id
	 * is that string. A quote inside the id is doubled, so a'b is sent as 'a''b'.
	 */
	public String getLessonIntroQuery(String lessonID){

		// the id is escaped as a SQL string literal
		return "Select * from "+TABLE_NAME+" where "+ LESSON_ID+" = "+DatabaseUtils.sqlEscapeString(String.valueOf(lessonID));
	}
	
	
}
