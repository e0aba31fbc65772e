/*
 * A video holder for a performance that can be stored as a database row. It adds a dance style, a
 * rating, a type, a user name, a visibility, a selection flag and a creation timestamp to the base
 * video fields. getCreateStatement defines the SQLite table used for these rows, and the
 * DWMDbModel methods give the numeric id and the key value used for them.
 */
package com.pririnex.dancewithmadhuri.holders;

import com.pririnex.dancewithmadhuri.db.DWMDbModel;

public class DWMPerformanceHolder extends DWMBaseVideoHolder implements  DWMDbModel
{
    /**
     * The string fields start as null explicitly, so unset values reach the database layer as
     * null.
     */
    String danceStyle = null;
    String rating = null;
    String type = null;
    String userName = null;
    String visibility = null;
    /**
     * Selection state is in memory only: no column for it exists in the create statement. Two
     * getter and setter pairs (isMbSelected/isSelected) read and write this same field.
     */
    boolean mbSelected = false;
    /**
     * Held as a long and stored in the createdTimeStamp INTEGER column; this class sets no unit.
     */
    long createdTimeStamp;

    public long getCreatedTimeStamp() {
        return createdTimeStamp;
    }

    public void setCreatedTimeStamp(long createdTimeStamp) {
        this.createdTimeStamp = createdTimeStamp;
    }

    public boolean isMbSelected() {
        return mbSelected;
    }

    public void setMbSelected(boolean mbSelected) {
        this.mbSelected = mbSelected;
    }

    public boolean isSelected() {
        return mbSelected;
    }

    public void setSelected(boolean mbSelected) {
        this.mbSelected = mbSelected;
    }
    public String getVisibility() {
        return visibility;
    }

    public void setVisibility(String visibility) {
        this.visibility = visibility;
    }

    public String getDanceStyle() {
        return danceStyle;
    }

    public void setDanceStyle(String danceStyle) {
        this.danceStyle = danceStyle;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public long getId() {
        return id;
    }

    @Override
    public void setId(long id) {
        this.id = id;
    }

    /**
     * Returns the value of mId itself rather than a column name, which maps to the performanceId
     * TEXT UNIQUE column.
     */
    @Override
    public String getPrimaryKey() {
        return mId;
    }

    @Override
    public String getTableName() {
        return "table_performance";
    }

    /**
     * __id is the autoincrement row key, while performanceId is TEXT UNIQUE, so a repeated
     * performance id fails the unique constraint on insert.
     */
    @Override
    public String getCreateStatement() {
        StringBuilder buffer = new StringBuilder();
                buffer.append("CREATE TABLE IF NOT EXISTS ").append(getTableName())
                .append("(");
        buffer.append("__id").append(" INTEGER PRIMARY KEY AUTOINCREMENT,")
                .append("performanceId TEXT UNIQUE,")
                .append("danceStyle TEXT,")
                .append("duration TEXT,")
                .append("likeCount INTEGER,")
                .append("rating TEXT,")
                .append("thumbNail TEXT,")
                .append("title TEXT,")
                .append("type TEXT,")
                .append("userName TEXT,")
                .append("visibility TEXT,")
                .append("videoId TEXT,")
                .append("sourceurl TEXT,")
                .append("videoOrigin TEXT,")
                .append("createdTimeStamp INTEGER,")
                .append("viewCount INTEGER");
        buffer.append(")");
        return buffer.toString();
    }

}
