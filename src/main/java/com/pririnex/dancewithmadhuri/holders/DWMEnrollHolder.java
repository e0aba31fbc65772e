package com.pririnex.dancewithmadhuri.holders;

import android.os.Parcel;

/**
 * Enrollment built on a lesson; the video counts and the date are never written to the parcel.
 */
public class DWMEnrollHolder extends DWMLessonHolder {
    int videoCount, finishedVideoCount;

    String date=null;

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

    /**
     * Only the lesson fields are written, so videoCount, finishedVideoCount and date come back
     * unset after the parcel is read.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest,flags);
    }
}
