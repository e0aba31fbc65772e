/*
 * Caches contest participants, together with each one's submission, in a SQLite table and maps
 * rows to and from DWMContestParticipantHolder. Unlike the contest tables, participants_id has no
 * UNIQUE constraint, so it identifies rows for lookups but does not prevent duplicates. Freshness
 * uses the same preference timestamp keyed by the class name, with a zero invalidation time. Two
 * helpers build SQL text for the caller to run: one selects a contest's participants, and the
 * other rewrites a participant's result.
 */
package com.pririnex.dancewithmadhuri.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.pririnex.dancewithmadhuri.DWMSalsaApplication;
import com.pririnex.dancewithmadhuri.db.DWMDbHelper;
import com.pririnex.dancewithmadhuri.holders.DWMContestParticipantHolder;
import com.pririnex.dancewithmadhuri.updatePattern.DWMDataListener;
import com.pririnex.dancewithmadhuri.utils.DWMPrefUtils;

public class DWMContestParticipantDao extends DWMBaseDao<DWMContestParticipantHolder> implements DWMDataListener {

    public static final String TABLE_NAME = "table_contestparticipants";
    public static final String PARTICIPANTS_ID = "participants_id";
    public static final String CONTEST_ID = "contest_id";
    public static final String USER_ID = "user_id";
    public static final String FIRST_NAME = "firstName";
    public static final String LAST_NAME = "lastName";
    public static final String PROFILE_PIC = "profilePic";
    public static final String VISIBILITY = "visibility";
    public static final String LEVEL_NAME = "levelName";
    public static final String DANCESTYLE = "danceStyle";
    public static final String SUB_LK_CNT = "sub_likeCount";
    public static final String SUB_THUMB = "sub_thumbnail";
    public static final String SUB_TYPE = "sub_type";
    public static final String SUB_VID_ID = "sub_videoId";
    public static final String SUB_VID_ORIGIN = "sub_videoOrigin";
    public static final String SUB_VW_CNT = "sub_viewCount";
    public static final String SUB_PHOTOCONTEST_URL = "sub_photocontest_url";
    public static final String SUB_SOURCE_URL = "sub_sourceurl";
    public static final String SUBDANCE_STYLE = "sub_danceStyle";
    public static final String SUBID = "sub_id";
    public static final String SUBTITLE = "sub_title";
    public static final String RESULT = "result";

    /**
     * Every column is TEXT, including the like and view counts, which are read back with getInt;
     * SQLite converts numeric text when asked for an integer.
     */
    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" +
            "__id" + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + PARTICIPANTS_ID + " TEXT ,"
            + CONTEST_ID + " TEXT ,"
            + USER_ID + " TEXT ,"
            + FIRST_NAME + " TEXT ,"
            + LAST_NAME + " TEXT ,"
            + PROFILE_PIC + " TEXT ,"
            + VISIBILITY + " TEXT ,"
            + LEVEL_NAME + " TEXT ,"
            + RESULT + " TEXT ,"
            + DANCESTYLE + " TEXT ,"
            + SUB_LK_CNT + " TEXT ,"
            + SUB_THUMB + " TEXT ,"
            + SUB_TYPE + " TEXT ,"
            + SUB_VID_ID + " TEXT ,"
            + SUB_VID_ORIGIN + " TEXT ,"
            + SUB_VW_CNT + " TEXT ,"
            + SUBTITLE + " TEXT ,"
            + SUBDANCE_STYLE + " TEXT ,"
            + SUBID + " TEXT ,"
            + SUB_SOURCE_URL + " TEXT ,"
            + SUB_PHOTOCONTEST_URL + " TEXT )";

    String mParticipantId;
    String mContestId;
    String mUserId;
    String mFirstName;
    String mLastName;
    String mVisibility;
    String mDanceStyle;
    String mResult;
    String mSubmissionType;

    /**
     * Zero means the participant cache counts as stale once the clock passes the stored time by
     * any amount.
     */
    @Override
    public int getInvalidateTime() {
        return 0;
    }

    public DWMContestParticipantDao(Context context) {
        super(context, DWMDbHelper.getInstance(context,
                DWMSalsaApplication.DbConfiguration.getInstance(context)).getSQLiteDatabase());
    }

    /**
     * Reads the last save time through the application context and defaults to 0, so a cache that
     * was never saved is always expired. The cache is expired when the stored time plus zero is
     * below the current time.
     */
    @Override
    public boolean isExpired(Context mContext) {
        long last_time = DWMPrefUtils.getInstance(DWMSalsaApplication.getContext()).getPrefLong(
                DWMContestParticipantDao.class.getName(),
                0);
        return (last_time + getInvalidateTime()) < System.currentTimeMillis();
    }

    /**
     * Records the current time under the class-name key that isExpired reads.
     */
    @Override
    public void updateTime(Context mContext) {
        DWMPrefUtils.getInstance(mContext).editPrefLong(DWMContestParticipantDao.class.getName(),
                System.currentTimeMillis());
    }

    /**
     * participants_id is the key column reported to DWMBaseDao, although the schema does not
     * enforce its uniqueness.
     */
    @Override
    public String getPrimaryColumnName() {
        return PARTICIPANTS_ID;
    }

