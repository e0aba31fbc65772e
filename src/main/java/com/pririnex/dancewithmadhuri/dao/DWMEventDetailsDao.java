/*
 * Maps event details between table_eventsdetails and DWMEventDetailsHolder for the base DAO, and
 * builds the query that selects one event by its event_id. Every data column is declared TEXT,
 * including the flags and the fee. values writes booleans and the fee into these columns, and
 * fromCursor reads them back with getInt, converting the flags with DWMBooleanUtils.intToBool.
 * isExpired and updateTime share a long that DWMPrefUtils keeps under this class name. With an
 * invalidate time of zero, cached rows count as expired as soon as any time has passed since the
 * last update.
 */
package com.pririnex.dancewithmadhuri.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.pririnex.dancewithmadhuri.DWMSalsaApplication;
import com.pririnex.dancewithmadhuri.db.DWMDbHelper;
import com.pririnex.dancewithmadhuri.holders.DWMEventDetailsHolder;
import com.pririnex.dancewithmadhuri.updatePattern.DWMDataListener;
import com.pririnex.dancewithmadhuri.utils.DWMBooleanUtils;
import com.pririnex.dancewithmadhuri.utils.DWMPrefUtils;

public class DWMEventDetailsDao extends DWMBaseDao<DWMEventDetailsHolder>
		implements DWMDataListener {

	public static final String TABLE_NAME = "table_eventsdetails";

	public static final String EVENT_ID = "event_id";
	public static final String EVENT_COUNTRY = "country";
	public static final String EVENT_CITY = "city";
	public static final String EVENT_PHONE = "phone";
	public static final String EVENT_EMAIL = "email";
	public static final String EVENT_THUMBNAIL = "thumbnail";
	public static final String EVENT_BANNER = "banner";
	public static final String EVENT_LOCATION = "location";
	public static final String EVENT_ENDDATE = "endDate";
	public static final String EVENT_STARTDATE = "startDate";
	public static final String EVENT_UID = "usr_id";
	public static final String EVENT_FNM = "firstName";
	public static final String EVENT_LNM = "lastName";
	public static final String EVENT_VISIBILITY = "visibility";
	public static final String EVENT_ISVERIFIED = "verified";
	public static final String EVENT_ENTRANCE = "entrance";
	public static final String EVENT_DESC = "description";
	public static final String EVENT_TITLE = "title";
	public static final String EVENT_PAID = "paid";
	public static final String EVENT_DANCESTYLE = "danceStyle";
	public static final String EVENT_FEES = "fee";
	public static final String EVENT_TYPE = "type";
	public static final String EVENT_WEB_URL = "website_url";
	public static final String EVENT_FAVOURITED = "favourited";
	public static final String EVENT_ISREGISTEREDUSER = "registered_user";

	/**
	 * event_id is UNIQUE and serves as the key from getPrimaryColumnName; __id is the internal
	 * autoincrement key, which fromCursor also copies into the holder.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_NAME + "(" + "__id"
			+ " INTEGER PRIMARY KEY AUTOINCREMENT," + EVENT_ID + " TEXT UNIQUE,"
			+

			EVENT_COUNTRY + " TEXT ," + // country
			EVENT_CITY + " TEXT ," + // city
			EVENT_PHONE + " TEXT ," + // phone
			EVENT_EMAIL + " TEXT ," + // email
			EVENT_THUMBNAIL + " TEXT ," + // thumbnail
			EVENT_BANNER + " TEXT ," + // banner
			EVENT_LOCATION + " TEXT ," + // location
			EVENT_ENDDATE + " TEXT ," + // endDate
			EVENT_STARTDATE + " TEXT ," + // startDate
			EVENT_UID + " TEXT ," + // usr_id
			EVENT_FNM + " TEXT ," + // first name
			EVENT_LNM + " TEXT ," + // last name
			EVENT_VISIBILITY + " TEXT ," + // Visiblity
			EVENT_ISVERIFIED + " TEXT ," + // Verified
			EVENT_ENTRANCE + " TEXT ," + // Entrance
			EVENT_DESC + " TEXT ," + // Description
			EVENT_TITLE + " TEXT ," + // Title
			EVENT_PAID + " TEXT ," + // Paid
			EVENT_DANCESTYLE + " TEXT ," + // danceStyle
			EVENT_FEES + " TEXT ," + // fee
			EVENT_TYPE + " TEXT ," + // Type
			EVENT_WEB_URL + " TEXT ," + // website_url
			EVENT_FAVOURITED + " TEXT ," + // favourited
			EVENT_ISREGISTEREDUSER + " TEXT )"; // Registered
	// User

	public DWMEventDetailsDao(Context context) {
		// The base class is given the SQLiteDatabase that DWMDbHelper.getInstance returns for the
		// DbConfiguration from DWMSalsaApplication.
		super(
				context,
				DWMDbHelper.getInstance(context,
						DWMSalsaApplication.DbConfiguration.getInstance(context))
						.getSQLiteDatabase());
	}

	@Override
	public boolean isExpired(Context context) {
		// getInvalidateTime is 0, so this reduces to stored time < now. A save at 7,000 ms checked
		// at 7,000 ms is not expired, but checked at 7,001 ms it is; a missing value reads as 0
		// and is expired.
		if (DWMPrefUtils
				.getInstance(DWMSalsaApplication.getContext()).getPrefLong(
						DWMEventDetailsDao.class.getName(), 0)
				+ getInvalidateTime() < System.currentTimeMillis()) {
			return true;

		} else {
			return false;
		}
	}

	@Override
	public void updateTime(Context context) {
		// Writes through the passed context, while isExpired reads the same key through the
		// context from DWMSalsaApplication.getContext().
		DWMPrefUtils.getInstance(context).editPrefLong(
				DWMEventDetailsDao.class.getName(), System.currentTimeMillis());
	}

	@Override
	public boolean isValid(String oldValue, String newValue) {
		return super.isValid(oldValue, newValue);
	}

	@Override
	public String getPrimaryColumnName() {
		// Rows are keyed for the base class by event_id, not by __id.
		return EVENT_ID;
	}

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}

	/**
	 * Unlike getDanceStylesQuery and getDiscussion, this is an instance method. eventId "42" gives
	 * Select * from table_eventsdetails where event_id = '42', and a null id becomes the literal
	 * 'null' through String.valueOf.
	 */
	public String getEventDetail(String eventId) {
		return "Select * from " + TABLE_NAME + " where " + EVENT_ID + " = "
				+ DatabaseUtils.sqlEscapeString(String.valueOf(eventId));
	}

	@Override
	public int getInvalidateTime() {
		// A zero window means isExpired reports expiry once any millisecond has passed since
		// updateTime.
		return 0;
	}

	@Override
	public DWMEventDetailsHolder fromCursor(Cursor cursor) {

		DWMEventDetailsHolder holder = new DWMEventDetailsHolder();
		// With no rows, the holder comes back with default field values and no column is read.
		if (cursor.getCount() == 0)
			return holder;
		holder.setId(cursor.getLong(cursor.getColumnIndex("__id")));
		holder.setmEventId(cursor.getString(cursor
				.getColumnIndex(DWMEventDetailsDao.EVENT_ID)));
		holder.setmCountry(cursor.getString(cursor
				.getColumnIndex(DWMEventDetailsDao.EVENT_COUNTRY)));
		holder.setmCity(cursor.getString(cursor
				.getColumnIndex(DWMEventDetailsDao.EVENT_CITY)));
		holder.setmPhone(cursor.getString(cursor
				.getColumnIndex(DWMEventDetailsDao.EVENT_PHONE)));
		holder.setmEmail(cursor.getString(cursor
				.getColumnIndex(DWMEventDetailsDao.EVENT_EMAIL)));
		holder.setmThumbnail(cursor.getString(cursor
				.getColumnIndex(DWMEventDetailsDao.EVENT_THUMBNAIL)));
		holder.setmBanner(cursor.getString(cursor
				.getColumnIndex(DWMEventDetailsDao.EVENT_BANNER)));
		holder.setmLocation(cursor.getString(cursor
				.getColumnIndex(DWMEventDetailsDao.EVENT_LOCATION)));
		holder.setmEndDate(cursor.getString(cursor
				.getColumnIndex(DWMEventDetailsDao.EVENT_ENDDATE)));
		holder.setmStartDate(cursor.getString(cursor
				.getColumnIndex(DWMEventDetailsDao.EVENT_STARTDATE)));
		// The creator id comes from the usr_id column, the same column that values fills from
		// getmCreatorId.
		holder.setmCreatorId(cursor.getString(cursor
				.getColumnIndex(DWMEventDetailsDao.EVENT_UID)));
		holder.setmFName(cursor.getString(cursor
				.getColumnIndex(DWMEventDetailsDao.EVENT_FNM)));
		holder.setmLName(cursor.getString(cursor
				.getColumnIndex(DWMEventDetailsDao.EVENT_LNM)));
		holder.setmVisibility(cursor.getString(cursor
				.getColumnIndex(DWMEventDetailsDao.EVENT_VISIBILITY)));
		// verified, paid, favourited and registered_user are TEXT columns read with getInt. This
		// relies on SQLite converting stored text such as "1" to a number before intToBool turns
		// it into a boolean.
		holder.setmVerified(DWMBooleanUtils.intToBool(cursor.getInt(cursor
				.getColumnIndex(DWMEventDetailsDao.EVENT_ISVERIFIED))));
		holder.setmEntrance(cursor.getString(cursor
				.getColumnIndex(DWMEventDetailsDao.EVENT_ENTRANCE)));
		holder.setmDesc(cursor.getString(cursor
				.getColumnIndex(DWMEventDetailsDao.EVENT_DESC)));
		holder.setmTitle(cursor.getString(cursor
				.getColumnIndex(DWMEventDetailsDao.EVENT_TITLE)));
		holder.setPaid(DWMBooleanUtils.intToBool((cursor.getInt(cursor
				.getColumnIndex(EVENT_PAID)))));
		holder.setmDanceStyle(cursor.getString(cursor
				.getColumnIndex(DWMEventDetailsDao.EVENT_DANCESTYLE)));
		// fee is also read as an int from its TEXT column.
		holder.setmFee(cursor.getInt(cursor
				.getColumnIndex(DWMEventDetailsDao.EVENT_FEES)));
		holder.setmType(cursor.getString(cursor
				.getColumnIndex(DWMEventDetailsDao.EVENT_TYPE)));
		holder.setmWebsiteUrl(cursor.getString(cursor
				.getColumnIndex(DWMEventDetailsDao.EVENT_WEB_URL)));
		holder.setmFavourited(DWMBooleanUtils.intToBool((cursor.getInt(cursor
				.getColumnIndex(DWMEventDetailsDao.EVENT_FAVOURITED)))));
		holder.setmIsRegisteredUser(DWMBooleanUtils.intToBool((cursor
				.getInt(cursor
						.getColumnIndex(DWMEventDetailsDao.EVENT_ISREGISTEREDUSER)))));
		return holder;
	}

	@Override
	public ContentValues values(DWMEventDetailsHolder object) {
		ContentValues values = new ContentValues();
		// __id is left to SQLite; the other twenty-five columns are copied from the holder.
		values.put(DWMEventDetailsDao.EVENT_ID, object.getmEventId());
		values.put(DWMEventDetailsDao.EVENT_COUNTRY, object.getmCountry());
		values.put(DWMEventDetailsDao.EVENT_CITY, object.getmCity());
		values.put(DWMEventDetailsDao.EVENT_PHONE, object.getmPhone());
		values.put(DWMEventDetailsDao.EVENT_EMAIL, object.getmEmail());
		values.put(DWMEventDetailsDao.EVENT_THUMBNAIL, object.getmThumbnail());
		values.put(DWMEventDetailsDao.EVENT_BANNER, object.getmBanner());
		values.put(DWMEventDetailsDao.EVENT_LOCATION, object.getmLocation());
		values.put(DWMEventDetailsDao.EVENT_ENDDATE, object.getmEndDate());
		values.put(DWMEventDetailsDao.EVENT_STARTDATE, object.getmStartDate());
		values.put(DWMEventDetailsDao.EVENT_UID, object.getmCreatorId());
		values.put(DWMEventDetailsDao.EVENT_FNM, object.getmFName());
		values.put(DWMEventDetailsDao.EVENT_LNM, object.getmLName());
		values.put(DWMEventDetailsDao.EVENT_VISIBILITY, object.getmVisibility());
		// Boolean flags such as this one are bound by Android as 1 or 0 and kept as text by the
		// TEXT column, which getInt in fromCursor reads back.
		values.put(DWMEventDetailsDao.EVENT_ISVERIFIED, object.isVerified());
		values.put(DWMEventDetailsDao.EVENT_ENTRANCE, object.getmEntrance());
		values.put(DWMEventDetailsDao.EVENT_DESC, object.getmDesc());
		values.put(DWMEventDetailsDao.EVENT_TITLE, object.getmTitle());
		values.put(DWMEventDetailsDao.EVENT_PAID, object.isPaid());
		values.put(DWMEventDetailsDao.EVENT_DANCESTYLE, object.getmDanceStyle());
		// The fee goes into a TEXT column too, and fromCursor reads it back with getInt.
		values.put(DWMEventDetailsDao.EVENT_FEES, object.getmFee());
		values.put(DWMEventDetailsDao.EVENT_TYPE, object.getmType());
		values.put(DWMEventDetailsDao.EVENT_WEB_URL, object.getmWebsiteUrl());
		values.put(DWMEventDetailsDao.EVENT_FAVOURITED, object.ismFavourited());
		values.put(DWMEventDetailsDao.EVENT_ISREGISTEREDUSER,
				object.ismIsRegisteredUser());
		return values;
	}

}
