/*
 * Holds one lesson video. Much of its data (video id, source URL, YouTube id, origin, thumbnail,
 * duration, description, title, view and like counts, favorite flag) lives in fields inherited
 * from DWMBaseVideoHolder, which the accessors here expose under different names. Lesson-specific
 * fields such as lesson id, intro id, calories, ratings and flags are declared here. Through
 * DWMDbModel it names the table_lesson_vid SQLite table, keyed by the video id. Its Parcelable
 * support delegates both writing and reading to the base class.
 */
package com.pririnex.dancewithmadhuri.holders;

import android.os.Parcel;
import android.os.Parcelable;

import com.pririnex.dancewithmadhuri.db.DWMDbModel;

public class DWMLessonVideoHolder extends DWMBaseVideoHolder implements DWMDbModel, Parcelable {

    /**
     * These are the five states a video can take. mState has no initializer, so getTimelineState
     * returns null until setTimelineState is called, and callers that switch on the state must
     * handle that null.
     */
    public enum TIMELINE_STATES {
        STATE_PLAY, STATE_FINISHED, STATE_SELECTED, STATE_FINISH_SEQUENCE, STATE_NORMAL
    }

    String mLessonId;
    String mIntroId;
    String DanceStyle;
    String mCdnPath;
    /**
     * Calories are a String here, matching the TEXT calories column.
     */
    String mCalories;
    String catagory;
    int miViews;
    int miJudgeRating;
    int miUserRating;
    boolean mbLessonRelated;
    boolean mbPrivate;
    boolean mbFeatured;
    TIMELINE_STATES mState;

    /**
     * Both flags start false. setWatched changes isVideoWatched and selected(boolean) changes
     * isSelected.
     */
    boolean isVideoWatched = false;
    boolean isSelected = false;

    public DWMLessonVideoHolder() {

    }

    public TIMELINE_STATES getTimelineState() {
        return mState;
    }

    public void setTimelineState(TIMELINE_STATES mState) {
        this.mState = mState;
    }

    public String getCatagory() {
        return catagory;
    }

    public void setCatagory(String catagory) {
        this.catagory = catagory;
    }

    public boolean isWatched() {
        return isVideoWatched;
    }

    public boolean isSelected() {
        return isSelected;
    }

    /**
     * This is the setter for isSelected despite its name. isSelected() reads the value back.
     */
    public void selected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public void setWatched(boolean mIsWatched) {
        this.isVideoWatched = mIsWatched;
    }

    public boolean isMbIsFavorite() {
        return mbIsFavorite;
    }

    public void setMbIsFavorite(boolean mbIsFavorite) {
        this.mbIsFavorite = mbIsFavorite;
    }

    public String getmIntroId() {
        return mIntroId;
    }

    public void setmIntroId(String mIntroId) {
        this.mIntroId = mIntroId;
    }

    /**
     * Reads the inherited mVideoId, which getPrimaryKey also returns. Several accessors here
     * differ from the fields they touch: getmOrigin reads mVideoOrigin, getmThumbnail reads
     * mVideoThumb, getmDesc reads mVideoDescp, and getMiViewCnt and getMiLikeCnt read mViewCount
     * and mLikeCount.
     */
    public String getmVidId() {
        return mVideoId;
    }

    public void setmVidId(String mVidId) {
        this.mVideoId = mVidId;
    }

    public String getmSourceUrl() {
        return mSourceUrl;
    }

    public void setmSourceUrl(String mSourceUrl) {
        this.mSourceUrl = mSourceUrl;
    }

    public void setmYoutubeVidId(String mYoutubeVidId) {
        this.mYoutubeVideoId = mYoutubeVidId;
    }

    public String getmYoutubeVidId() {
        return mYoutubeVideoId;
    }

    public boolean isMbFeatured() {
        return mbFeatured;
    }

    public void setMbFeatured(boolean mbFeatured) {
        this.mbFeatured = mbFeatured;
    }

    public String getmOrigin() {
        return mVideoOrigin;
    }

    public void setmOrigin(String mOrigin) {
        this.mVideoOrigin = mOrigin;
    }

    public String getmThumbnail() {
        return mVideoThumb;
    }

    public void setmThumbnail(String mThumbnail) {
        this.mVideoThumb = mThumbnail;
    }

    public String getmCdnPath() {
        return mCdnPath;
    }

    public void setmCdnPath(String mCdnPath) {
        this.mCdnPath = mCdnPath;
    }

    public String getmDuration() {
        return mVideoDuration;
    }

    public void setmDuration(String mDuration) {
        this.mVideoDuration = mDuration;
    }

