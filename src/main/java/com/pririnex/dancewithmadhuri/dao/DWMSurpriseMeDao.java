/*
 * Caches surprise-me video records in their own SQLite table on the shared database, converting
 * between rows and surprise-me holders. values() copies each mapped holder field into its column,
 * and fromCursor() reads the current row back and logs every holder it rebuilds. Every column
 * except __id and the two counts is text. updateTime() saves a preference timestamp under the key
 * built from DWMQuckStartDao's class name, and isExpired() reads it against a zero-length window,
 * so any moment after the last refresh counts as stale.
 */
package com.pririnex.dancewithmadhuri.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.pririnex.dancewithmadhuri.DWMSalsaApplication;
import com.pririnex.dancewithmadhuri.db.DWMDbHelper;
import com.pririnex.dancewithmadhuri.holders.DWMSurpriseMeHolder;
import com.pririnex.dancewithmadhuri.updatePattern.DWMDataListener;
import com.pririnex.dancewithmadhuri.utils.DWMPrefUtils;
import com.pririnex.dancewithmadhuri.utils.DWMUtils;

public class DWMSurpriseMeDao extends
		DWMBaseDao<DWMSurpriseMeHolder> implements DWMDataListener {

	public static final String TABLE_NAME = "table_surprise_me";
	
	public static final String SURPRISE_ME_ID = "surprise_id";
	public static final String SURPRISE_ME_FEATURED = "surprise_featured";
	public static final String SURPRISE_ME_ORIGIN = "surprise_origin";
	public static final String SURPRISE_ME_CDNPATH = "surprise_cdnpath";
	public static final String SURPRISE_ME_DURATION = "surprise_duration";
	public static final String SURPRISE_ME_DESCRIPTION = "surprise_desc";
	public static final String SURPRISE_ME_TITLE = "surprise_title";
	public static final String SURPRISE_ME_DANCE_STYLE = "surprise_dance_style";
	public static final String SURPRISE_ME_PRIVATE = "surprise_privated";
	public static final String SURPRISE_ME_CALORIES = "surprise_calories";
	public static final String SURPRISE_ME_JUDE_RATING = "surprise_jude_rating";
	public static final String SURPRISE_ME_USER_RATING = "surprise_user_rating";
	public static final String SURPRISE_ME_VIEWS_COUNT = "surprise_views_count";
	public static final String SURPRISE_ME_LIKES_COUNT = "surprise_likes_count";
	public static final String SURPRISE_ME_TAGS = "surprise_tags_count";
	public static final String SURPRISE_ME_LESSON = "surprise_lesson";
	public static final String SURPRISE_ME_THUMB_NAIL = "surprise_thmb_nail";
	public static final String SURPRISE_ME_LIKE = "surprise_like";
	public static final String SURPRISE_ME_CATEGORY = "surprise_category";

	

	/**
	 * Ratings, calories, privacy and featured values are kept as text; only the view and like
	 * counts are INTEGER. surprise_id has no UNIQUE constraint, so the same video can sit in
	 * several rows told apart by __id.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME+ "(__id"
			+ " INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ SURPRISE_ME_ID + " TEXT,"
			+ SURPRISE_ME_FEATURED + " TEXT," 
			+ SURPRISE_ME_ORIGIN + " TEXT," 
			+ SURPRISE_ME_CDNPATH + " TEXT," 
			+ SURPRISE_ME_DURATION + " TEXT," 
			+ SURPRISE_ME_DESCRIPTION + " TEXT," 
			+ SURPRISE_ME_TITLE + " TEXT," 
			+ SURPRISE_ME_DANCE_STYLE + " TEXT," 
			+ SURPRISE_ME_PRIVATE + " TEXT,"
			+ SURPRISE_ME_CALORIES + " TEXT,"
			+ SURPRISE_ME_JUDE_RATING + " TEXT,"
			+ SURPRISE_ME_USER_RATING + " TEXT,"
			+ SURPRISE_ME_VIEWS_COUNT + " INTEGER,"
			+ SURPRISE_ME_LIKES_COUNT + " INTEGER,"
			+ SURPRISE_ME_TAGS + " TEXT ,"
			+ SURPRISE_ME_LESSON + " TEXT ,"
			+ SURPRISE_ME_THUMB_NAIL + " TEXT ,"
			+ SURPRISE_ME_LIKE + " TEXT ,"
			+ SURPRISE_ME_CATEGORY + " TEXT )";

   

	public DWMSurpriseMeDao(Context context) {
		super(context, DWMDbHelper.getInstance(context,
				DWMSalsaApplication.DbConfiguration.getInstance(context)).getSQLiteDatabase());
	}


	@Override
	public boolean isExpired(Context context) {
		// The refresh time is read from the preference keyed by DWMQuckStartDao's class name, the
		// same key updateTime writes. With the default 0 and a zero window, max is 0 and the first
		// check reports expired.
		long min = DWMPrefUtils.getInstance().getPrefLong(
				DWMQuckStartDao.class.getName(), 0);
		long max = min + getInvalidateTime();
		if (max < System.currentTimeMillis()) {
			return true;
		}
		return false;
	}

	@Override
	public int getInvalidateTime() {
		// Zero milliseconds, so expiry depends only on whether the clock has passed the saved
		// time.
		return (0);
	}

	@Override
	public void updateTime(Context context) {
		DWMPrefUtils.getInstance(context).editPrefLong(
				DWMQuckStartDao.class.getName(),
				System.currentTimeMillis());
	}

	@Override
	public boolean isValid(String first, String second) {
		// Delegates unchanged to the base check.
		return super.isValid(first, second);
	}

	@Override
    public String getTableName()
    {
        return TABLE_NAME;
    }
	
	@Override
    public String getPrimaryColumnName()
    {
        // The autoincrement __id is the key column, since surprise_id is not unique.
        return "__id";
    }

	@Override
    public DWMSurpriseMeHolder fromCursor(Cursor cursor) {
		DWMSurpriseMeHolder item = new DWMSurpriseMeHolder();
        // An empty cursor gives a blank holder. Otherwise the current row is read, so the cursor
        // must already sit on a row and include every column read below.
        if (cursor.getCount() == 0) {
            return item;
        }
        item.setId(cursor.getLong(cursor.getColumnIndex("__id")));
        item.setmVideoId(cursor.getString(cursor.getColumnIndex(SURPRISE_ME_ID)));
        item.setmFeatured(cursor.getString(cursor.getColumnIndex(SURPRISE_ME_FEATURED)));
        item.setmVideoOrigin(cursor.getString(cursor.getColumnIndex(SURPRISE_ME_ORIGIN)));
        item.setmCDNPath(cursor.getString(cursor.getColumnIndex(SURPRISE_ME_CDNPATH)));
        item.setmVideoDuration(cursor.getString(cursor.getColumnIndex(SURPRISE_ME_DURATION)));
		item.setmVideoDescp(cursor.getString(cursor.getColumnIndex(SURPRISE_ME_DESCRIPTION)));
		item.setmTitle(cursor.getString(cursor.getColumnIndex(SURPRISE_ME_TITLE)));
		item.setmDanceStyle(cursor.getString(cursor.getColumnIndex(SURPRISE_ME_DANCE_STYLE)));
		item.setmPrivate(cursor.getString(cursor.getColumnIndex(SURPRISE_ME_PRIVATE)));
		item.setmCalories(cursor.getString(cursor.getColumnIndex(SURPRISE_ME_CALORIES)));
		item.setmJudgeRating(cursor.getString(cursor.getColumnIndex(SURPRISE_ME_JUDE_RATING)));
		item.setmUserRating(cursor.getString(cursor.getColumnIndex(SURPRISE_ME_USER_RATING)));
		// Only the two count columns are read with getInt, matching their INTEGER type; the rest
		// come back as strings.
		item.setmViewCount(cursor.getInt(cursor.getColumnIndex(SURPRISE_ME_VIEWS_COUNT)));
		item.setmLikeCount(cursor.getInt(cursor.getColumnIndex(SURPRISE_ME_LIKES_COUNT)));
		item.setmTags(cursor.getString(cursor.getColumnIndex(SURPRISE_ME_TAGS)));
		item.setmCategory(cursor.getString(cursor.getColumnIndex(SURPRISE_ME_CATEGORY)));
		item.setmLesson(cursor.getString(cursor.getColumnIndex(SURPRISE_ME_LESSON)));
		item.setmThumbnail(cursor.getString(cursor.getColumnIndex(SURPRISE_ME_THUMB_NAIL)));
		item.setmLike(cursor.getString(cursor.getColumnIndex(SURPRISE_ME_LIKE)));
		// Every row read is logged through the holder's toString, so reading many rows writes one
		// log line per row.
		DWMUtils.Log(" DB :::: "+item.toString());
		return item;
    }


	@Override
	public ContentValues values(DWMSurpriseMeHolder t) {
		ContentValues values = new ContentValues();
		// __id is not put, so each insert gets a new autoincrement id. The surprise_tags_count
		// column receives the holder's tags string.
		values.put(SURPRISE_ME_ID, t.getmVideoId());
		values.put(SURPRISE_ME_FEATURED, t.getmFeatured());
		values.put(SURPRISE_ME_ORIGIN, t.getmVideoOrigin());
		values.put(SURPRISE_ME_CDNPATH, t.getmCDNPath());
		values.put(SURPRISE_ME_DURATION, t.getmVideoDuration());
		values.put(SURPRISE_ME_DESCRIPTION, t.getmVideoDescp());
		values.put(SURPRISE_ME_TITLE, t.getmTitle());
		values.put(SURPRISE_ME_DANCE_STYLE, t.getmDanceStyle());
		values.put(SURPRISE_ME_PRIVATE, t.getmPrivate());
		values.put(SURPRISE_ME_CALORIES, t.getmCalories());
		values.put(SURPRISE_ME_JUDE_RATING, t.getmJudgeRating());
		values.put(SURPRISE_ME_USER_RATING, t.getmUserRating());
		values.put(SURPRISE_ME_VIEWS_COUNT, t.getmViewCount());
		values.put(SURPRISE_ME_LIKES_COUNT, t.getmLikeCount());
		values.put(SURPRISE_ME_TAGS, t.getmTags());
		values.put(SURPRISE_ME_CATEGORY, t.getmCategory());
		values.put(SURPRISE_ME_LESSON, t.getmLesson());
		values.put(SURPRISE_ME_THUMB_NAIL, t.getmThumbnail());
		values.put(SURPRISE_ME_LIKE, t.getmLike());
		return values;
	}

}
