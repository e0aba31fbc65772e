/*
 * Holds one favourite video or photo entry. Half of its mFav accessors work on fields inherited
 * from DWMBaseVideoHolder: duration, description, title, video id, origin, view and like counts,
 * and id. Setting mFavTitle, for example, changes the same mTitle the superclass parcels. The
 * other half use the eight fields declared here, which the parcel carries after the superclass
 * part in one fixed order, with the rating as a double.
 */
package com.pririnex.dancewithmadhuri.holders;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A favourite entry that reuses the video fields inherited from DWMBaseVideoHolder through
 * mFav-named accessors. The superclass parcels its own fields; this class parcels the rest.
 */
public class DWMFavoriteVideoPhotoHolder extends DWMBaseVideoHolder implements Parcelable {

    /**
     * An own field with no inherited counterpart, and the first value written after the superclass
     * part.
     */
    String mListType;
    String mFavFname;
    String mFavImage;

    String mFavDanceStyle;
    String mFavThumbnail;
    String mFavType;

    /**
     * The only own field that is not a String; it travels as a double, so it must be read with
     * readDouble at the same position.
     */
    double mFavRating;

    /**
     * Declared after mFavRating and also written and read last, after the rating.
     */
    String mFavLname;

    public String getmListType() {
        return mListType;
    }

    public void setmListType(String mListType) {
        this.mListType = mListType;
    }

    /**
     * Own fields stay null and the rating 0.0; inherited fields hold whatever the
     * DWMBaseVideoHolder no-argument constructor sets.
     */
    public DWMFavoriteVideoPhotoHolder() {

    }

    /**
     * Reads the inherited mVideoDuration, which setmFavDuration also writes, so the value is
     * parcelled by the superclass, not by this class.
     */
    public String getmFavDuration() {
        return mVideoDuration;
    }

    public String getmFavFname() {
        return mFavFname;
    }

    public void setmFavFname(String mFavFname) {
        this.mFavFname = mFavFname;
    }

    public String getmFavLname() {
        return mFavLname;
    }

    public void setmFavLname(String mFavLname) {
        this.mFavLname = mFavLname;
    }

    public void setmFavDuration(String mFavDuration) {
        this.mVideoDuration = mFavDuration;
    }

    public String getmFavDescp() {
        return mVideoDescp;
    }

    public void setmFavDescp(String mFavDescp) {
        this.mVideoDescp = mFavDescp;
    }

    public String getmFavDanceStyle() {
        return mFavDanceStyle;
    }

    public void setmFavDanceStyle(String mFavDanceStyle) {
        this.mFavDanceStyle = mFavDanceStyle;
    }

    /**
     * Backed by the inherited mTitle, so a title set here and one set through the superclass are
     * the same value.
     */
    public String getmFavTitle() {
        return mTitle;
    }

    public void setmFavTitle(String mFavTitle) {
        this.mTitle = mFavTitle;
    }

    public String getmFavVideoID() {
        return mVideoId;
    }

    public void setmFavVideoID(String mFavVideoID) {
        this.mVideoId = mFavVideoID;
    }

    public String getmFavVideoOrigin() {
        return mVideoOrigin;
    }

    public void setmFavVideoOrigin(String mFavVideoOrigin) {
        this.mVideoOrigin = mFavVideoOrigin;
    }

    /**
     * The view and like counts are the inherited int counters, not separate favourite counters.
     */
    public int getmFavViewCount() {
        return mViewCount;
    }

    public void setmFavViewCount(int mFavViewCount) {
        this.mViewCount = mFavViewCount;
    }

    public int getmFavLikeCount() {
        return mLikeCount;
    }

    public void setmFavLikeCount(int mFavLikeCount) {
        this.mLikeCount = mFavLikeCount;
    }

    /**
     * Returns the inherited mId, which is a different field from mVideoId behind getmFavVideoID.
     */
    public String getmFavId() {
        return mId;
    }

    public void setmFavId(String mFavId) {
        this.mId = mFavId;
    }

    public String getmFavImage() {
        return mFavImage;
    }

    public void setmFavImage(String mFavImage) {
        this.mFavImage = mFavImage;
    }

    public String getmFavThumbnail() {
        return mFavThumbnail;
    }

    public void setmFavThumbnail(String mFavThumbnail) {
        this.mFavThumbnail = mFavThumbnail;
    }

    public String getmFavType() {
        return mFavType;
    }

    public void setmFavType(String mFavType) {
        this.mFavType = mFavType;
    }

    public double getmFavRating() {
        return mFavRating;
    }

    public void setmFavRating(double mFavRating) {
        this.mFavRating = mFavRating;
    }

    /**
     * The superclass state is read back first, then the fields declared here (list type, names,
     * image, dance style, thumbnail, type, rating).
     */
    public DWMFavoriteVideoPhotoHolder(Parcel in) {
        // Consumes the superclass portion of the parcel before any field below is read, matching
        // writeToParcel, which writes that portion first.
        super(in);
        mListType = in.readString();
        mFavFname = in.readString();
        mFavImage = in.readString();
        mFavDanceStyle = in.readString();
        mFavThumbnail = in.readString();
        mFavType = in.readString();
        // Pairs with writeDouble in writeToParcel; any other read type here would misread
        // mFavLname after it.
        mFavRating = in.readDouble();
        mFavLname = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the superclass fields, then this class's fields. Any field added to this class has
        // to be added here and in the Parcel constructor in the same order.
        super.writeToParcel(dest, flags);
        dest.writeString(mListType);
        dest.writeString(mFavFname);
        dest.writeString(mFavImage);
        dest.writeString(mFavDanceStyle);
        dest.writeString(mFavThumbnail);
        dest.writeString(mFavType);
        dest.writeDouble(mFavRating);
        dest.writeString(mFavLname);
    }

    /**
     * A typed Creator that Android finds by this exact field name; it rebuilds instances through
     * the Parcel constructor above.
     */
    public static final Parcelable.Creator<DWMFavoriteVideoPhotoHolder> CREATOR =
            new Parcelable.Creator<DWMFavoriteVideoPhotoHolder>() {
                @Override
                public DWMFavoriteVideoPhotoHolder createFromParcel(Parcel in) {
                    return new DWMFavoriteVideoPhotoHolder(in);
                }

                @Override
                public DWMFavoriteVideoPhotoHolder[] newArray(int size) {
                    return new DWMFavoriteVideoPhotoHolder[size];
                }
            };
}
