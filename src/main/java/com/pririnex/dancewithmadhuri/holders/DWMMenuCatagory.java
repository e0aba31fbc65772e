/*
 * Parcelable menu entry holding a menu type, a category label and an optional dance style. It can
 * be passed between Android components. writeToParcel and readFromParcel handle the three fields
 * in the same order, and the Parcel constructor simply calls readFromParcel.
 */
package com.pririnex.dancewithmadhuri.holders;

import android.os.Parcel;
import android.os.Parcelable;

public class DWMMenuCatagory implements Parcelable {

    int mMenuType;
    String mCatagory;
    DWMDanceStyleHolder mDanceStyle;

    public DWMMenuCatagory()
    {

    }

    /**
     * Used by CREATOR; reading must follow the exact write order of writeToParcel.
     */
    public DWMMenuCatagory(Parcel in)
    {
        readFromParcel(in);
    }

    public void setMenuType(int menuType) {
        this.mMenuType = menuType;
    }

    public void setCatagory(String mCatagory) {
        this.mCatagory = mCatagory;
    }

    public void setDanceStyle(DWMDanceStyleHolder mDanceStyle)
    {
        this.mDanceStyle = mDanceStyle;
    }
    public int getMenuType() {
        return mMenuType;
    }

    public String getCatagory() {
        return mCatagory;
    }

    public DWMDanceStyleHolder getDanceStyle()
    {
        return mDanceStyle ;
    }

    public int describeContents()
    {
        return 0;
    }
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(mMenuType);
        dest.writeString(mCatagory);
        // The nested style is written as a Parcelable, so a null mDanceStyle is stored as null and
        // comes back as null.
        dest.writeParcelable(mDanceStyle, flags);
    }
    public void readFromParcel(Parcel src)
    {
        mMenuType = src.readInt();
        mCatagory = src.readString();
        // The holder's class loader is passed so that readParcelable can find
        // DWMDanceStyleHolder's CREATOR when unparcelling.
        mDanceStyle = (DWMDanceStyleHolder) src.readParcelable(DWMDanceStyleHolder.class.getClassLoader());
    }
    /**
     * The raw Creator type compiles because createFromParcel and newArray return covariant
     * subtypes.
     */
    public static final Parcelable.Creator CREATOR
            = new Parcelable.Creator() {

        @Override
        public DWMMenuCatagory createFromParcel(Parcel source) {
            return new DWMMenuCatagory(source);  //using parcelable constructor
        }

        @Override
        public DWMMenuCatagory[] newArray(int size) {
            return new DWMMenuCatagory[size];
        }
    };
}
