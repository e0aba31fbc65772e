/*
 * Holds one uploaded video together with the uploader's profile details, its rating and its
 * featured flag, on top of the shared video data in DWMBaseVideoHolder. Several accessors read or
 * write inherited base fields such as mVideoThumb, mVideoDuration, mTitle, mVideoId, mSourceUrl,
 * mVideoOrigin and the view and like counts. Parceling chains to the base class in both directions
 * and then handles this class's fields in one fixed order. The DWMDbModel methods describe
 * table_upload_vid, whose unique upload_id column is the lookup key.
 */
package com.pririnex.dancewithmadhuri.holders;

import android.os.Parcel;
import android.os.Parcelable;

import com.pririnex.dancewithmadhuri.db.DWMDbModel;

public class DWMUploadVideoHolder extends DWMBaseVideoHolder implements DWMDbModel, Parcelable {

    String mUpId;
    /**
     * The mUser* fields describe the uploader and are copied alongside the video, not looked up
     * elsewhere.
     */
    String mDanceStyle, mImage, mType, mUserId, mUserFName, mUserLName, mUserProfPic, mUserName;
    String mTimeStamp;
    /**
     * Carried through the parcel as a single byte, 1 for true and 0 for false.
     */
    boolean feature;
    /**
     * mRatingCount is the number of ratings, and mRating is the float value stored in the rating
     * FLOAT column.
     */
    int mRatingCount;
    float mRating;

    public String getmUpId() {
        return mUpId;
    }

    public void setmUpId(String mUpId) {
        this.mUpId = mUpId;
    }

    public String getmDanceStyle() {
        return mDanceStyle;
    }
    /**
     * Duration has no field of its own here; it uses the inherited mVideoDuration.
     */
    public String getmDuration(){
        return mVideoDuration;
    }

    public void setmDuration(String mVideoDuration){
        this.mVideoDuration = mVideoDuration;
    }

    public void setmDanceStyle(String mDanceStyle) {
        this.mDanceStyle = mDanceStyle;
    }

    public String getmImage() {
        return mImage;
    }

    public void setmImage(String mImage) {
        this.mImage = mImage;
    }

    /**
     * Thumbnail is the inherited mVideoThumb, which maps to the thumbnail column.
     */
    public String getmThumbNail() {
        return mVideoThumb;
    }

    public void setmThumbNail(String  mVideoThumb) {
        this.mVideoThumb = mVideoThumb;
    }

    @Override
    public String getmTitle() {
        return mTitle;
    }

    @Override
    public void setmTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public String getmType() {
        return mType;
    }

    public void setmType(String mType) {
        this.mType = mType;
    }

    public String getmUserId() {
        return mUserId;
    }

    public void setmUserId(String mUserId) {
        this.mUserId = mUserId;
    }

    public String getmUserFName() {
        return mUserFName;
    }

    public void setmUserFName(String mUserFName) {
        this.mUserFName = mUserFName;
    }

    public String getmUserLName() {
        return mUserLName;
    }

    public void setmUserLName(String mUserLName) {
        this.mUserLName = mUserLName;
    }

    public String getmUserProfPic() {
        return mUserProfPic;
    }

    public void setmUserProfPic(String mUserProfPic) {
        this.mUserProfPic = mUserProfPic;
    }

    public String getmUserName() {
        return mUserName;
    }

    public void setmUserName(String mUserName) {
        this.mUserName = mUserName;
    }

    @Override
    public String getmVideoId() {
        // These overrides read and write the base fields directly, with no conversion.
        return mVideoId;
    }

    @Override
    public void setmVideoId(String mVideoId) {
        this.mVideoId = mVideoId;
    }

    @Override
    public String getmSourceUrl() {
        return mSourceUrl;
    }

    @Override
    public void setmSourceUrl(String mSourceUrl) {
        this.mSourceUrl = mSourceUrl;
    }

    @Override
    public String getmVideoOrigin() {
        return mVideoOrigin;
    }

    @Override
    public void setmVideoOrigin(String mVideoOrigin) {
        this.mVideoOrigin = mVideoOrigin;
    }

    public String getmTimeStamp() {
        return mTimeStamp;
    }

    public void setmTimeStamp(String mTimeStamp) {
        this.mTimeStamp = mTimeStamp;
    }

    public boolean isFeature() {
        return feature;
    }

    public void setFeature(boolean feature) {
        this.feature = feature;
    }

