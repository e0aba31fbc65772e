/*
 * Keeps job listings in table_jobs, keyed by the unique job_id, and maps them to and from
 * DWMJobHolder. Unlike the detail and applicant DAOs, it has no query builder of its own. Its
 * freshness stamp lives in preferences under DWMJobDao's class name, with a 60-second window.
 */
package com.pririnex.dancewithmadhuri.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.pririnex.dancewithmadhuri.DWMSalsaApplication;
import com.pririnex.dancewithmadhuri.db.DWMDbHelper;
import com.pririnex.dancewithmadhuri.holders.DWMJobHolder;
import com.pririnex.dancewithmadhuri.updatePattern.DWMDataListener;
import com.pririnex.dancewithmadhuri.utils.DWMPrefUtils;

public class DWMJobDao extends DWMBaseDao<DWMJobHolder> implements DWMDataListener{

	public static final String TABLE_NAME = "table_jobs";

	public static final String JOB_TITLE = "job_title";
	public static final String JOB_ID = "job_id";
	public static final String JOB_INSTITUTE = "job_institute";
	public static final String JOB_USER_ID = "job_user_id";
	public static final String JOB_USER_FIRST_NAME = "job_user_first_name";
	public static final String JOB_USER_LAST_NAME = "job_user_last_name";
	public static final String JOB_CREATION_TIMESTAMP = "job_creation_timestamp";
	public static final String JOB_USER_PROFILE_PIC = "job_user_profile_pic";
	
	

	/**
	 * job_creation_timestamp is declared TEXT, so it is kept as the string the holder gives and
	 * not as a number.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("

			+ "__id" + " INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ JOB_ID + " TEXT UNIQUE,"
			+ JOB_TITLE + " TEXT,"

			+ JOB_INSTITUTE + " TEXT,"
			+ JOB_USER_ID + " TEXT,"
			+ JOB_USER_FIRST_NAME + " TEXT,"
			+ JOB_USER_LAST_NAME + " TEXT,"
			+ JOB_CREATION_TIMESTAMP + " TEXT,"
			+ JOB_USER_PROFILE_PIC + " TEXT)";


	public DWMJobDao(Context context) {
		super(context, DWMDbHelper.getInstance(context,
				DWMSalsaApplication.DbConfiguration.getInstance(context)).getSQLiteDatabase());
	}

	@Override
	public boolean isExpired(Context context) {

		long millis = DWMPrefUtils.getInstance().getPrefLong(DWMJobDao.class.getName(), 0);

		// Example with the 60000 ms window: a stamp of 10,000 checked at 69,999 gives 70,000 <
		// 69,999, which is false, so the data is still fresh; checked at 70,001 it is expired.
		if(millis + getInvalidateTime() < System.currentTimeMillis()){
			return true;
		}
		return false;
	}

	@Override
	public void updateTime(Context context) {
		DWMPrefUtils.getInstance(context).editPrefLong(DWMJobDao.class.getName(), System.currentTimeMillis());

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
		// This DAO reports job_id as its primary column, not the autoincrement __id.
		return JOB_ID;
	}

	@Override
	public DWMJobHolder fromCursor(Cursor cursor) {

		DWMJobHolder holder = new DWMJobHolder();

		// An empty cursor returns a blank holder and does not throw. A non-empty cursor must be
		// positioned on a row first.
		if(cursor.getCount() == 0){
			return holder;
		}
		holder.setId(cursor.getLong(cursor.getColumnIndex("__id")));
		holder.setmJobTitle(cursor.getString(cursor.getColumnIndex(JOB_TITLE)));
		holder.setmJobId(cursor.getString(cursor.getColumnIndex(JOB_ID)));
		holder.setmJobInstitute(cursor.getString(cursor.getColumnIndex(JOB_INSTITUTE)));
		holder.setmJobUserID(cursor.getString(cursor.getColumnIndex(JOB_USER_ID)));
		holder.setmJobUserFirstName(cursor.getString(cursor.getColumnIndex(JOB_USER_FIRST_NAME)));
		holder.setmJobUserLastName(cursor.getString(cursor.getColumnIndex(JOB_USER_LAST_NAME)));
		holder.setmJobCreatedTimestamp(cursor.getString(cursor.getColumnIndex(JOB_CREATION_TIMESTAMP)));
		holder.setmJobUserProfilePic(cursor.getString(cursor.getColumnIndex(JOB_USER_PROFILE_PIC)));


		return holder;
	}

	@Override
	public ContentValues values(DWMJobHolder item) {

		ContentValues val = new ContentValues();

		// Keys are put by column name, so their order here need not follow CREATE_TABLE; __id is
		// left for SQLite to assign.
		val.put(JOB_TITLE, item.getmJobTitle());
		val.put(JOB_ID, item.getmJobId());
		val.put(JOB_INSTITUTE, item.getmJobInstitute());
		val.put(JOB_USER_ID, item.getmJobUserID());
		val.put(JOB_USER_FIRST_NAME, item.getmJobUserFirstName());
		val.put(JOB_USER_LAST_NAME, item.getmJobUserLastName());
		val.put(JOB_CREATION_TIMESTAMP, item.getmJobCreatedTimestamp());
		val.put(JOB_USER_PROFILE_PIC, item.getmJobUserProfilePic());


		return val;
	}


}
