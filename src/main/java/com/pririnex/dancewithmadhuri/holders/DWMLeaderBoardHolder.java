/*
 * Holds one leaderboard entry: user id, first and last name, picture, country, level name,
 * visibility, follow count, xp and rank. Through DWMDbModel it reports the table_leader_board
 * SQLite table and its creation SQL.
 */
package com.pririnex.dancewithmadhuri.holders;

import com.pririnex.dancewithmadhuri.db.DWMDbModel;

public class DWMLeaderBoardHolder extends DWMBaseHolder implements DWMDbModel {

    String mUserId;
    String mfirstName;
    String mLastName;
    String mProfilePic;
    String mCountry;
    String mLevelName;
    /**
     * The int counts default to 0 when never set. mRank is a boxed Integer, so an entry without a
     * rank can keep null, and unboxing that null into an int would throw.
     */
    int mFollowed;
    int mXp;
    Integer mRank;
    String mVisibility;

    public DWMLeaderBoardHolder() {

    }

    public String getmVisibility() {
        return mVisibility;
    }

    public void setmVisibility(String mVisibility) {
        this.mVisibility = mVisibility;
    }

    public String getmUserId() {
        return mUserId;
    }

    public void setmUserId(String mUserId) {
        this.mUserId = mUserId;
    }

    public String getMfirstName() {
        return mfirstName;
    }

    public void setMfirstName(String mfirstName) {
        this.mfirstName = mfirstName;
    }

    public String getmLastName() {
        return mLastName;
    }

    public void setmLastName(String mLastName) {
        this.mLastName = mLastName;
    }

    public String getmProfilePic() {
        return mProfilePic;
    }

    public void setmProfilePic(String mProfilePic) {
        this.mProfilePic = mProfilePic;
    }

    public int getmFollowed() {
        return mFollowed;
    }

    public void setmFollowed(int mFollowed) {
        this.mFollowed = mFollowed;
    }

    public int getmXp() {
        return mXp;
    }

    public void setmXp(int mXp) {
        this.mXp = mXp;
    }

    public String getmCountry() {
        return mCountry;
    }

    public void setmCountry(String mCountry) {
        this.mCountry = mCountry;
    }

    public Integer getmRank() {
        return mRank;
    }

    public void setmRank(Integer mRank) {
        this.mRank = mRank;
    }

    public String getmLevelName() {
        return mLevelName;
    }

    public void setmLevelName(String mLevelName) {
        this.mLevelName = mLevelName;
    }

    @Override
    public long getId() {
        return id;
    }

    @Override
    public void setId(long id) {
        this.id = id;
    }

    @Override
    public String getPrimaryKey() {
        return "__id";
    }

    @Override
    public String getTableName() {
        return "table_leader_board";
    }

    @Override
    public String getCreateStatement() {
        // The user id goes into the plain TEXT _id column, which has no UNIQUE constraint. The
        // same user can therefore occupy more than one row, and only __id tells rows apart.
        // Booleans and counts are stored as INTEGER.
        return "CREATE TABLE IF NOT EXISTS table_leader_board(__id INTEGER PRIMARY KEY AUTOINCREMENT,_id TEXT,firstName TEXT,lastName TEXT,profilePic TEXT,levelName TEXT,visibility TEXT,followedByCount INTEGER,xp INTEGER,country TEXT,rank INTEGER )";
    }

}
