/*
 * Holds one participant record as nine strings: participant, event and user ids, first and last
 * name, profile picture, visibility, level name and dance style. It supplies the SQLite table
 * definition and keys that DWMDbModel requires. getPrimaryKey returns the participant id, while
 * getId and setId work on the row id inherited from DWMBaseHolder.
 */
package com.pririnex.dancewithmadhuri.holders;

import android.os.Parcelable;

import com.pririnex.dancewithmadhuri.db.DWMDbModel;

public class DWMEventParticipantHolder extends DWMBaseHolder implements DWMDbModel, Parcelable {
    private String mPartcipantsId;
    private String mEventId;
    private String mUserId;
    private String mFName;
    private String mLName;
    private String mProfilePic;
    private String mVisibility;
    private String mLevelName;
    private String mDanceStyle;

    public String getmPartcipantsId() {
        return mPartcipantsId;
    }

    public void setmPartcipantsId(String mPartcipantsId) {
        this.mPartcipantsId = mPartcipantsId;
    }

    public String getmEventId() {
        return mEventId;
    }

    public void setmEventId(String mEventId) {
        this.mEventId = mEventId;
    }

    public String getmUserId() {
        return mUserId;
    }

    public void setmUserId(String mUserId) {
        this.mUserId = mUserId;
    }

    public String getmFName() {
        return mFName;
    }

    public void setmFName(String mFName) {
        this.mFName = mFName;
    }

    public String getmLName() {
        return mLName;
    }

    public void setmLName(String mLName) {
        this.mLName = mLName;
    }

    public String getmProfilePic() {
        return mProfilePic;
    }

    public void setmProfilePic(String mProfilePic) {
        this.mProfilePic = mProfilePic;
    }

    public String getmVisibility() {
        return mVisibility;
    }

    public void setmVisibility(String mVisibility) {
        this.mVisibility = mVisibility;
    }

    public String getmLevelName() {
        return mLevelName;
    }

    public void setmLevelName(String mLevelName) {
        this.mLevelName = mLevelName;
    }

    public String getmDanceStyle() {
        return mDanceStyle;
    }

    public void setmDanceStyle(String mDanceStyle) {
        this.mDanceStyle = mDanceStyle;
    }

    @Override
    public String getCreateStatement() {
        // Unlike the event tables, no column besides __id is constrained. participants_id and
        // event_id are plain TEXT, so the table itself does not stop the same participant from
        // being stored twice.
        return "CREATE TABLE IF NOT EXISTS table_eventparticipants("
                + "__id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "participants_id TEXT ,"
                + "event_id TEXT ,"
                + "user_id TEXT ,"
                + "firstName TEXT ,"
                + "lastName TEXT ,"
                + "profilePic TEXT ,"
                + "visibility TEXT ,"
                + "levelName TEXT ,"
                + "danceStyle TEXT"
                + ")";
    }

    @Override
    public String getTableName() {
        return "table_eventparticipants";
    }

    @Override
    public long getId() {
        // Returns the inherited row id, which is separate from the participant id returned by
        // getPrimaryKey.
        return id;
    }

    @Override
    public void setId(long id) {
        this.id = id;
    }

    @Override
    public String getPrimaryKey() {
        // Returns the participant id, which the table does not mark UNIQUE, so this key is not
        // guaranteed to pick out a single row.
        return getmPartcipantsId();
    }
}
