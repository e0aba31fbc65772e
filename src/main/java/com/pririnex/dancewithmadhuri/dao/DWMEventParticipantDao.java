/*
 * Maps event participant rows between table_eventparticipants and DWMEventParticipantHolder
 * objects, using the same DWMDbHelper database handle as the event DAO. values and fromCursor
 * convert in each direction, and getParticipantsList builds the query for one event's participants
 * by matching event_id. The freshness window is zero, so isExpired reports stale as soon as any
 * time has passed since updateTime stored its timestamp.
 */
package com.pririnex.dancewithmadhuri.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.pririnex.dancewithmadhuri.DWMSalsaApplication;
import com.pririnex.dancewithmadhuri.db.DWMDbHelper;
import com.pririnex.dancewithmadhuri.holders.DWMEventParticipantHolder;
import com.pririnex.dancewithmadhuri.updatePattern.DWMDataListener;
import com.pririnex.dancewithmadhuri.utils.DWMPrefUtils;

public class DWMEventParticipantDao extends DWMBaseDao<DWMEventParticipantHolder> implements DWMDataListener {

	public final static String TABLE_NAME       = "table_eventparticipants";

	public final static String PARTICIPANTS_ID  = "participants_id";
	public final static String EVENT_ID         = "event_id";
	public final static String USER_ID       	= "user_id";
	public final static String FIRST_NAME    	= "firstName";
	public final static String LAST_NAME     	= "lastName";
	public final static String PROFILE_PIC  	= "profilePic";
	public final static String VISIBILITY      	= "visibility";
	public final static String LEVEL_NAME       = "levelName";
	public final static String DANCESTYLE      	= "danceStyle";

	/**
	 * Only __id carries a constraint, so the same participants_id or event_id can appear in
	 * several rows. Each row links one user to an event through event_id.
	 */
	public final static String CREATE_TABLE     = "CREATE TABLE IF NOT EXISTS "		+ TABLE_NAME + "("
													+ "__id"   							+ " INTEGER PRIMARY KEY AUTOINCREMENT,"
													+ PARTICIPANTS_ID 		   			+ " TEXT ,"
													+ EVENT_ID						 	+ " TEXT ,"
													+ USER_ID       					+ " TEXT ,"
													+ FIRST_NAME    			    		+ " TEXT ,"
													+ LAST_NAME 				 		+ " TEXT ,"
													+ PROFILE_PIC 	 					+ " TEXT ,"
													+ VISIBILITY 		  				+ " TEXT ,"
													+ LEVEL_NAME 				 		+ " TEXT ,"
													+ DANCESTYLE  					    + " TEXT)";


	public DWMEventParticipantDao(Context context){
		super(context, DWMDbHelper.getInstance(context, DWMSalsaApplication.DbConfiguration.getInstance(context)).getSQLiteDatabase());
	}

	@Override
	public boolean isExpired(Context context) {
		// Uses the same preference scheme as the event list, keyed by this class's name and
		// defaulting to 0, so before any updateTime the check reports expired.
		long	oTime	= DWMPrefUtils.getInstance(DWMSalsaApplication.getContext()).getPrefLong(DWMEventParticipantDao.class.getName(), 0L);
		return (oTime + getInvalidateTime()) < System.currentTimeMillis() ;
	}

	@Override
	public int getInvalidateTime() {
		// A zero window: with a stored time of 5,000 ms, the check 5,000 + 0 < now is true from
		// 5,001 ms on, so the data is stale from the next millisecond.
		return 0;
	}

	@Override
	public void updateTime(Context context) {
		DWMPrefUtils.getInstance(context).editPrefLong(DWMEventParticipantDao.class.getName(), System.currentTimeMillis());
	}

	@Override
	public DWMEventParticipantHolder fromCursor(Cursor cursor) {

		DWMEventParticipantHolder obj = new DWMEventParticipantHolder();
		// An empty cursor yields a blank holder. Otherwise the cursor must already sit on the row
		// to be read.
		if (cursor.getCount() == 0) {
			return obj;
		}
		obj.setId(cursor.getLong(cursor.getColumnIndex("__id")));
		obj.setmPartcipantsId(cursor.getString(cursor.getColumnIndex(PARTICIPANTS_ID)));
		obj.setmEventId(cursor.getString(cursor.getColumnIndex(EVENT_ID)));
		obj.setmUserId(cursor.getString(cursor.getColumnIndex(USER_ID)));
		obj.setmFName(cursor.getString(cursor.getColumnIndex(FIRST_NAME)));
		obj.setmLName(cursor.getString(cursor.getColumnIndex(LAST_NAME)));
		obj.setmProfilePic(cursor.getString(cursor.getColumnIndex(PROFILE_PIC)));
		obj.setmVisibility(cursor.getString(cursor.getColumnIndex(VISIBILITY)));
		obj.setmLevelName(cursor.getString(cursor.getColumnIndex(LEVEL_NAME)));
		obj.setmDanceStyle(cursor.getString(cursor.getColumnIndex(DANCESTYLE)));
		return obj;
	}

	@Override
	public ContentValues values(DWMEventParticipantHolder object) {
		ContentValues values = new ContentValues();
		values.put(PARTICIPANTS_ID, object.getmPartcipantsId());
		values.put(EVENT_ID,object.getmEventId());
		values.put(USER_ID,object.getmUserId());
		values.put(FIRST_NAME,object.getmFName());
		values.put(LAST_NAME,object.getmLName());
		values.put(PROFILE_PIC,object.getmProfilePic());
		values.put(VISIBILITY,object.getmVisibility());
		values.put(LEVEL_NAME,object.getmLevelName());
		values.put(DANCESTYLE,object.getmDanceStyle());

		return values;
	}

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}

    public String getParticipantsList(String eventId) {
        // Double any embedded quotes so the id stays inside the quoted literal
        String safeEventId = eventId == null ? null : eventId.replace("\"", "\"\"");
        // Wraps the escaped id in double quotes, so for an id a"b the clause ends in event_id =
        // "a""b". A null id is concatenated as the text null, so it matches only rows whose
        // event_id holds that text.
        return "Select * from " + TABLE_NAME + " where " + EVENT_ID + " = " + "\"" + safeEventId + "\"";
    }

    @Override
    public String getPrimaryColumnName() {
        // Reports participants_id as the key column to the base DAO.
        return PARTICIPANTS_ID;
    }

}