    public String getmDesc() {
        return mVideoDescp;
    }

    public void setmDesc(String mDesc) {
        this.mVideoDescp = mDesc;
    }

    public String getmTitle() {
        return mTitle;
    }

    public void setmTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public String getDanceStyle() {
        return DanceStyle;
    }

    public void setDanceStyle(String danceStyle) {
        DanceStyle = danceStyle;
    }

    /**
     * miViews is a separate field from the inherited mViewCount behind getMiViewCnt. The table
     * likewise has both a views TEXT column and a viewCount INTEGER column.
     */
    public int getMiViews() {
        return miViews;
    }

    public void setMiViews(int miViews) {
        this.miViews = miViews;
    }

    public String getmLessonId() {
        return mLessonId;
    }

    public void setmLessonId(String mLessonId) {
        this.mLessonId = mLessonId;
    }

    public boolean isMbPrivate() {
        return mbPrivate;
    }

    public void setMbPrivate(boolean mbPrivate) {
        this.mbPrivate = mbPrivate;
    }

    public String getmCalories() {
        return mCalories;
    }

    public void setmCalories(String mCalories) {
        this.mCalories = mCalories;
    }

    public int getMiJudgeRating() {
        return miJudgeRating;
    }

    public void setMiJudgeRating(int miJudgeRating) {
        this.miJudgeRating = miJudgeRating;
    }

    public int getMiUserRating() {
        return miUserRating;
    }

    public void setMiUserRating(int miUserRating) {
        this.miUserRating = miUserRating;
    }

    public int getMiViewCnt() {
        return mViewCount;
    }

    public void setMiViewCnt(int miViewCnt) {
        this.mViewCount = miViewCnt;
    }

    public int getMiLikeCnt() {
        return mLikeCount;
    }

    public void setMiLikeCnt(int miLikeCnt) {
        this.mLikeCount = miLikeCnt;
    }

    public boolean isMbLessonRelated() {
        return mbLessonRelated;
    }

    public void setMbLessonRelated(boolean mbLessonRelated) {
        this.mbLessonRelated = mbLessonRelated;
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
        // The key is the inherited mVideoId, which matches the UNIQUE vid_id column in
        // getCreateStatement.
        return mVideoId;
    }

    @Override
    public String getTableName() {
        return "table_lesson_vid";
    }

    @Override
    public String toString() {
        super.toString();
        // Builds one line per value. For video id "v1", title "Intro", intro id "i2", thumbnail
        // "t.jpg" and watched false, the result is "Vide Idv1", then "\n Title Intro\nIntro id
        // i2\nThumb t.jpg\nisWatched false". No space follows "Vide Id".
        StringBuilder builder = new StringBuilder();

        builder.append("Vide Id" + mVideoId + "\n Title " + mTitle + "\nIntro id " + mIntroId + "\nThumb " + mVideoThumb + "\nisWatched " + isWatched());
        return builder.toString();
    }

    @Override
    public String getCreateStatement() {
        // featured, private, isLessonRelated, isFavorite and is_watched are INTEGER columns
        // holding booleans, while views and calories are TEXT. Code that writes rows has to
        // convert each to match.
        return "CREATE TABLE IF NOT EXISTS table_lesson_vid(__id INTEGER PRIMARY KEY AUTOINCREMENT,vid_id TEXT UNIQUE,sourceurl TEXT,youtube_vid_id TEXT,intro_id TEXT ,featured INTEGER ,origin TEXT ,thumbnail TEXT ,CDNPath TEXT ,duration TEXT ,description TEXT ,title TEXT ,danceStyle TEXT ,views TEXT ,lesson TEXT ,private INTEGER ,calories TEXT ,judgeRating INTEGER ,userRating INTEGER ,viewCount INTEGER ,likeCount INTEGER ,isLessonRelated INTEGER,isFavorite INTEGER ,is_watched INTEGER ,category TEXT )";
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
    }

    DWMLessonVideoHolder(Parcel parcel) {
        super(parcel);
    }

    /**
     * A typed creator that Android finds by name. It rebuilds instances through the
     * package-private Parcel constructor.
     */
    public static final Parcelable.Creator<DWMLessonVideoHolder> CREATOR = new Parcelable.Creator<DWMLessonVideoHolder>() {
        @Override
        public DWMLessonVideoHolder createFromParcel(Parcel parcel) {
            return new DWMLessonVideoHolder(parcel);
        }

        @Override
        public DWMLessonVideoHolder[] newArray(int size) {
            return new DWMLessonVideoHolder[size];
        }
    };
}
