/*
 * Extends the lesson holder's parcel layout by appending the total and finished video counts and a
 * date string after the lesson's own fields. The parcel constructor and writeToParcel both hand
 * the lesson fields to the superclass first, then handle the three extra values in the same order.
 */
package com.pririnex.dancewithmadhuri.holders;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Enrollment built on a lesson, with its video counts and start date.
 */
public class DWMEnrollHolder extends DWMLessonHolder {
    int videoCount, finishedVideoCount;

    String date=null;

    public DWMEnrollHolder() {
    }

    /**
     * Package-private and reached through CREATOR; super(parcel) must consume the lesson fields
     * before the three values here are read.
     */
    DWMEnrollHolder(Parcel parcel) {
        super(parcel);
        videoCount = parcel.readInt();
        finishedVideoCount = parcel.readInt();
        date = parcel.readString();
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getVideoCount() {
        return videoCount;
    }

    public void setVideoCount(int videoCount) {
        this.videoCount = videoCount;
    }

    public int getFinishedVideoCount() {
        return finishedVideoCount;
    }

    public void setFinishedVideoCount(int finishedVideoCount) {
        this.finishedVideoCount = finishedVideoCount;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest,flags);
        dest.writeInt(videoCount);
        dest.writeInt(finishedVideoCount);
        dest.writeString(date);
    }

    /**
     * The framework looks up CREATOR on the concrete class, so this field is what rebuilds
     * enrollments together with their counts and date.
     */
    public static final Parcelable.Creator<DWMEnrollHolder> CREATOR = new Parcelable.Creator<DWMEnrollHolder>() {
        @Override
        public DWMEnrollHolder createFromParcel(Parcel in) {
            return new DWMEnrollHolder(in);
        }

        @Override
        public DWMEnrollHolder[] newArray(int size) {
            return new DWMEnrollHolder[size];
        }
    };
}
