/*
 * Carries one dance style entry with its checked state, category id and dance id, and can be
 * passed between Android components as a Parcelable. writeToParcel writes the four values in a
 * fixed order and readFromParcel reads them back in that same order, so the two must always change
 * together. The Parcel constructor, used by CREATOR, fills a new instance by calling
 * readFromParcel.
 */
package com.pririnex.dancewithmadhuri.holders;

import android.os.Parcel;
import android.os.Parcelable;

import com.pririnex.dancewithmadhuri.utils.DWMBooleanUtils;

public class DWMDanceSelHolder implements Parcelable {
    String danceStyle;

    boolean isChecked;

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getDanceId() {
        return danceId;
    }

    public void setDanceId(String danceId) {
        this.danceId = danceId;
    }

    public String getDanceStyle() {
        return danceStyle;
    }

    public void setDanceStyle(String danceStyle) {
        this.danceStyle = danceStyle;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    String categoryId;
    String danceId;

    /**
     * Static Creator method
     */
    public static android.os.Parcelable.Creator getCreator()
    {
        return CREATOR;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(this.danceStyle);
        // The flag is written as an int through DWMBooleanUtils and read back with intToBool at
        // the same position.
        dest.writeInt(DWMBooleanUtils.boolToInt(this.isChecked));
        dest.writeString(this.categoryId);
        dest.writeString(this.danceId);

    }

    public void readFromParcel(Parcel in)
    {
        this.danceStyle = in.readString();
        this.isChecked = DWMBooleanUtils.intToBool(in.readInt());
        this.categoryId = in.readString();
        this.danceId = in.readString();
    }



    /**
     * Raw Creator the Android framework uses to rebuild instances from a parcel; it must stay a
     * public static field named CREATOR.
     */
    public static final Parcelable.Creator CREATOR =
            new Parcelable.Creator() {
                public DWMDanceSelHolder createFromParcel(Parcel parcel)
                {
                    return new DWMDanceSelHolder(parcel);
                }

                public DWMDanceSelHolder[] newArray(int size)
                {
                    return new DWMDanceSelHolder[size];
                }
            };

    public DWMDanceSelHolder() {
    }

    public DWMDanceSelHolder(Parcel parcel)
    {
        this.readFromParcel(parcel);
    }
    @Override
    public int describeContents()
    {
        // Zero, since the parcel carries only strings and an int and no file descriptors.
        return 0;
    }
}
