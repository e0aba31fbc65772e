/*
 * Stores the users of the follower and following lists in table_follow_following, one row per
 * userId, and maps them to and from DWMFollowFollowingHolder. The verified, is_follower,
 * is_following and permitFollow flags live in INTEGER columns and are read back by testing for
 * exactly 1. Two static query builders select rows by the is_follower or is_following flag.
 * isExpired always reports expired and updateTime stores nothing, so this data is never treated as
 * fresh.
 */
package com.pririnex.dancewithmadhuri.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.pririnex.dancewithmadhuri.DWMSalsaApplication;
import com.pririnex.dancewithmadhuri.db.DWMDbHelper;
import com.pririnex.dancewithmadhuri.holders.DWMFollowFollowingHolder;
import com.pririnex.dancewithmadhuri.updatePattern.DWMDataListener;

public class DWMFollowFollowerDao extends DWMBaseDao<DWMFollowFollowingHolder> implements DWMDataListener {

    public final static String TABLE_NAME    = "table_follow_following";

    public final static String   USER_ID    			= "userId";
    public final static String   FIRST_NAME             = "firstName";
    public final static String   LAST_NAME    		    = "lastName";
    public final static String   PROFILE_PIC            = "profilePic";
    public final static String   LEVEL_NAME     	    = "levelName";
    public final static String   VERIFIED     		    = "verified";
    public final static String   IS_FOLLOWER            = "is_follower";
    public final static String   PERMIT_FOLLOW          = "permitFollow";
    public final static String   IS_FOLLOWING           = "is_following";
    public final static String   VISIBILITY             = "visibility";

    /**
     * userId is UNIQUE, so a user has a single row carrying both the follower and the following
     * flag rather than one row per list.
     */
    public final static String CREATE_TABLE  = "CREATE TABLE IF NOT EXISTS "        + TABLE_NAME + "("
                                                + "__id"                            + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                                                + USER_ID			                + " TEXT UNIQUE,"
                                                + FIRST_NAME                        + " TEXT,"
                                                + VISIBILITY                        + " TEXT,"
                                                + LAST_NAME                      	+ " TEXT,"
                                                + PROFILE_PIC 	                    + " TEXT,"
                                                + LEVEL_NAME		                + " TEXT,"
                                                + VERIFIED     		                + " INTEGER,"
                                                + IS_FOLLOWER     		            + " INTEGER,"
                                                + PERMIT_FOLLOW  	                + " INTEGER,"
                                                + IS_FOLLOWING                      + " INTEGER)";


    public DWMFollowFollowerDao(Context context){
        super(context, DWMDbHelper.getInstance(context, DWMSalsaApplication.DbConfiguration.getInstance(context)).getSQLiteDatabase());
    }

    @Override
    public boolean isExpired(Context context) {
        // Always reports stale, whatever the time, and updateTime has no timestamp to record.
        return true;
    }

    @Override
    public int getInvalidateTime() {
        return 0;
    }

    @Override
    public void updateTime(Context context) {

    }

    @Override
    public DWMFollowFollowingHolder fromCursor(Cursor cursor) {
        DWMFollowFollowingHolder obj = new DWMFollowFollowingHolder();
        // An empty cursor gives a blank holder. For a non-empty cursor the caller must already
        // have moved it onto a row.
        if (cursor.getCount() == 0) {
            return obj;
        }
        obj.setId(cursor.getLong(cursor.getColumnIndex("__id")));
        obj.setFirstName(cursor.getString(cursor.getColumnIndex(FIRST_NAME)));
        obj.setLastName(cursor.getString(cursor.getColumnIndex(LAST_NAME)));
        obj.setLevelName(cursor.getString(cursor.getColumnIndex(LEVEL_NAME)));
        obj.setProfilePic(cursor.getString(cursor.getColumnIndex(PROFILE_PIC)));
        obj.setUserId(cursor.getString(cursor.getColumnIndex(USER_ID)));
        // Only exactly 1 maps to true. A 0, any other number, or a null column read as 0 all give
        // false.
        obj.setVerified((cursor.getInt(cursor.getColumnIndex(VERIFIED)) == 1));
        obj.setVisibility(cursor.getString(cursor.getColumnIndex(VISIBILITY)));
        obj.setFollower((cursor.getInt(cursor.getColumnIndex(IS_FOLLOWER)) == 1));
        obj.setFollowing((cursor.getInt(cursor.getColumnIndex(IS_FOLLOWING)) == 1));
        obj.setPermittedToFollow(cursor.getInt(cursor.getColumnIndex(PERMIT_FOLLOW)) == 1);

        return obj;
    }

    @Override
    public ContentValues values(DWMFollowFollowingHolder object) {
        ContentValues values = new ContentValues();
        values.put(USER_ID, object.getUserId());
        values.put(FIRST_NAME,object.getFirstName());
        values.put(LAST_NAME,object.getLastName());
        values.put(LEVEL_NAME,object.getLevelName());
        values.put(PROFILE_PIC,object.getProfilePic());
        // The is-getters' results go into the INTEGER flag columns, and fromCursor reads them back
        // with its == 1 test.
        values.put(VERIFIED,object.isVerified());
        values.put(IS_FOLLOWER,object.isFollower());
        values.put(IS_FOLLOWING,object.isFollowing());
        values.put(PERMIT_FOLLOW,object.isPermittedToFollow());
        values.put(VISIBILITY,object.getVisibility());

        return values;
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    public static String getFollowerQuery(int id) {
        // id is the flag value to match. getFollowerQuery(1) gives Select * from
        // table_follow_following where is_follower = 1, and 0 selects users not marked as
        // followers.
        return "Select * from " + TABLE_NAME + " where " + IS_FOLLOWER + " = " + id ;
    }

    public static String getFollowingQuery(int id) {
        // Same shape on is_following: getFollowingQuery(1) selects the users marked as followed,
        // and 0 selects the rest.
        return "Select * from " + TABLE_NAME + " where " + IS_FOLLOWING + " = " + id ;
    }


    @Override
    public String getPrimaryColumnName() {
        // Reports the UNIQUE userId as the key column to the base DAO.
        return USER_ID;
    }

}
