/*
 * Maps endorsement records, which hold video and image details with rating, view and like counts,
 * between table_endoresement and DWMEndorsementHolder for the base DAO, which receives its
 * database from DWMDbHelper. fromCursor rebuilds a holder from the current cursor row, and values
 * produces the column set for writes, leaving __id to SQLite. isExpired and updateTime share a
 * long that DWMPrefUtils keeps under this class name, giving cached rows a one minute lifetime.
 * isValid defers to the base class.
 */
package com.pririnex.dancewithmadhuri.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.pririnex.dancewithmadhuri.DWMSalsaApplication;
import com.pririnex.dancewithmadhuri.db.DWMDbHelper;
import com.pririnex.dancewithmadhuri.holders.DWMEndorsementHolder;
import com.pririnex.dancewithmadhuri.updatePattern.DWMDataListener;
import com.pririnex.dancewithmadhuri.utils.DWMBooleanUtils;
import com.pririnex.dancewithmadhuri.utils.DWMPrefUtils;

public class DWMEndorsementDao extends DWMBaseDao<DWMEndorsementHolder> implements
		DWMDataListener {
	public static final String TABLE_NAME = "table_endoresement";

	public static final String END_ID = "end_id";
	public static final String END_TYPE = "type";
	public static final String END_UNM = "userName";
	public static final String END_ADDINFO = "additionalInfo";
	public static final String END_VID_ID = "videoId";
	public static final String END_VID_ORIGN = "videoOrigin";
	public static final String END_TITLE = "title";
	public static final String END_DESC = "description";
	public static final String END_IMG = "image";
	public static final String END_THUMB = "thumbnail";
	public static final String END_TIMESTAMP = "createdTimestamp";
	public static final String END_FEATURED = "featured";
	public static final String END_RAT_CNT = "ratingCount";
	public static final String END_RAT = "rating";
	public static final String END_VW_CNT = "viewCount";
	public static final String END_LK_CNT = "likeCount";

	/**
	 * end_id is UNIQUE and is the key reported by getPrimaryColumnName. featured, rating and the
	 * three count columns are INTEGER, so fromCursor reads them with getInt.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_NAME + "(" + "__id" + " INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ END_ID
			+ " TEXT UNIQUE," + // end_id
			END_TYPE + " TEXT ," + // type
			END_UNM + " TEXT ," + // userName
			END_ADDINFO + " TEXT ," + // additionalInfo
			END_VID_ID + " TEXT ," + // videoId
			END_VID_ORIGN + " TEXT ," + // videoOrigin
			END_TITLE + " TEXT ," + // title
			END_DESC + " TEXT ," + // description
			END_IMG + " TEXT ," + // image
			END_THUMB + " TEXT ," + // thumbnail
			END_TIMESTAMP + " TEXT ," + // createdTimestamp
			END_FEATURED + " INTEGER ," + // featured
			END_RAT_CNT + " INTEGER ," + // ratingCount
			END_RAT + " INTEGER ," + // rating
			END_VW_CNT + " INTEGER ," + // viewCount
			END_LK_CNT + " INTEGER )"; // likeCount

	public DWMEndorsementDao(Context context) {
		super(
				context,
				DWMDbHelper.getInstance(context,
						DWMSalsaApplication.DbConfiguration.getInstance(context))
						.getSQLiteDatabase());
	}

	@Override
    public boolean isExpired(Context context) {
        // A missing value reads as 0, which makes this true on first use. After updateTime at
        // 2,000,000 ms, getInvalidateTime adds 60,000, so checks up to 2,060,000 ms return false.
        if (DWMPrefUtils.getInstance(DWMSalsaApplication.getContext()).getPrefLong(DWMEndorsementDao.class.getName(), 0) + getInvalidateTime()
                < System.currentTimeMillis()) {
            return true;

        } else {
            return false;
        }
    }
	
	 @Override
	    public void updateTime(Context context) {
	        // Writes through the passed context, while isExpired reads the same key through the
	        // context from DWMSalsaApplication.getContext().
	        DWMPrefUtils.getInstance(context).editPrefLong(DWMEndorsementDao.class.getName(),
	                System.currentTimeMillis());
	    }
    @Override
    public boolean isValid(String oldValue, String newValue) {
        // Keeps the base class comparison, unlike the discussion and dance style DAOs, which
        // return false.
        return super.isValid(oldValue,newValue);
    }

	@Override
	public String getPrimaryColumnName() {
		return END_ID;
	}

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}

	@Override
	public DWMEndorsementHolder fromCursor(Cursor cursor) {
		DWMEndorsementHolder holder = new DWMEndorsementHolder() ;
		// An empty cursor returns a holder with default values rather than reading a row.
		if (cursor.getCount() == 0) return holder;
        holder.setId(cursor.getLong(cursor.getColumnIndex("__id")));
        holder.setmAddInfo(cursor.getString(cursor.getColumnIndex(DWMEndorsementDao.END_ADDINFO)));
        holder.setmDesc(cursor.getString(cursor.getColumnIndex(DWMEndorsementDao.END_DESC)));
        // featured is stored as an integer and turned back into a boolean with
        // DWMBooleanUtils.intToBool.
        holder.setMbFeatured(DWMBooleanUtils.intToBool(cursor.getInt(cursor.getColumnIndex(DWMEndorsementDao.END_FEATURED))));
        holder.setmEndId(cursor.getString(cursor.getColumnIndex(DWMEndorsementDao.END_ID)));
        holder.setmImg(cursor.getString(cursor.getColumnIndex(DWMEndorsementDao.END_IMG)));
        holder.setMiLikeCnt(cursor.getInt(cursor.getColumnIndex(DWMEndorsementDao.END_LK_CNT)));
        holder.setMiRating(cursor.getInt(cursor.getColumnIndex(DWMEndorsementDao.END_RAT)));
        holder.setMiRatingCnt(cursor.getInt(cursor.getColumnIndex(DWMEndorsementDao.END_RAT_CNT)));
        holder.setmThumb(cursor.getString(cursor.getColumnIndex(DWMEndorsementDao.END_THUMB)));
        holder.setmTimestamp(cursor.getString(cursor.getColumnIndex(DWMEndorsementDao.END_TIMESTAMP)));
        holder.setmTitle(cursor.getString(cursor.getColumnIndex(DWMEndorsementDao.END_TITLE)));
        holder.setmEndType(cursor.getString(cursor.getColumnIndex(DWMEndorsementDao.END_TYPE)));
        holder.setmEndUnm(cursor.getString(cursor.getColumnIndex(DWMEndorsementDao.END_UNM)));
        holder.setmVidId(cursor.getString(cursor.getColumnIndex(DWMEndorsementDao.END_VID_ID)));
        holder.setmVideoOrigin(cursor.getString(cursor.getColumnIndex(DWMEndorsementDao.END_VID_ORIGN)));
        holder.setMiViewCnt(cursor.getInt(cursor.getColumnIndex(DWMEndorsementDao.END_VW_CNT)));
        return holder;
	}

	@Override
	public ContentValues values(DWMEndorsementHolder object) {
		ContentValues values = new ContentValues();
		// __id is not put, so SQLite generates it; the sixteen named columns are filled from the
		// holder.
		values.put(DWMEndorsementDao.END_ID, object.getmId());
		values.put(DWMEndorsementDao.END_ADDINFO, object.getmAddInfo());
		values.put(DWMEndorsementDao.END_DESC, object.getmDesc());
		// The boolean featured flag is bound by Android as 1 or 0 in the INTEGER column, the
		// integer form that fromCursor reads back.
		values.put(DWMEndorsementDao.END_FEATURED, object.isMbFeatured());
		values.put(DWMEndorsementDao.END_IMG, object.getmImg());
		values.put(DWMEndorsementDao.END_LK_CNT, object.getMiLikeCnt());
		values.put(DWMEndorsementDao.END_RAT, object.getMiRating());
		values.put(DWMEndorsementDao.END_RAT_CNT, object.getMiRatingCnt());
		values.put(DWMEndorsementDao.END_THUMB, object.getmThumb());
		values.put(DWMEndorsementDao.END_TIMESTAMP, object.getmTimestamp());
		values.put(DWMEndorsementDao.END_TITLE, object.getmTitle());
		values.put(DWMEndorsementDao.END_TYPE, object.getmEndType());
		values.put(DWMEndorsementDao.END_UNM, object.getmEndUnm());
		values.put(DWMEndorsementDao.END_VID_ID, object.getmVidId());
		values.put(DWMEndorsementDao.END_VID_ORIGN, object.getmVideoOrigin());
		values.put(DWMEndorsementDao.END_VW_CNT, object.getMiViewCnt());
		return values;
	}

	@Override
	public int getInvalidateTime() {
		// 1 * 1000 * 60 is 60,000 milliseconds, the window that isExpired adds to the last update
		// time.
		return 1 * 1000 * 60; // 1minutes
	}

}
