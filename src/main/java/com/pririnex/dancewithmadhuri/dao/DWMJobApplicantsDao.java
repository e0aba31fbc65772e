/*
 * Stores job applicants in table_applicant_details, one row per application keyed by the unique
 * job_application_id, and converts rows to and from DWMJobApplicantsHolder through fromCursor and
 * values. getJobApplicants builds the select for every applicant of one job by job_applied_id. The
 * freshness stamp is read and written under DWMJobDetailDao's class name, so this DAO and
 * DWMJobDetailDao share one stamp and refreshing either one resets both. With an invalidate time
 * of 0, the data counts as expired once any millisecond has passed since the stamp.
 */
package com.pririnex.dancewithmadhuri.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.pririnex.dancewithmadhuri.DWMSalsaApplication;
import com.pririnex.dancewithmadhuri.db.DWMDbHelper;
import com.pririnex.dancewithmadhuri.holders.DWMJobApplicantsHolder;
import com.pririnex.dancewithmadhuri.updatePattern.DWMDataListener;
import com.pririnex.dancewithmadhuri.utils.DWMPrefUtils;

public class DWMJobApplicantsDao extends DWMBaseDao<DWMJobApplicantsHolder> implements DWMDataListener {
	
	public static final String TABLE_NAME = "table_applicant_details";

	public static final String JOB_APPLICATION_ID = "job_application_id";
	public static final String JOB_APPLIED_ID = "job_applied_id";
	public static final String JOB_APPLIED_USER_ID = "job_applied_user_id";
	public static final String JOB_APPLIED_USER_FIRST_NAME = "job_applied_user_first_name";
	public static final String JOB_APPLIED_USER_LAST_NAME = "job_applied_user_last_name";
	public static final String JOB_APPLIED_USER_DANCE_STYLE = "job_applied_user_dance_style";
	public static final String JOB_APPLIED_USER_VISIBILITY = "job_applied_user_visibility";
	public static final String JOB_APPLIED_USER_LEVEL_NAME = "job_applied_user_level_name";
	public static final String JOB_APPLIED_STATUS = "job_applied_status";
	public static final String JOB_APPLIED_PROFILE_PIC = "job_applied_profile_pic";

