/*
 * Caches one job's full details in table_job_details, keyed by the unique job_details_id, and
 * converts rows to and from DWMJobDetailHolder. Text fields are copied as strings and the
 * applicant count as an integer. The favourited and applied flags go into INTEGER columns through
 * DWMBooleanUtils on write and come back as booleans on read. getJobDetail builds the select for
 * one job by id. Its freshness stamp is stored under this class's name, which is the same
 * preference key DWMJobApplicantsDao reads and writes, so refreshing either DAO marks both fresh.
 */
package com.pririnex.dancewithmadhuri.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.pririnex.dancewithmadhuri.DWMSalsaApplication;
import com.pririnex.dancewithmadhuri.db.DWMDbHelper;
import com.pririnex.dancewithmadhuri.holders.DWMJobDetailHolder;
import com.pririnex.dancewithmadhuri.updatePattern.DWMDataListener;
import com.pririnex.dancewithmadhuri.utils.DWMBooleanUtils;
import com.pririnex.dancewithmadhuri.utils.DWMPrefUtils;

public class DWMJobDetailDao extends DWMBaseDao<DWMJobDetailHolder> implements DWMDataListener{

	public static final String TABLE_NAME = "table_job_details";

	public static final String JOB_DETAILS_TITLE = "job_details_title";
	public static final String JOB_DETAILS_ID = "job_details_id";
	public static final String JOB_DETAILS_INSTITUTE = "job_details_institute";
	public static final String JOB_DETAILS_DESCRIPTION = "job_details_description";
	public static final String JOB_DETAILS_LOCATION = "job_details_location";
	public static final String JOB_DETAILS_CITY = "job_details_city";
	public static final String JOB_DETAILS_PHONE = "job_details_phone";
	public static final String JOB_DETAILS_EMAIL = "job_details_email";
	public static final String JOB_DETAILS_DANCE_STYLE = "job_details_dance_style";
	public static final String JOB_DETAILS_NUMBER_OF_APPLICANTS = "job_details_applicants";
	public static final String JOB_CURRENT_USER_APPLIED_FOR_JOB = "job_current_user_applied_for_job";
	public static final String JOB_DETAILS_FAVOURITED = "job_details_favourited";
	
	