    public int getmRatingCount() {
        return mRatingCount;
    }

    public void setmRatingCount(int mRatingCount) {
        this.mRatingCount = mRatingCount;
    }

    public float getmRating() {
        return mRating;
    }

    public void setmRating(float mRating) {
        this.mRating = mRating;
    }

    @Override
    public int getmViewCount() {
        // View and like counts are inherited ints, and they match the INTEGER viewCount and
        // likeCount columns.
        return mViewCount;
    }

    @Override
    public void setmViewCount(int mViewCount) {
        this.mViewCount = mViewCount;
    }

    @Override
    public int getmLikeCount() {
        return mLikeCount;
    }

    @Override
    public void setmLikeCount(int mLikeCount) {
        this.mLikeCount = mLikeCount;
    }

    @Override
    public long getId() {
        // Uses the id inherited from DWMBaseHolder, which setId below assigns.
        return id;
    }

    @Override
    public void setId(long id) {
        this.id = id;
    }

    /**
     * Used when the fields are filled through setters instead of from a Parcel.
     */
    public DWMUploadVideoHolder() {

    }

    /**
     * The base class reads its data first, then the fields declared in this class are read in
     * the same order as writeToParcel writes them.
     */
    DWMUploadVideoHolder(Parcel parcel) {
        // The base constructor consumes its part of the parcel first, so the first readString
        // below lands on mUpId.
        super(parcel);
        mUpId = parcel.readString();
        mDanceStyle = parcel.readString();
        mImage = parcel.readString();
        mType = parcel.readString();
        mUserId = parcel.readString();
        mUserFName = parcel.readString();
        mUserLName = parcel.readString();
        mUserProfPic = parcel.readString();
        mUserName = parcel.readString();
        mTimeStamp = parcel.readString();
        // Any non-zero byte reads back as true, and writeToParcel only ever writes 1 or 0.
        feature = parcel.readByte() != 0;
        mRatingCount = parcel.readInt();
        mRating = parcel.readFloat();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the base class data, then this class's fields, matching the parcel constructor.
        super.writeToParcel(dest, flags);
        dest.writeString(mUpId);
        dest.writeString(mDanceStyle);
        dest.writeString(mImage);
        dest.writeString(mType);
        dest.writeString(mUserId);
        dest.writeString(mUserFName);
        dest.writeString(mUserLName);
        dest.writeString(mUserProfPic);
        dest.writeString(mUserName);
        dest.writeString(mTimeStamp);
        // The boolean becomes one byte, because the constructor reads it back with readByte.
        dest.writeByte((byte) (feature ? 1 : 0));
        dest.writeInt(mRatingCount);
        // The int and float are written last, so the constructor must read them with readInt and
        // then readFloat, in that order.
        dest.writeFloat(mRating);

    }

    /**
     * A typed Creator, so newArray can return DWMUploadVideoHolder[] with no cast.
     */
    public static final Parcelable.Creator<DWMUploadVideoHolder> CREATOR = new Parcelable.Creator<DWMUploadVideoHolder>() {
        @Override
        public DWMUploadVideoHolder createFromParcel(Parcel parcel) {
            // Goes through the parcel constructor, which chains to super(parcel).
            return new DWMUploadVideoHolder(parcel);
        }

        @Override
        public DWMUploadVideoHolder[] newArray(int size) {
            return new DWMUploadVideoHolder[size];
        }
    };

   @Override
    public String getCreateStatement() {
        // upload_id is UNIQUE, so each upload appears at most once. The __id autoincrement column
        // is a separate internal row key.
        return "CREATE TABLE IF NOT EXISTS table_upload_vid(__id INTEGER PRIMARY KEY AUTOINCREMENT,upload_id TEXT UNIQUE,danceStyle TEXT ,duration INTEGER ,image TEXT ,thumbnail TEXT ,title TEXT ,type TEXT ,user_id TEXT ,user_first_name TEXT ,user_last_name TEXT ,user_profile_pic TEXT ,userName TEXT ,videoId TEXT ,sourceurl TEXT ,videoOrigin INTEGER ,createdTimestamp TEXT ,featured INTEGER ,ratingCount INTEGER ,rating FLOAT ,viewCount INTEGER ,likeCount INTEGER)";
    }

    @Override
    public String getTableName() {
        return "table_upload_vid";
    }

    @Override
    public String getPrimaryKey() {
        // Matches the UNIQUE upload_id column in the create statement.
        return "upload_id";
    }
}