    /**
     * Maps the cursor's current row, so the caller must have moved the cursor onto a row first. An
     * empty cursor gives an empty holder.
     */
    @Override
    public DWMContestParticipantHolder fromCursor(Cursor cursor) {
        DWMContestParticipantHolder holder = new DWMContestParticipantHolder();
        if (cursor.getCount() == 0) {
            return holder;
        }

        holder.setId(cursor.getLong(cursor.getColumnIndex("__id")));
        holder.setmParticipantId(cursor.getString(cursor.getColumnIndex(PARTICIPANTS_ID)));
        holder.setmContestId(cursor.getString(cursor.getColumnIndex(CONTEST_ID)));
        holder.setmUserId(cursor.getString(cursor.getColumnIndex(USER_ID)));
        holder.setmFirstName(cursor.getString(cursor.getColumnIndex(FIRST_NAME)));
        holder.setmLastName(cursor.getString(cursor.getColumnIndex(LAST_NAME)));
        holder.setmParticipantPhoto(cursor.getString(cursor.getColumnIndex(PROFILE_PIC)));
        holder.setmVisibility(cursor.getString(cursor.getColumnIndex(VISIBILITY)));
        holder.setmLevelNm(cursor.getString(cursor.getColumnIndex(LEVEL_NAME)));
        holder.setmDanceStyle(cursor.getString(cursor.getColumnIndex(DANCESTYLE)));
        holder.setmLikeCount(cursor.getInt(cursor.getColumnIndex(SUB_LK_CNT)));
        holder.setmVideoThumb(cursor.getString(cursor.getColumnIndex(SUB_THUMB)));
        holder.setmSubmissionType(cursor.getString(cursor.getColumnIndex(SUB_TYPE)));
        holder.setmVideoId(cursor.getString(cursor.getColumnIndex(SUB_VID_ID)));
        holder.setmVideoOrigin(cursor.getString(cursor.getColumnIndex(SUB_VID_ORIGIN)));
        holder.setmViewCount(cursor.getInt(cursor.getColumnIndex(SUB_VW_CNT)));
        holder.setmSubDanceStyle(cursor.getString(cursor.getColumnIndex(SUBDANCE_STYLE)));
        holder.setmSubmissionId(cursor.getString(cursor.getColumnIndex(SUBID)));
        // The submission title column fills setmTitle, and values writes the same column from
        // getmSubmissionTitle.
        holder.setmTitle(cursor.getString(cursor.getColumnIndex(SUBTITLE)));
        holder.setmResult(cursor.getString(cursor.getColumnIndex(RESULT)));
        holder.setmContestSubmissionPhotoUrl(cursor.getString(cursor.getColumnIndex(SUB_PHOTOCONTEST_URL)));
        holder.setmSourceUrl(cursor.getString(cursor.getColumnIndex(SUB_SOURCE_URL)));
        return holder;
    }

    /**
     * Writes every mapped column except __id, which SQLite assigns on insert.
     */
    @Override
    public ContentValues values(DWMContestParticipantHolder holder) {
        final ContentValues values = new ContentValues();

        values.put(PARTICIPANTS_ID, holder.getmParticipantId());
        values.put(CONTEST_ID, holder.getmContestId());
        values.put(USER_ID, holder.getmUserId());
        values.put(FIRST_NAME, holder.getmFirstName());
        values.put(LAST_NAME, holder.getmLastName());
        values.put(PROFILE_PIC, holder.getmParticipantPhoto());
        values.put(VISIBILITY, holder.getmVisibility());
        values.put(LEVEL_NAME, holder.getmLevelNm());
        values.put(DANCESTYLE, holder.getmDanceStyle());
        values.put(SUB_LK_CNT, holder.getmLikeCount());
        values.put(SUB_THUMB, holder.getmVideoThumb());
        values.put(SUB_TYPE, holder.getmSubmissionType());
        values.put(SUB_VID_ID, holder.getmVideoId());
        values.put(SUB_VID_ORIGIN, holder.getmVideoOrigin());
        values.put(SUB_VW_CNT, holder.getmViewCount());
        values.put(SUBDANCE_STYLE, holder.getmSubDanceStyle());
        values.put(SUBID, holder.getmSubmissionId());
        values.put(SUBTITLE, holder.getmSubmissionTitle());
        values.put(RESULT, holder.getmResult());
        values.put(SUB_PHOTOCONTEST_URL, holder.getmContestSubmissionPhotoUrl());
        values.put(SUB_SOURCE_URL, holder.getmSourceUrl());
        return values;
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    /**
     * Returns the SELECT for every participant row of one contest. A null contest id turns into
     * the text null.
     */
    public String getParticipantsList(String contestId) {
        // double quotes inside the value are doubled so they stay part of the literal
        String query = "Select * from " + TABLE_NAME + " where " + CONTEST_ID + " = \"" + String.valueOf(contestId).replace("\"", "\"\"") + "\"";
        return query;
    }

    /**
     * Returns an UPDATE that sets result on every row whose participants_id matches, so several
     * rows may change at once. Quotes in both values are doubled as in getParticipantsList, and a
     * null result is written as the text null.
     */
    public String updateParticipantStatus(String participantId, String result) {
        String query = "Update " + TABLE_NAME + " SET result = \"" + String.valueOf(result).replace("\"", "\"\"") + "\" where " + PARTICIPANTS_ID + " = \""+String.valueOf(participantId).replace("\"", "\"\"")+"\"";
        return query;
    }
}
