/*
 * Maps event records between the table_events SQLite table and DWMEventHolder objects, using the
 * database handle taken from DWMDbHelper. values turns a holder into ContentValues for writing,
 * fromCursor turns the cursor's current row back into a holder, and getEventsList supplies the SQL
 * that selects every stored event. Freshness is tracked with a timestamp kept in preferences under
 * this class's name. updateTime stores the current time, and isExpired compares that time against
 * the one-minute window from getInvalidateTime.
 */
package com.pririnex.dancewithmadhuri.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.pririnex.dancewithmadhuri.DWMSalsaApplication;
import com.pririnex.dancewithmadhuri.db.DWMDbHelper;
import com.pririnex.dancewithmadhuri.holders.DWMEventHolder;
import com.pririnex.dancewithmadhuri.updatePattern.DWMDataListener;
import com.pririnex.dancewithmadhuri.utils.DWMBooleanUtils;
import com.pririnex.dancewithmadhuri.utils.DWMPrefUtils;

public class DWMEventListDao extends DWMBaseDao<DWMEventHolder> implements DWMDataListener {

	public final static String TABLE_NAME 		= "table_events";

	public final static String EVENT_ID 		        = "event_id";
	public final static String EVENT_COUNTRY    		= "country";
	public final static String EVENT_CITY 		  	 	= "city";
	public final static String EVENT_PHONE 	    		= "phone";
	public final static String EVENT_EMAIL 	    		= "email";
	public final static String EVENT_THUMBNAIL 	    	= "thumbnail";
	public final static String EVENT_BANNER 	    	= "banner";
	public final static String EVENT_LOCATION 	    	= "location";
	public final static String EVENT_ENDDATE 	    	= "endDate";
	public final static String EVENT_STARTDATE 	    	= "startDate";
	public final static String EVENT_UID 	    		= "usr_id";
	public final static String EVENT_FNM 	    		= "firstName";
	public final static String EVENT_LNM 	    		= "lastName";
	public final static String EVENT_VISIBILITY 	    = "visibility";
	public final static String EVENT_ISVERIFIED 	    = "verified";
	public final static String EVENT_ENTRANCE 	    	= "entrance";
	public final static String EVENT_DESC 	            = "description";
	public final static String EVENT_TITLE 	            = "title";
	public final static String EVENT_PAID 	            = "paid";
	public final static String EVENT_DANCESTYLE 	    = "danceStyle";
	public final static String EVENT_FEES 	            = "fee";
	public final static String EVENT_TYPE 	            = "type";

	/**
	 * Every column except the generated __id is TEXT. The UNIQUE constraint on event_id allows at
	 * most one row per event id. __id is not part of values, so SQLite assigns it on insert.
	 */
	public final static String CREATE_TABLE 	= "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("
															+ "__id" 							+ " INTEGER PRIMARY KEY AUTOINCREMENT,"
															+ EVENT_ID 	        				+ " TEXT UNIQUE,"
															+ EVENT_COUNTRY 					+ " TEXT ,"
															+ EVENT_CITY 			 			+ " TEXT ,"
															+ EVENT_PHONE 						+ " TEXT ,"
															+ EVENT_EMAIL 						+ " TEXT ,"
															+ EVENT_THUMBNAIL 				  	+ " TEXT ,"
															+ EVENT_BANNER 		 				+ " TEXT ,"
															+ EVENT_LOCATION 			        + " TEXT ,"
															+ EVENT_ENDDATE 		        	+ " TEXT ,"
															+ EVENT_STARTDATE 	 				+ " TEXT ,"
															+ EVENT_UID 			 			+ " TEXT ,"
															+ EVENT_FNM 						+ " TEXT ,"
															+ EVENT_LNM 						+ " TEXT ,"
															+ EVENT_VISIBILITY 				 	+ " TEXT ,"
															+ EVENT_ISVERIFIED 			 		+ " TEXT ,"
															+ EVENT_ENTRANCE 			 	    + " TEXT ,"
															+ EVENT_DESC 	 					+ " TEXT ,"
															+ EVENT_TITLE 				 	 	+ " TEXT ,"
															+ EVENT_PAID 				    	+ " TEXT ,"
															+ EVENT_DANCESTYLE 				 	+ " TEXT ,"
															+ EVENT_FEES 			 		 	+ " TEXT ,"
															+ EVENT_TYPE 	 					+ " TEXT)";

	/**
	 * Takes the SQLiteDatabase from DWMDbHelper.getInstance, built with the application's
	 * DbConfiguration, and hands it to the base DAO together with the context.
	 */
	public DWMEventListDao(Context context){
		super(context, DWMDbHelper.getInstance(context, DWMSalsaApplication.DbConfiguration.getInstance(context)).getSQLiteDatabase());
	}

	@Override
	public boolean isExpired(Context context) {
		// The timestamp is read through the application context, not the context argument. A
		// missing key yields 0, so before the first updateTime the check is 0 + 60,000 < now,
		// which reports expired.
		long	oTime	= DWMPrefUtils.getInstance(DWMSalsaApplication.getContext()).getPrefLong(DWMEventListDao.class.getName(), 0L);
		// Data counts as expired once the stored time plus the window lies strictly in the past.
		// For example, a stored time of 1,000,000 ms is expired for any now above 1,060,000 ms and
		// still fresh at exactly 1,060,000.
		return (oTime + getInvalidateTime()) < System.currentTimeMillis() ;
	}

	@Override
	public int getInvalidateTime() {
		// One minute in milliseconds: 1 * 60 * 1000 = 60,000.
		int invalidTimeInMillis = 1 * 60 * 1000;

		return invalidTimeInMillis;
	}

