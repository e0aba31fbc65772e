/*
 * Holds one "surprise me" video record, adding featured, style, rating, tag and like fields to the
 * shared video data in DWMBaseVideoHolder. The record moves between components as a Parcel:
 * writeToParcel writes the base data first and then its own strings, and readFromParcel reads them
 * back in the same order. The DWMDbModel methods describe the SQLite table table_surprise_me and
 * name surprise_id as the key column used to find a row.
 */
package com.pririnex.dancewithmadhuri.holders;

import android.os.Parcel;
import android.os.Parcelable;

import com.pririnex.dancewithmadhuri.db.DWMDbModel;

public class DWMSurpriseMeHolder extends DWMBaseVideoHolder implements DWMDbModel, Parcelable {

    /**
     * Every value here is kept as a String, to match the TEXT columns of table_surprise_me.
     */
    String mFeatured;
    String mCDNPath;
    /**
     * These map to the surprise_dance_style through surprise_tags_count columns of the create
     * statement.
     */
    String mDanceStyle, mPrivate, mCalories, mJudgeRating, mUserRating, mTags;
    String mCategory, mLesson, mLike;


    public DWMSurpriseMeHolder(){

    }

    /**
     * Package-private because only CREATOR builds from a Parcel; readFromParcel does the actual
     * field restore.
     */
    DWMSurpriseMeHolder(Parcel souc){
        readFromParcel(souc);
    }

    public String getmLike(){
        return mLike;
    }

    public void setmLike(String value){
        this.mLike = value;
    }

    public String getmLesson(){
        return mLesson;
    }

    public void setmLesson(String value){
        this.mLesson = value;
    }

    public String getmThumbnail(){
        // Thumbnail has no field of its own here; it reads and writes the inherited mVideoThumb.
        return mVideoThumb;
    }

    public void setmThumbnail(String nb){
        this.mVideoThumb = nb;
    }

    public String getmCategory(){
        return mCategory;
    }

    public void setmCategory(String nb){
        this.mCategory = nb;
    }

    public String getmFeatured(){
        return mFeatured;
    }

    public void setmFeatured(String nb){
        this.mFeatured = nb;
    }

    public String getmCDNPath(){
        return mCDNPath;
    }

    public void setmCDNPath(String mCDNPath) {
        this.mCDNPath = mCDNPath;
    }

    @Override
    public String getmTitle() {
        return mTitle;
    }

    @Override
    public void setmTitle(String sadtitle) {
        this.mTitle = sadtitle;
    }

    public String getmDanceStyle(){
        return mDanceStyle;
    }

    public void setmDanceStyle(String fd){
        this.mDanceStyle = fd;
    }

    public String getmPrivate(){
        return mPrivate;
    }

    public void setmPrivate(String dfd){
        this.mPrivate = dfd;
    }

    public String getmCalories(){
        return mCalories;
    }

    public void setmCalories(String rwe){
        this.mCalories = rwe;
    }

    public String getmJudgeRating(){
        return mJudgeRating;
    }

    public void setmJudgeRating(String as){
        this.mJudgeRating = as;
    }

    public String getmUserRating(){
        return mUserRating;
    }

    public void setmUserRating(String we){
        this.mUserRating = we;
    }

    public String getmTags(){
        return mTags;
    }

    public void setmTags(String qw){
        this.mTags = qw;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flag) {
        // Base data goes first so that readFromParcel, which also calls the base first, lines up
        // with it.
        super.writeToParcel(parcel,flag);
        parcel.writeString(mFeatured);
        parcel.writeString(mCDNPath);
        // Title is written at this exact position; readFromParcel reads it third among this
        // class's strings.
        parcel.writeString(mTitle);
        parcel.writeString(mDanceStyle);
        parcel.writeString(mPrivate);
        parcel.writeString(mCalories);
        parcel.writeString(mJudgeRating);
        parcel.writeString(mUserRating);
        parcel.writeString(mTags);
        parcel.writeString(mLike);
    }

    @Override
    public void readFromParcel(Parcel souc){
        // Must run before any readString here, because the base data sits at the front of the
        // parcel.
        super.readFromParcel(souc);
        // Reads must follow the write order exactly: featured, CDN path, title, style, private,
        // calories, judge rating, user rating, tags, like. If one read were dropped, every later
        // field would take its neighbour's value, for example mTags would get the like value.
        mFeatured = souc.readString();
        mCDNPath = souc.readString();
        mTitle = souc.readString();
        mDanceStyle = souc.readString();
        mPrivate = souc.readString();
        mCalories = souc.readString();
        mJudgeRating = souc.readString();
        mUserRating = souc.readString();
        mTags = souc.readString();
        mLike = souc.readString();
    }

    /**
     * Android finds this public static field named CREATOR by reflection when it unparcels the
     * class.
     */
    public static final Creator CREATOR = new Creator() {
        @Override
        public DWMSurpriseMeHolder createFromParcel(Parcel parcel) {
            // Delegates to the parcel constructor, which restores the base data and then this
            // class's fields.
            return new DWMSurpriseMeHolder(parcel);
        }

        @Override
        public Object[] newArray(int i) {
            // Returns a typed array so callers can cast it to DWMSurpriseMeHolder[].
            return new DWMSurpriseMeHolder[i];
        }
    };

    @Override
    public String getTableName() {
        // Must match the table name inside getCreateStatement, or lookups would target a table
        // that was never created.
        return "table_surprise_me";
    }

    @Override
    public String getCreateStatement() {
        // IF NOT EXISTS lets this run again on an existing database without failing. __id is the
        // autoincrement row key, kept separate from surprise_id.
        String surpriseCreate =
                "CREATE TABLE IF NOT EXISTS table_surprise_me(__id INTEGER PRIMARY KEY AUTOINCREMENT,surprise_id TEXT,surprise_featured TEXT,surprise_origin TEXT,surprise_cdnpath TEXT,surprise_duration TEXT,surprise_desc TEXT,surprise_title TEXT,surprise_dance_style TEXT,surprise_privated TEXT,surprise_calories TEXT,surprise_jude_rating TEXT,surprise_user_rating TEXT,surprise_views_count INTEGER,surprise_likes_count INTEGER,surprise_tags_count TEXT ,surprise_lesson TEXT ,surprise_thmb_nail TEXT ,surprise_like TEXT ,surprise_category TEXT )";
        return surpriseCreate;
    }

    @Override
    public String getPrimaryKey() {
        // The lookup key is surprise_id, not the autoincrement __id column.
        return "surprise_id";
    }

    @Override
    public void setId(long id) {

    }

    @Override
    public long getId() {
        return 0;
    }

}
