/*
 * Holds the data for one job entry: title, institute, poster's user id, name and picture,
 * description, city, dance styles and creation timestamp. Through DWMDbModel it reports the
 * table_jobs SQLite table and its key. As a Parcelable it can be passed between Android
 * components. writeToParcel and readFromParcel move the inherited id and every field in one fixed
 * order, and CREATOR rebuilds instances through the Parcel constructor, which delegates to
 * readFromParcel.
 */
package com.pririnex.dancewithmadhuri.holders;

import android.os.Parcel;
import android.os.Parcelable;

import com.pririnex.dancewithmadhuri.db.DWMDbModel;

import java.util.ArrayList;
import java.util.List;

public class DWMJobHolder extends DWMBaseHolder implements DWMDbModel, Parcelable {


    /**
     * Android finds this public static field by its name CREATOR when it rebuilds instances from a
     * parcel. createFromParcel goes through the Parcel constructor, and newArray only allocates an
     * array of nulls of the requested size.
     */
    public static final Parcelable.Creator<DWMJobHolder> CREATOR = new Parcelable.Creator<DWMJobHolder>() {
        public DWMJobHolder[] newArray(int size) {
            return new DWMJobHolder[size];
        }

        public DWMJobHolder createFromParcel(Parcel parcel) {
            return new DWMJobHolder(parcel);
        }
    };

    /**
     * String fields start null and stay null until a setter or readFromParcel assigns them.
     * Parcel.writeString accepts null and readString returns it, so an unset field comes back as
     * null after a round trip.
     */
    String mJobId = null;
    String mJobTitle = null;
    String mJobInstitute = null;
    String mJobUserID = null;
    String mJobUserFirstName = null;
    String mJobUserLastName = null;
    String mJobUserProfilePic = null;
    String mJobDescription = null;
    String mCity = null;
    /**
     * Has no initializer, so it is null on a new instance until setmDanceStyles runs. After
     * readFromParcel it is always a non-null list, which may be empty.
     */
    List<String> mDanceStyles;
    String mJobCreatedTimeStamp;

    public DWMJobHolder (){}

    /**
     * Called by CREATOR. It reads the fields straight from the parcel, so it depends on
     * readFromParcel matching writeToParcel.
     */
    public DWMJobHolder(Parcel parcel) {
        readFromParcel(parcel);
    }

    public String getmCity() {
        return mCity;
    }

    public void setmCity(String mCity) {
        this.mCity = mCity;
    }

    public String getmJobDescription() {
        return mJobDescription;
    }

    public void setmJobDescription(String mJobDescription) {
        this.mJobDescription = mJobDescription;
    }

    public List<String> getmDanceStyles() {
        return mDanceStyles;
    }

    public void setmDanceStyles(List<String> mDanceStyles) {
        this.mDanceStyles = mDanceStyles;
    }

    public String getmJobTitle() {
        return mJobTitle;
    }

    public void setmJobTitle(String mJobTitle) {
        this.mJobTitle = mJobTitle;
    }

    public String getmJobId() {
        return mJobId;
    }

    public void setmJobId(String mJobId) {
        this.mJobId = mJobId;
    }

    public String getmJobInstitute() {
        return mJobInstitute;
    }

    public void setmJobInstitute(String mJobInstitute) {
        this.mJobInstitute = mJobInstitute;
    }

    public String getmJobUserID() {
        return mJobUserID;
    }

    public void setmJobUserID(String mJobUserID) {
        this.mJobUserID = mJobUserID;
    }

    public String getmJobUserFirstName() {
        return mJobUserFirstName;
    }

    public void setmJobUserFirstName(String mJobUserFirstName) {
        this.mJobUserFirstName = mJobUserFirstName;
    }

    public String getmJobUserLastName() {
        return mJobUserLastName;
    }

    public void setmJobUserLastName(String mJobUserLastName) {
        this.mJobUserLastName = mJobUserLastName;
    }

    public String getmJobUserProfilePic() {
        return mJobUserProfilePic;
    }

    public void setmJobUserProfilePic(String mJobUserProfilePic) {
        this.mJobUserProfilePic = mJobUserProfilePic;
    }

    public String getmJobCreatedTimestamp() {
        return mJobCreatedTimeStamp;
    }

    public void setmJobCreatedTimestamp(String mJobCreatedTimetamp) {
        this.mJobCreatedTimeStamp = mJobCreatedTimetamp;
    }

    @Override
    public long getId() {
        return id;
    }

    @Override
    public void setId(long id) {
        this.id = id;
    }

    /**
     * The key is the job id string, which matches the UNIQUE job_id column in getCreateStatement.
     * It is separate from the numeric id returned by getId.
     */
    @Override
    public String getPrimaryKey() {
        return mJobId;
    }

    @Override
    public String getTableName() {
        return "table_jobs";
    }

    @Override
    public String getCreateStatement() {
        // IF NOT EXISTS turns this into a no-op once the table exists. Running it on every open is
        // harmless, but any column edited here never reaches a table that was already created.
        return "CREATE TABLE IF NOT EXISTS table_jobs(__id INTEGER PRIMARY KEY AUTOINCREMENT,job_id TEXT UNIQUE,job_title TEXT,job_institute TEXT,job_user_id TEXT,job_user_first_name TEXT,job_user_last_name TEXT,job_creation_timestamp TEXT,job_user_profile_pic TEXT)";
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(id);
        parcel.writeString(mJobId);
        parcel.writeString(mJobTitle);
        parcel.writeString(mJobInstitute);
        parcel.writeString(mJobUserID);
        parcel.writeString(mJobUserFirstName);
        parcel.writeString(mJobUserLastName);
        parcel.writeString(mJobUserProfilePic);
        parcel.writeString(mJobDescription);
        parcel.writeString(mCity);
        parcel.writeStringList(mDanceStyles);
        parcel.writeString(mJobCreatedTimeStamp);
    }

    public void readFromParcel(Parcel parcel) {
        id = parcel.readLong();
        mJobId = parcel.readString();
        mJobTitle = parcel.readString();
        mJobInstitute = parcel.readString();
        mJobUserID = parcel.readString();
        mJobUserFirstName = parcel.readString();
        mJobUserLastName = parcel.readString();
        mJobUserProfilePic = parcel.readString();
        mJobDescription = parcel.readString();
        mCity = parcel.readString();
        // A fresh list is allocated because readStringList fills the list it is given rather than
        // returning one. This also keeps values read from an earlier parcel from mixing in.
        mDanceStyles = new ArrayList<>();
        parcel.readStringList(mDanceStyles);
        mJobCreatedTimeStamp = parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
