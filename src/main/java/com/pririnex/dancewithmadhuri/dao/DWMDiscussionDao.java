/*
 * Maps discussion entries, flagged as comments or not, between table_discusiion and
 * DWMDiscussionHolder for the base DAO, and builds the query that lists them by entity and comment
 * flag. The two boolean fields are kept as integer columns: values writes them and fromCursor
 * turns them back into booleans. isExpired and updateTime share a long that DWMPrefUtils keeps
 * under this class name. Because the invalidate time is zero, the cache counts as expired as soon
 * as any time has passed since the last update.
 */
package com.pririnex.dancewithmadhuri.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.pririnex.dancewithmadhuri.DWMSalsaApplication;
import com.pririnex.dancewithmadhuri.db.DWMDbHelper;
import com.pririnex.dancewithmadhuri.holders.DWMDiscussionHolder;
import com.pririnex.dancewithmadhuri.updatePattern.DWMDataListener;
import com.pririnex.dancewithmadhuri.utils.DWMPrefUtils;

public class DWMDiscussionDao extends DWMBaseDao<DWMDiscussionHolder>  implements
DWMDataListener{
	
	public static final String TABLE_NAME = "table_discusiion";
	
	public static final String DISCUSSION_ID = "discussionId";
	public static final String COMMENT_DISCUSSION_ID = "commentDiscussionId";
	public static final String USER_LEVEL = "userLevel";
	public static final String PROFILE_PIC = "profilePic";
	public static final String USERNAME = "userName";
	public static final String COMMENTER = "commenter";
	public static final String COMMENTER_ID = "commenter_id";
	public static final String ENTITY_ID = "entityId";
	public static final String ENTITY = "entity";
	public static final String CREATED_TIME_STAMP = "createdTimestamp";
	public static final String VISIBILITY = "visibility";
	public static final String IS_COMMENT = "isComment";
	public static final String COMMENT_TEXT = "commentText";
	public static final String COMMENT_IMAGE = "commentImage";
	public static final String IS_LAST_COMMENT = "is_last_comment";
	
	/**
	 * discussionId is UNIQUE, so a second row with the same discussionId conflicts with the
	 * constraint; __id is only the internal autoincrement key.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("
			+ "__id" + " INTEGER PRIMARY KEY AUTOINCREMENT," +	// __id
			DISCUSSION_ID + " TEXT UNIQUE," +					// discussionId
			COMMENT_DISCUSSION_ID + " TEXT," +					// commentDiscussionId
			USER_LEVEL+" TEXT," +								// userLevel
			PROFILE_PIC+" TEXT," +								// profilePic
			USERNAME+" TEXT," +									// userName
			COMMENTER+" TEXT, " +								// commenter
			COMMENTER_ID+" TEXT, " +							// commenter_id
			ENTITY_ID + " TEXT," +								// entityId
			ENTITY + " TEXT," +									// entity
			CREATED_TIME_STAMP + " TEXT," +						// createdTimestamp
			VISIBILITY + " TEXT," +								// visibility
			IS_COMMENT + " INTEGER," +							// isComment
			COMMENT_TEXT + " Text," +							// commentText
			COMMENT_IMAGE + " Text," +							// commentImage			
			IS_LAST_COMMENT + " INTEGER)";						// is_last_comment
	
	/**
	 * Entity names compared against the entity column, for example as the type passed to
	 * getDiscussion.
	 */
	public static final String STORY_ENTITY = "story";
	public static final String VIDEO_ENTITY = "video";
	public static final String USER_ENTITY = "user";
	public static final String LESSON_ENTITY = "lesson";
	
	public DWMDiscussionDao(Context context) {
		super(context, DWMDbHelper.getInstance(context, DWMSalsaApplication.DbConfiguration.getInstance(context)).getSQLiteDatabase());
	}
	
	@Override
    public boolean isExpired(Context context) {
        // With getInvalidateTime returning 0, this is true whenever the stored time is earlier
        // than now. A value saved at 5,000 ms and checked at 5,001 ms gives 5,000 < 5,001, so it
        // is expired; only a check in the same millisecond returns false.
        if (DWMPrefUtils.getInstance(DWMSalsaApplication.getContext()).getPrefLong(DWMDiscussionDao.class.getName(), 0) + getInvalidateTime()
                < System.currentTimeMillis()) {
            return true;

        } else {
            return false;
        }
    }

    @Override
    public void updateTime(Context context) {
        DWMPrefUtils.getInstance(context).editPrefLong(DWMDiscussionDao.class.getName(),
                System.currentTimeMillis());
    }
	@Override
	public boolean isValid(String oldValue, String newValue) {
		// Returns false whatever the old and new values are.
		return false;
	}

	@Override
	public String getPrimaryColumnName() {
		// Rows are keyed for the base class by discussionId, the UNIQUE text column, not by __id.
		return DISCUSSION_ID;
	}

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}

	@Override
	public int getInvalidateTime() {
		return 0;
	}

	@Override
	public DWMDiscussionHolder fromCursor(Cursor cursor) {
		DWMDiscussionHolder holder = new DWMDiscussionHolder();
		// An empty cursor yields a holder with default field values, and no columns are read from
		// a row that does not exist.
		if (cursor.getCount() == 0) return holder;
		holder.setId(cursor.getLong(cursor.getColumnIndex("__id")));
		holder.setDiscussionId(cursor.getString(cursor.getColumnIndex(DISCUSSION_ID)));
		holder.setCommentDiscussionId(cursor.getString(cursor.getColumnIndex(COMMENT_DISCUSSION_ID)));
		holder.setCommentText(cursor.getString(cursor.getColumnIndex(COMMENT_TEXT)));
		holder.setUserLevel(cursor.getString(cursor.getColumnIndex(USER_LEVEL)));
		holder.setProfilePic(cursor.getString(cursor.getColumnIndex(PROFILE_PIC)));
		holder.setUserName(cursor.getString(cursor.getColumnIndex(USERNAME)));
		holder.setCommenter(cursor.getString(cursor.getColumnIndex(COMMENTER)));
		holder.setCommenterId(cursor.getString(cursor.getColumnIndex(COMMENTER_ID)));
		holder.setEntityId(cursor.getString(cursor.getColumnIndex(ENTITY_ID)));
		holder.setEntity(cursor.getString(cursor.getColumnIndex(ENTITY)));
		holder.setCreatedTimestamp(cursor.getString(cursor.getColumnIndex(CREATED_TIME_STAMP)));
		// Any stored value other than 1, including 0, maps to false.
		holder.setComment(cursor.getInt(cursor.getColumnIndex(IS_COMMENT))==1?true:false);
		holder.setCommentImage(cursor.getString(cursor.getColumnIndex(COMMENT_IMAGE)));
		holder.setLastComment(cursor.getInt(cursor.getColumnIndex(IS_LAST_COMMENT))==1?true:false);
		holder.setVisibility(cursor.getString(cursor.getColumnIndex(VISIBILITY)));
		return holder;
	}

	@Override
	public ContentValues values(DWMDiscussionHolder object) {
		ContentValues values = new ContentValues();
		// __id is left out, so SQLite assigns it on insert.
		values.put(DISCUSSION_ID, object.getDiscussionId());
		values.put(COMMENT_DISCUSSION_ID, object.getCommentDiscussionId());
		values.put(COMMENT_TEXT, object.getCommentText());
		values.put(USER_LEVEL, object.getUserLevel());
		values.put(PROFILE_PIC, object.getProfilePic());
		values.put(USERNAME, object.getUserName());
		values.put(COMMENTER, object.getCommenter());
		values.put(COMMENTER_ID, object.getCommenterId());
		values.put(ENTITY, object.getEntity());
		values.put(ENTITY_ID, object.getEntityId());
		values.put(CREATED_TIME_STAMP, object.getCreatedTimestamp());
		values.put(IS_COMMENT, object.isComment()?1:0);
		values.put(COMMENT_IMAGE, object.getCommentImage());
		values.put(IS_LAST_COMMENT, object.isLastComment());
		values.put(VISIBILITY, object.getVisibility());
		return values;
	}
	
	public static String getDiscussion(String type,boolean isComment){
		
		
		// Example: type "video" with isComment true gives Select * from table_discusiion where
		// entity = 'video' AND isComment = "1". The type is escaped with sqlEscapeString, and the
		// flag uses the same 1 or 0 encoding that values stores.
		return "Select * from "+TABLE_NAME + " where " + DWMDiscussionDao.ENTITY + " = " + DatabaseUtils.sqlEscapeString(String.valueOf(type)) + " AND "+ DWMDiscussionDao.IS_COMMENT + " = \""+(isComment?1:0)+"\"";
	}

}
