/*
 * Parcelable container for two lists: the ids of items the logged-in user has rated, and a list of
 * story holders. The Parcel constructor rebuilds both lists in the order writeToParcel writes
 * them, so the order must stay fixed on both sides.
 */
package com.pririnex.dancewithmadhuri.holders;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class DWMPerformanceRatingListHolder extends DWMBaseHolder implements Parcelable {
    /**
     * Both lists are null until set or unparcelled; the getters return these references directly,
     * so callers share and can change the stored list.
     */
    List<String> mLoggedInUserRatedList =null;
    List<DWMStoriesHolder> mPerformanceList = null;


    public DWMPerformanceRatingListHolder()
    {
        super();
    }

    /**
     * Fresh ArrayLists are created before reading because readList fills an existing list rather
     * than returning one.
     */
    public DWMPerformanceRatingListHolder(Parcel in)
    {
        mLoggedInUserRatedList = new ArrayList<>();
        in.readList(mLoggedInUserRatedList,String.class.getClassLoader());
        mPerformanceList = new ArrayList<>();
        // DWMStoriesHolder's class loader lets the Parcel find the element type when it unparcels
        // the stored story entries.
        in.readList(mPerformanceList, DWMStoriesHolder.class.getClassLoader());
    }

    public List<DWMStoriesHolder> getmPerformanceList() {
        return mPerformanceList;
    }

    public void setmPerformanceList(List<DWMStoriesHolder> mPerformanceList) {
        this.mPerformanceList = mPerformanceList;
    }

    public List<String> getmLoggedInUserRatedList() {
        return mLoggedInUserRatedList;
    }

    public void setmLoggedInUserRatedList(List<String> mLoggedInUserRatedList) {
        this.mLoggedInUserRatedList = mLoggedInUserRatedList;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeList writes each element through Parcel.writeValue, so the elements must be types a
        // Parcel can write.
        dest.writeList(mLoggedInUserRatedList);
        dest.writeList(mPerformanceList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<DWMPerformanceRatingListHolder> CREATOR
            = new Parcelable.Creator<DWMPerformanceRatingListHolder>() {
        public DWMPerformanceRatingListHolder createFromParcel(Parcel in) {
            return new DWMPerformanceRatingListHolder(in);
        }

        public DWMPerformanceRatingListHolder[] newArray(int size) {
            return new DWMPerformanceRatingListHolder[size];
        }
    };
}
