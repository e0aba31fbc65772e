/*
 * Maps DWMTestimonialHolder objects to rows of table_testimonial and back, keyed on the server id
 * in test_id. Freshness is tracked apart from the rows: updateTime stores the current time in
 * preferences under this class's name, and isExpired compares that stamp plus getInvalidateTime
 * with the clock. The stamp changes only through updateTime, so isExpired keeps returning true
 * until the first refresh is recorded.
 */
package com.pririnex.dancewithmadhuri.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.pririnex.dancewithmadhuri.DWMSalsaApplication;
import com.pririnex.dancewithmadhuri.db.DWMDbHelper;
import com.pririnex.dancewithmadhuri.holders.DWMTestimonialHolder;
import com.pririnex.dancewithmadhuri.updatePattern.DWMDataListener;
import com.pririnex.dancewithmadhuri.utils.DWMPrefUtils;

/**
 * Testimonial Dao class (table_testimonial).
 */
public class DWMTestimonialDao extends DWMBaseDao<DWMTestimonialHolder> implements
		DWMDataListener {
	public static final String TABLE_NAME = "table_testimonial";

	public static final String TEST_ID = "test_id";
	public static final String TEST_PIC = "test_pic";
	public static final String TEST_UNM = "test_userName";
	public static final String TEST_TESTIMONIAL = "test_testimonial";

	/**
	 * "__id" is the local autoincrement id that fromCursor reads. test_id is UNIQUE, so the table
	 * cannot hold two rows with the same server id.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_NAME + "(" + "__id" + " INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ TEST_ID + " TEXT UNIQUE," // _id
			+ TEST_PIC + " TEXT ," // profilePic
			+ TEST_UNM + " TEXT ," // userName
			+ TEST_TESTIMONIAL + " TEXT )"; // testimonial

	public DWMTestimonialDao(Context context) {
		super(
				context,
				DWMDbHelper.getInstance(context,
						DWMSalsaApplication.DbConfiguration.getInstance(context))
						.getSQLiteDatabase());
	}

	/**
	 * This check reads preferences through the application context, not the argument. Example: a
	 * stamp of 1,000,000 plus 60,000 gives 1,060,000, so the data is expired at 1,060,001 ms and
	 * still valid at 1,050,000.
	 */
	@Override
	public boolean isExpired(Context context) {
		// A missing stamp reads as 0, so the first check is always expired.
		if (DWMPrefUtils.getInstance(DWMSalsaApplication.getContext()).getPrefLong(DWMTestimonialDao.class.getName(), 0) + getInvalidateTime()
				< System.currentTimeMillis()) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void updateTime(Context context) {
		DWMPrefUtils.getInstance(context).editPrefLong(DWMTestimonialDao.class.getName(),
				System.currentTimeMillis());
	}

	/**
	 * This override adds no testimonial-specific rule; the base DAO decides.
	 */
	@Override
	public boolean isValid(String oldValue, String newValue) {
		return super.isValid(oldValue, newValue);
	}

	@Override
	public String getPrimaryColumnName() {
		return TEST_ID;
	}

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}

	@Override
	public DWMTestimonialHolder fromCursor(Cursor cursor) {
		DWMTestimonialHolder holder = new DWMTestimonialHolder();
		// An empty cursor yields a holder with default fields. Otherwise the current row is read,
		// so the caller must already have moved the cursor onto a row.
		if (cursor.getCount() == 0) return holder;
		holder.setId(cursor.getLong(cursor.getColumnIndex("__id")));
		holder.setmTestiId(cursor.getString(cursor.getColumnIndex(DWMTestimonialDao.TEST_ID)));
		holder.setmProfilePis(cursor.getString(cursor.getColumnIndex(DWMTestimonialDao.TEST_PIC)));
		holder.setmUsrNm(cursor.getString(cursor.getColumnIndex(DWMTestimonialDao.TEST_UNM)));
		holder.setmTestimonial(cursor.getString(cursor.getColumnIndex(DWMTestimonialDao.TEST_TESTIMONIAL)));
		return holder;
	}

	@Override
	public ContentValues values(DWMTestimonialHolder object) {
		// "__id" is left out, so SQLite assigns it on insert.
		ContentValues values = new ContentValues();
		values.put(DWMTestimonialDao.TEST_ID, object.getmTestiId());
		values.put(DWMTestimonialDao.TEST_PIC, object.getmProfilePis());
		values.put(DWMTestimonialDao.TEST_UNM, object.getmUsrNm());
		values.put(DWMTestimonialDao.TEST_TESTIMONIAL, object.getmTestimonial());
		return values;
	}

	@Override
	public int getInvalidateTime() {
		// 1 × 1000 × 60 = 60,000 ms.
		return 1 * 1000 * 60; // 1minutes
	}

}
