/*
 * Models one video entry that is both a database row (through DWMDbModel) and a Parcelable. It
 * maps its own accessor names onto the fields of the base video holder: the madz id onto mVideoId,
 * the origin onto mVideoOrigin, the thumbnail onto mVideoThumb, and so on. The only fields it adds
 * are the user and judge ratings. Writing to a Parcel and reading back go through the base class
 * first and then the two ratings, so both sides must keep that order. getCreateStatement builds
 * the SQLite table these rows are stored in.
 */
package com.pririnex.dancewithmadhuri.holders;

import android.os.Parcel;
import android.os.Parcelable;

import com.pririnex.dancewithmadhuri.db.DWMDbModel;

public class DWMMadzMinzHolder extends DWMBaseVideoHolder implements  DWMDbModel , Parcelable{

    /**
     * Plain ints, so an entry whose ratings were never set holds 0 and parcels as 0.
     */
    int mUserRating;
    int mJudgeRating;

    public DWMMadzMinzHolder()
    {
        super();
    }
    /**
     * Restores base video fields first, then the ratings, in the same order writeToParcel used.
     */
    DWMMadzMinzHolder(Parcel in) {
        super(in);
        mUserRating = in.readInt();
        mJudgeRating = in.readInt();
    }
    /**
     * Same value as the base mVideoId, so setmMadzId and any base-class write to mVideoId replace
     * each other.
     */
    public String getmMadzId()
    {
        return mVideoId;
    }

    public void setmMadzId(String mMadzId)
    {
        this.mVideoId = mMadzId;

    }

    /**
     * The String overload sets the text mId. The long setId below sets the numeric id field
     * instead.
     */
    public void setId(String id)
    {
        this.mId = id;

    }

    public String getID()
    {
        return mId;
    }

    public String getmOrigin() {
        return mVideoOrigin;
    }

    public void setmOrigin(String origin) {
        this.mVideoOrigin = origin;
    }

    public String getmThumbnail() {
        return mVideoThumb;
    }

    public void setmThumbnail(String thumbnail) {
        this.mVideoThumb = thumbnail;
    }

    public String getmDuration() {
        return mVideoDuration;
    }

    public void setmDuration(String duration)
    {
        this.mVideoDuration = duration;
    }

    public String getmDescription() {
        return mVideoDescp;
    }

    public void setmDescription(String description) {
        this.mVideoDescp = description;
    }

    @Override
    public String getmTitle() {
        return mTitle;
    }

    @Override
    public void setmTitle(String title) {
        this.mTitle = title;
    }

    public int getmJudgeRating() {
        return mJudgeRating;
    }

    public void setmJudgeRating(int judgeRating) {
        this.mJudgeRating = judgeRating;
    }

    public int getmUserRating() {
        return mUserRating;
    }

    public void setmUserRating(int userRating) {
        this.mUserRating = userRating;
    }

    /**
     * Views and likes are stored in the base count fields, which map to the views and likes
     * INTEGER columns of this table.
     */
    public int getmViews() {
        return mViewCount;
    }

    public void setmViews(int views)
    {
        this.mViewCount = views;

    }

    public int getmLikes() {
        return mLikeCount;
    }

    public void setmLikes(int likes)
    {
        this.mLikeCount = likes;

    }


    @Override
    public long getId() {
        return 0;
    }

    @Override
    public void setId(long id) {
        this.id = id;
    }

    /**
     * Returns the column name "_id", not a key value. That column is the TEXT UNIQUE one in the
     * create statement, not the autoincrement __id.
     */
    @Override
    public String getPrimaryKey() {
        return "_id";
    }

    /**
     * Base fields go first and the two ratings last. The Parcel constructor reads in the same
     * sequence, so adding a field means appending it at the same position on both sides.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(mUserRating);
        dest.writeInt(mJudgeRating);
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Android rebuilds instances through this CREATOR, which routes into the package-private
     * Parcel constructor.
     */
    public static final Parcelable.Creator<DWMMadzMinzHolder> CREATOR = new Parcelable.Creator<DWMMadzMinzHolder>() {
        @Override
        public DWMMadzMinzHolder createFromParcel(Parcel in) {
            return new DWMMadzMinzHolder(in);
        }

        @Override
        public DWMMadzMinzHolder[] newArray(int size) {
            return new DWMMadzMinzHolder[size];
        }
    };

    @Override
    public String getTableName() {
        return "table_madz_minz";
    }

    /**
     * Two key columns exist: __id is the SQLite autoincrement row key, and _id is TEXT UNIQUE, so
     * inserting a second row with the same _id is rejected by the constraint.
     */
    @Override
    public String getCreateStatement() {
        StringBuilder buffer = new StringBuilder();
        buffer.append("CREATE TABLE IF NOT EXISTS ").append(getTableName())
                .append("(");
        buffer.append("__id").append(" INTEGER PRIMARY KEY AUTOINCREMENT,")
                .append("_id TEXT UNIQUE,")
                .append("videoId TEXT,")
                .append("origin TEXT,")
                .append("thumbnail TEXT,")
                .append("duration TEXT,")
                .append("description TEXT,")
                .append("title TEXT,")
                .append("judgeRating INTEGER,")
                .append("userRating INTEGER,")
                .append("views INTEGER,")
                .append("likes INTEGER,")
                .append("youtube_id TEXT");
        buffer.append(")");
        return buffer.toString();
    }

}