	/**
	 * Applicant rows for the same job share job_applied_id, which is not unique; only
	 * job_application_id rejects duplicates.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("

			+ "__id" + " INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ JOB_APPLICATION_ID + " TEXT UNIQUE,"
			+ JOB_APPLIED_ID + " TEXT,"
			+ JOB_APPLIED_USER_ID + " TEXT,"
			+ JOB_APPLIED_USER_FIRST_NAME + " TEXT,"
			+ JOB_APPLIED_USER_LAST_NAME + " TEXT,"
			+ JOB_APPLIED_USER_DANCE_STYLE + " TEXT,"
			+ JOB_APPLIED_USER_VISIBILITY + " TEXT,"
			+ JOB_APPLIED_USER_LEVEL_NAME + " TEXT,"
			+ JOB_APPLIED_STATUS + " TEXT,"
			+ JOB_APPLIED_PROFILE_PIC + " TEXT)";


	public DWMJobApplicantsDao(Context context) {
		super(context, DWMDbHelper.getInstance(context,
				DWMSalsaApplication.DbConfiguration.getInstance(context)).getSQLiteDatabase());
	}

	@Override
	public boolean isExpired(Context context) {

		long millis = DWMPrefUtils.getInstance().getPrefLong(DWMJobDetailDao.class.getName(), 0);

		// With getInvalidateTime at 0 this reduces to stamp < now. A stamp of 5,000 checked at
		// 5,000 is fresh and checked at 5,001 is expired. A missing stamp defaults to 0 and is
		// expired.
		if(millis + getInvalidateTime() < System.currentTimeMillis()){
			return true;
		}
		return false;
	}

	@Override
	public void updateTime(Context context) {

		// Writes the key that DWMJobDetailDao.isExpired also reads, so this call marks job details
		// fresh as well.
		DWMPrefUtils.getInstance(context).editPrefLong(DWMJobDetailDao.class.getName(), System.currentTimeMillis());
		
	}

	@Override
	public boolean isValid(String columnName, String data) {
		return super.isValid(columnName, data);
	}

	@Override
	public int getInvalidateTime() {
		return 0;
	}

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}

	@Override
	public String getPrimaryColumnName() {
		return JOB_APPLICATION_ID;
	}

	@Override
	public DWMJobApplicantsHolder fromCursor(Cursor cursor) {
		
		DWMJobApplicantsHolder holder = new DWMJobApplicantsHolder();

		// No rows gives an empty holder. With rows, the caller must have moved the cursor onto the
		// row to read, because every column is read from the current position.
		if(cursor.getCount() == 0){
			return holder;
		}
		holder.setId(cursor.getLong(cursor.getColumnIndex("__id")));
		holder.setmJobApplicationID(cursor.getString(cursor.getColumnIndex(JOB_APPLICATION_ID)));
		holder.setmJobAppliedID(cursor.getString(cursor.getColumnIndex(JOB_APPLIED_ID)));
		holder.setmJobAppliedUserID(cursor.getString(cursor.getColumnIndex(JOB_APPLIED_USER_ID)));
		holder.setmJobAppliedUserFirstName(cursor.getString(cursor.getColumnIndex(JOB_APPLIED_USER_FIRST_NAME)));
		holder.setmJobAppliedUserLastName(cursor.getString(cursor.getColumnIndex(JOB_APPLIED_USER_LAST_NAME)));
		holder.setmJobAppliedUserDanceStyle(cursor.getString(cursor.getColumnIndex(JOB_APPLIED_USER_DANCE_STYLE)));
		holder.setmJobAppliedUserVisibility(cursor.getString(cursor.getColumnIndex(JOB_APPLIED_USER_VISIBILITY)));
		holder.setmJobAppliedUserLevelName(cursor.getString(cursor.getColumnIndex(JOB_APPLIED_USER_LEVEL_NAME)));
		holder.setmJobAppliedStatus(cursor.getString(cursor.getColumnIndex(JOB_APPLIED_STATUS)));
		holder.setmJobAppliedProfilePic(cursor.getString(cursor.getColumnIndex(JOB_APPLIED_PROFILE_PIC)));
		return holder;
	}

	@Override
	public ContentValues values(DWMJobApplicantsHolder item) {
		// __id is left out so SQLite assigns it; every other column is put by name, each value
		// taken from the matching holder getter.
		ContentValues val = new ContentValues();

		val.put(JOB_APPLICATION_ID, item.getmJobApplicationID());
		val.put(JOB_APPLIED_ID, item.getmJobAppliedID());
		val.put(JOB_APPLIED_USER_ID, item.getmJobAppliedUserID());
		val.put(JOB_APPLIED_USER_FIRST_NAME, item.getmJobAppliedUserFirstName());
		val.put(JOB_APPLIED_USER_LAST_NAME, item.getmJobAppliedUserLastName());
		val.put(JOB_APPLIED_USER_DANCE_STYLE, item.getmJobAppliedUserDanceStyle());
		val.put(JOB_APPLIED_USER_VISIBILITY, item.getmJobAppliedUserVisibility());
		val.put(JOB_APPLIED_USER_LEVEL_NAME, item.getmJobAppliedUserLevelName());
		val.put(JOB_APPLIED_STATUS, item.getmJobAppliedStatus());
		val.put(JOB_APPLIED_PROFILE_PIC, item.getmJobAppliedProfilePic());
		
		return val;
	}
	/**
	 * A null id becomes the text null through String.valueOf, and sqlEscapeString wraps it in
	 * quotes, so the query then matches that literal string and not SQL NULL.
	 */
	public String getJobApplicants(String jobAppliedId){
		// the id is escaped as a SQL string literal
		return "Select * from " + TABLE_NAME + " where " + JOB_APPLIED_ID + " = " + DatabaseUtils.sqlEscapeString(String.valueOf(jobAppliedId));
	}


}
