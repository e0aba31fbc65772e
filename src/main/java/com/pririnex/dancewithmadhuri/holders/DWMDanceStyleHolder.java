/*
 * Describes one dance style with its id, name, wiki path, image, category and type. Through
 * DWMDbModel it defines the SQLite table it maps to, and as a Parcelable it travels between
 * components. The parcel holds the numeric id first, then the six strings, and readFromParcel must
 * read them in exactly that order. A selection flag sits beside these values but is neither a
 * column nor parceled.
 */
package com.pririnex.dancewithmadhuri.holders;

import android.os.Parcel;
import android.os.Parcelable;

import com.pririnex.dancewithmadhuri.db.DWMDbModel;

@SuppressWarnings("unused")
public class DWMDanceStyleHolder extends DWMBaseHolder implements DWMDbModel, Parcelable{
    String danceId;

    String danceStyle;

    String danceWikiPath;

    String image;

    String categoryId;

    String danceType;
    /**
     * Numeric id returned by getId; it is written first to the parcel and restored first by
     * readFromParcel.
     */
    long id;

    /**
     * Not in the table or the parcel, so an instance rebuilt from a parcel starts unselected.
     */
    boolean mbSelected = false;

    public boolean isSelected() {
        return mbSelected;
    }

    public void setSelected(boolean mbSelected) {
        this.mbSelected = mbSelected;
    }

    @Override
    public long getId() {
        return id;
    }

    @Override
    public void setId(long id) {
    }

    public String getDanceType() {
        return danceType;
    }

    public void setDanceType(String danceType) {
        this.danceType = danceType;
    }



    public DWMDanceStyleHolder() {

    }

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

    public String getDanceWikiPath() {
        return danceWikiPath;
    }

    public void setDanceWikiPath(String danceWikiPath) {
        this.danceWikiPath = danceWikiPath;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    @Override
    public String getCreateStatement() {
        // Autoincrement __id plus six TEXT columns; IF NOT EXISTS means editing this string does
        // not alter a table that already exists.
        return "CREATE TABLE IF NOT EXISTS " +
                getTableName() +
                "(__id INTEGER PRIMARY KEY AUTOINCREMENT, _id TEXT ," +
                "danceStyle TEXT, danceWikiPath TEXT, image TEXT, category_id TEXT, dance_type TEXT )";
    }

    @Override
    public String getPrimaryKey() {
        // Returns the danceId value, which is null until setDanceId is called.
        return danceId;
    }

    @Override
    public String getTableName() {
        return "table_dance_styles";
    }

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
        // This order is the parcel layout: id, dance id, style, wiki path, image, category, type.
        dest.writeLong(this.id);
        dest.writeString(this.danceId);
        dest.writeString(this.danceStyle);
        dest.writeString(this.danceWikiPath);
        dest.writeString(this.image);
        dest.writeString(this.categoryId);
        dest.writeString(this.danceType);
    }

    public void readFromParcel(Parcel in)
    {
        this.id = in.readLong();
        this.danceId = in.readString();
        this.danceStyle = in.readString();
        this.danceWikiPath = in.readString();
        this.image = in.readString();
        this.categoryId = in.readString();
        this.danceType = in.readString();
    }

    public static final Parcelable.Creator CREATOR =
            new Parcelable.Creator() {
                public DWMDanceStyleHolder createFromParcel(Parcel parcel)
                {
                    return new DWMDanceStyleHolder(parcel);
                }

                public DWMDanceStyleHolder[] newArray(int size)
                {
                    return new DWMDanceStyleHolder[size];
                }
            };

    /**
     * Used by CREATOR; builds an instance by reading all seven values back from the parcel.
     */
    public DWMDanceStyleHolder(Parcel parcel)
    {
        this.readFromParcel(parcel);
    }
    @Override
    public int describeContents()
    {
        return 0;
    }

}