	/**
	 * The three INTEGER columns hold the applicant count and the two flags; job_details_id is the
	 * only unique column besides the autoincrement __id.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("

			+ "__id" + " INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ JOB_DETAILS_ID + " TEXT UNIQUE,"
			+ JOB_DETAILS_TITLE + " TEXT,"

			+ JOB_DETAILS_INSTITUTE + " TEXT,"
			+ JOB_DETAILS_DESCRIPTION + " TEXT,"
			+ JOB_DETAILS_LOCATION + " TEXT,"
			+ JOB_DETAILS_CITY + " TEXT,"
			+ JOB_DETAILS_PHONE + " TEXT,"
			+ JOB_DETAILS_EMAIL + " TEXT,"
			+ JOB_DETAILS_DANCE_STYLE + " TEXT,"
			+ JOB_DETAILS_NUMBER_OF_APPLICANTS + " INTEGER,"
			+ JOB_CURRENT_USER_APPLIED_FOR_JOB + " INTEGER,"
			+ JOB_DETAILS_FAVOURITED + " INTEGER)";


	public DWMJobDetailDao(Context context) {
		super(context, DWMDbHelper.getInstance(context,
				DWMSalsaApplication.DbConfiguration.getInstance(context)).getSQLiteDatabase());
	}

	@Override
	public boolean isExpired(Context context) {

		long millis = DWMPrefUtils.getInstance().getPrefLong(DWMJobDetailDao.class.getName(), 0);

		// The invalidate time is 0, so any stamp older than the current millisecond is expired.
		// For example, a stamp of 8,000 written by DWMJobApplicantsDao.updateTime is fresh at
		// 8,000 and expired at 8,001.
		if(millis + getInvalidateTime() < System.currentTimeMillis()){
			return true;
		}
		return false;
	}

	@Override
	public void updateTime(Context context) {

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
		return JOB_DETAILS_ID;
	}

	@Override
	public DWMJobDetailHolder fromCursor(Cursor cursor) {
		
		DWMJobDetailHolder holder = new DWMJobDetailHolder();

		// An empty cursor returns an unfilled holder. For a non-empty cursor the current row is
		// read, so the caller must position the cursor first.
		if(cursor.getCount() == 0){
			return holder;
		}
		holder.setId(cursor.getLong(cursor.getColumnIndex("__id")));
		holder.setmJobDetailsTitle(cursor.getString(cursor.getColumnIndex(JOB_DETAILS_TITLE)));
		holder.setmJobDetailsID(cursor.getString(cursor.getColumnIndex(JOB_DETAILS_ID)));
		holder.setmJobDetailsInstitute(cursor.getString(cursor.getColumnIndex(JOB_DETAILS_INSTITUTE)));
		holder.setmJobDetailsDescription(cursor.getString(cursor.getColumnIndex(JOB_DETAILS_DESCRIPTION)));
		holder.setmJobDetailsLocation(cursor.getString(cursor.getColumnIndex(JOB_DETAILS_LOCATION)));
		holder.setmJobDetailsCity(cursor.getString(cursor.getColumnIndex(JOB_DETAILS_CITY)));
		holder.setmJobDetailsPhone(cursor.getString(cursor.getColumnIndex(JOB_DETAILS_PHONE)));
		holder.setmJobDetailsEmail(cursor.getString(cursor.getColumnIndex(JOB_DETAILS_EMAIL)));
		holder.setmJobDetailsDanceStyle(cursor.getString(cursor.getColumnIndex(JOB_DETAILS_DANCE_STYLE)));
		// Flags are read with getInt and passed through DWMBooleanUtils.intToBool, which is the
		// read-side partner of boolToInt in values.
		holder.setmJobDetailsFavourited(DWMBooleanUtils.intToBool(cursor.getInt(cursor.getColumnIndex(JOB_DETAILS_FAVOURITED))));
		holder.setmCurrentUserAppliedForJob(DWMBooleanUtils.intToBool(cursor.getInt(cursor.getColumnIndex(JOB_CURRENT_USER_APPLIED_FOR_JOB))));
		holder.setmNumberOfApplicants(cursor.getInt(cursor.getColumnIndex(JOB_DETAILS_NUMBER_OF_APPLICANTS)));
		
		
		return holder;
	}

	@Override
	public ContentValues values(DWMJobDetailHolder item) {
		ContentValues val = new ContentValues();

		val.put(JOB_DETAILS_TITLE, item.getmJobDetailsTitle());
		val.put(JOB_DETAILS_ID, item.getmJobDetailsID());
		val.put(JOB_DETAILS_INSTITUTE, item.getmJobDetailsInstitute());
		val.put(JOB_DETAILS_DESCRIPTION, item.getmJobDetailsDescription());
		val.put(JOB_DETAILS_LOCATION, item.getmJobDetailsLocation());
		val.put(JOB_DETAILS_CITY, item.getmJobDetailsCity());
		val.put(JOB_DETAILS_PHONE, item.getmJobDetailsPhone());
		val.put(JOB_DETAILS_EMAIL, item.getmJobDetailsEmail());
		val.put(JOB_DETAILS_DANCE_STYLE, item.getmJobDetailsDanceStyle());
		// Flags go through DWMBooleanUtils.boolToInt because their columns are INTEGER; a change
		// to either conversion needs the matching change in fromCursor.
		val.put(JOB_DETAILS_FAVOURITED, DWMBooleanUtils.boolToInt(item.getmJobDetailsFavourited()));
		val.put(JOB_CURRENT_USER_APPLIED_FOR_JOB, DWMBooleanUtils.boolToInt(item.getmCurrentUserAppliedForJob()));
		val.put(JOB_DETAILS_NUMBER_OF_APPLICANTS, item.getmNumberOfApplicants());
		
		return val;
	}
	/**
	 * String.valueOf turns a null id into the text null, which sqlEscapeString quotes as 'null',
	 * so the query compares against that string and not SQL NULL. An id such as 12'3 is sent as
	 * '12''3'.
	 */
	public String getJobDetail(String jobDetailId){
		// the id is escaped as a SQL string literal
		return "Select * from "+TABLE_NAME+" where "+JOB_DETAILS_ID+" = "+DatabaseUtils.sqlEscapeString(String.valueOf(jobDetailId));
	}

}