	@Override
	public void updateTime(Context context) {
		// Writes under the same key that isExpired reads, the class name, so calling this after a
		// refresh restarts the one-minute window.
		DWMPrefUtils.getInstance(context).editPrefLong(DWMEventListDao.class.getName(), System.currentTimeMillis());
	}

	@Override
	public boolean isValid(String columnName, String value) {
		// Delegates unchanged to the DWMBaseDao check.
		return super.isValid(columnName, value);
	}

	@Override
	public DWMEventHolder fromCursor(Cursor cursor) {

		DWMEventHolder obj = new DWMEventHolder();
		// An empty cursor gives a holder with no fields set instead of reaching the column reads.
		// For a non-empty cursor the caller must already have moved it onto a row, because only
		// the current row is read.
		if (cursor.getCount() == 0) {
			return obj;
		}
		// __id is read back from the SQLite-generated key even though values never writes it.
		obj.setId(cursor.getLong(cursor.getColumnIndex("__id")));
		obj.setmEventId(cursor.getString(cursor.getColumnIndex(EVENT_ID)));
		obj.setmCountry(cursor.getString(cursor.getColumnIndex(EVENT_COUNTRY)));
		obj.setmCity(cursor.getString(cursor.getColumnIndex(EVENT_CITY)));
		obj.setmPhone(cursor.getString(cursor.getColumnIndex(EVENT_PHONE)));
		obj.setmEmail(cursor.getString(cursor.getColumnIndex(EVENT_EMAIL)));
		obj.setmThumbnail(cursor.getString(cursor.getColumnIndex(EVENT_THUMBNAIL)));
		obj.setmBanner(cursor.getString(cursor.getColumnIndex(EVENT_BANNER)));
		obj.setmLocation(cursor.getString(cursor.getColumnIndex(EVENT_LOCATION)));
		obj.setmEndDate(cursor.getString(cursor.getColumnIndex(EVENT_ENDDATE)));
		obj.setmStartDate(cursor.getString(cursor.getColumnIndex(EVENT_STARTDATE)));
		obj.setmUid(cursor.getString(cursor.getColumnIndex(EVENT_UID)));
		obj.setmFnm(cursor.getString(cursor.getColumnIndex(EVENT_FNM)));
		obj.setmLastNm(cursor.getString(cursor.getColumnIndex(EVENT_LNM)));
		obj.setmVisibility(cursor.getString(cursor.getColumnIndex(EVENT_VISIBILITY)));
		// verified is read as an integer and converted by DWMBooleanUtils.intToBool, the same
		// conversion used for paid below.
		obj.setmIsVerified(DWMBooleanUtils.intToBool(cursor.getInt(cursor.getColumnIndex(EVENT_ISVERIFIED))));
		obj.setmEntrance(cursor.getString(cursor.getColumnIndex(EVENT_ENTRANCE)));
		obj.setmDesc(cursor.getString(cursor.getColumnIndex(EVENT_DESC)));
		obj.setmTitle(cursor.getString(cursor.getColumnIndex(EVENT_TITLE)));
		obj.setPaid(DWMBooleanUtils.intToBool(cursor.getInt(cursor.getColumnIndex(EVENT_PAID))));
		obj.setmDanceStyle(cursor.getString(cursor.getColumnIndex(EVENT_DANCESTYLE)));
		// The fee is read with getInt, so it comes back as a whole number.
		obj.setMiFees(cursor.getInt(cursor.getColumnIndex(EVENT_FEES)));
		obj.setmType(cursor.getString(cursor.getColumnIndex(EVENT_TYPE)));

		return obj;
	}

	@Override
	public ContentValues values(DWMEventHolder object) {
		// Fills every mapped column except __id. A null getter result is stored as a null entry
		// rather than being skipped.
		ContentValues values = new ContentValues();
		values.put(EVENT_ID, object.getmEventId());
		values.put(EVENT_COUNTRY,object.getmCountry());
		values.put(EVENT_CITY,object.getmCity());
		values.put(EVENT_PHONE,object.getmPhone());
		values.put(EVENT_EMAIL,object.getmEmail());
		values.put(EVENT_THUMBNAIL,object.getmThumbnail());
		values.put(EVENT_BANNER,object.getmBanner());
		values.put(EVENT_LOCATION,object.getmLocation());
		values.put(EVENT_ENDDATE,object.getmEndDate());
		values.put(EVENT_STARTDATE,object.getmStartDate());
		values.put(EVENT_UID,object.getmUid());
		values.put(EVENT_FNM,object.getmFnm());
		values.put(EVENT_LNM,object.getmLastNm());
		values.put(EVENT_VISIBILITY,object.getmVisibility());
		values.put(EVENT_ISVERIFIED,object.getmIsVerified());
		values.put(EVENT_ENTRANCE,object.getmEntrance());
		values.put(EVENT_DESC,object.getmDesc());
		values.put(EVENT_TITLE,object.getmTitle());
		values.put(EVENT_PAID,object.isPaid());
		values.put(EVENT_DANCESTYLE,object.getmDanceStyle());
		// The fee column is filled from getMiFees(), the same value fromCursor reads back.
		values.put(EVENT_FEES,object.getMiFees());
		values.put(EVENT_TYPE,object.getmType());
		return values;
	}

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    public String getEventsList() {
        // Selects every row with no filter or ordering, so rows come back in whatever order SQLite
        // returns them.
        return "Select * from " + TABLE_NAME;
    }

    @Override
    public String getPrimaryColumnName() {
        // Reports event_id, the UNIQUE column, as the key column to the base DAO instead of the
        // generated __id.
        return EVENT_ID;
    }

}
