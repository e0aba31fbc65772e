/*
 * Holds the summary fields of an event. Like the detail holder, it maps them to a SQLite table
 * through DWMDbModel and to an Android Parcel. Its parcel order is its own shared sequence in
 * writeToParcel and readFromParcel, not the column order of getCreateStatement, and the parcel
 * also carries mDescription and mDanceStyleList, which have no column in table_events. Fields are
 * package-private, so classes in this package can read or set them without the accessors.
 * getPrimaryKey returns the event id, the column the table marks UNIQUE.
 */
package com.pririnex.dancewithmadhuri.holders;

import android.os.Parcel;
import android.os.Parcelable;

import com.pririnex.dancewithmadhuri.db.DWMDbModel;
import com.pririnex.dancewithmadhuri.utils.DWMBooleanUtils;

import java.util.ArrayList;
import java.util.List;

public class DWMEventHolder extends DWMBaseHolder implements DWMDbModel,Parcelable {

    String mEventId;

    String mVisibility;
    String mCountry;
    String mCity;
    String mPhone;

    String mEmail;
    String mThumbnail;
    String mBanner;
    String mLocation;
    String mEndDate;

    String mStartDate;
    String mUid;
    String mFnm;
    String mLastNm;
    /**
     * Parcelled as an int through DWMBooleanUtils, between mVisibility and mLastNm.
     */
    boolean mIsVerified;

    String mEntrance;
    String mDesc;
    String mTitle;
    boolean isPaid;
    String mDanceStyle;

    /**
     * Fee as an int, written with writeInt, while the table's fee column is TEXT.
     */
    int miFees;
    String mType;
    /**
     * Separate from mDesc: both are parcelled, at different positions, but the table has only one
     * description column. It stays null until setDescription runs.
     */
    String mDescription = null;
    /**
     * Starts null, but after readFromParcel it always holds a new ArrayList, even when nothing was
     * in the written list.
     */
    List<String> mDanceStyleList = null;

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        this.mDescription = description;
    }

    /**
     * Returns the stored list itself, so changes the caller makes to it show in this holder.
     */
    public List<String> getDanceStyleTv() {
        return mDanceStyleList;
    }

    public void setDanceStyleTv(List<String> danceStyleTv) {
        this.mDanceStyleList = danceStyleTv;
    }

    /**
     * Empty constructor
     */
    public DWMEventHolder() {
        //Empty constructor
    }

    public String getmVisibility() {
        return mVisibility;
    }

    public void setmVisibility(String mVisibility) {
        this.mVisibility = mVisibility;
    }


    public String getmEventId() {
        return mEventId;
    }

    public void setmEventId(String mEventId) {
        this.mEventId = mEventId;
    }

    public String getmCountry() {
        return mCountry;
    }

    public void setmCountry(String mCountry) {
        this.mCountry = mCountry;
    }

    public String getmCity() {
        return mCity;
    }

    public void setmCity(String mCity) {
        this.mCity = mCity;
    }

    public String getmPhone() {
        return mPhone;
    }

    public void setmPhone(String mPhone) {
        this.mPhone = mPhone;
    }

    public String getmEmail() {
        return mEmail;
    }

    public void setmEmail(String mEmail) {
        this.mEmail = mEmail;
    }

    public String getmThumbnail() {
        return mThumbnail;
    }

    public void setmThumbnail(String mThumbnail) {
        this.mThumbnail = mThumbnail;
    }

    public String getmBanner() {
        return mBanner;
    }

    public void setmBanner(String mBanner) {
        this.mBanner = mBanner;
    }

    public String getmLocation() {
        return mLocation;
    }

    public void setmLocation(String mLocation) {
        this.mLocation = mLocation;
    }

    public String getmEndDate() {
        return mEndDate;
    }

    public void setmEndDate(String mEndDate) {
        this.mEndDate = mEndDate;
    }

    public String getmStartDate() {
        return mStartDate;
    }

    public void setmStartDate(String mStartDate) {
        this.mStartDate = mStartDate;
    }

    public String getmUid() {
        return mUid;
    }

    public void setmUid(String mUid) {
        this.mUid = mUid;
    }

    public String getmFnm() {
        return mFnm;
    }

    public void setmFnm(String mFnm) {
        this.mFnm = mFnm;
    }

    public String getmLastNm() {
        return mLastNm;
    }

    public void setmLastNm(String mLastNm) {
        this.mLastNm = mLastNm;
    }

    public boolean getmIsVerified() {
        return mIsVerified;
    }

    public void setmIsVerified(boolean isVerified) {
        this.mIsVerified = isVerified;
    }

    public String getmEntrance() {
        return mEntrance;
    }

    public void setmEntrance(String mEntrance) {
        this.mEntrance = mEntrance;
    }

    public String getmDesc() {
        return mDesc;
    }

    public void setmDesc(String mDesc) {
        this.mDesc = mDesc;
    }

    public String getmTitle() {
        return mTitle;
    }

    public void setmTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public boolean isPaid() {
        return isPaid;
    }

    public void setPaid(boolean paid) {
        isPaid = paid;
    }

    public String getmDanceStyle() {
        return mDanceStyle;
    }

    public void setmDanceStyle(String mDanceStyle) {
        this.mDanceStyle = mDanceStyle;
    }

    public int getMiFees() {
        return miFees;
    }

    public void setMiFees(int miFees) {
        this.miFees = miFees;
    }

    public String getmType() {
        return mType;
    }

    public void setmType(String mType) {
        this.mType = mType;
    }

    /**
     * Android locates this public static field when unparcelling; getCreator returns the same
     * instance.
     */
    public static final Creator CREATOR = new Creator() {
        @Override
        public DWMEventHolder createFromParcel(Parcel in) {
            return new DWMEventHolder(in);
        }

        @Override
        public DWMEventHolder[] newArray(int size) {
            return new DWMEventHolder[size];
        }
    };

    public static Creator getCreator() {
        return CREATOR;
    }

    /**
     * Public, unlike the detail holder's Parcel constructor, so any class can rebuild an event
     * from a parcel directly.
     */
    public DWMEventHolder(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no parcelled field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // This write order, starting with mBanner, is the contract readFromParcel follows. It
        // differs from the column order in getCreateStatement, so edits to one list cannot simply
        // be copied into the other.
        dest.writeString(mBanner);
        dest.writeString(mCity);
        dest.writeString(mCountry);
        dest.writeString(mDanceStyle);
        dest.writeString(mDesc);

        dest.writeString(mEmail);
        dest.writeString(mEndDate);
        dest.writeString(mEntrance);
        dest.writeString(mEventId);
        dest.writeString(mFnm);

        dest.writeString(mVisibility);
        dest.writeInt(DWMBooleanUtils.boolToInt(mIsVerified));
        dest.writeString(mLastNm);
        dest.writeString(mLocation);
        dest.writeString(mPhone);

        dest.writeString(mStartDate);
        dest.writeString(mThumbnail);
        dest.writeString(mTitle);
        dest.writeString(mType);
        dest.writeString(mUid);

        dest.writeInt(DWMBooleanUtils.boolToInt(isPaid));
        dest.writeInt(miFees);
        dest.writeString(mDescription);
        // The list goes last. writeList tags each element with its type, and readFromParcel reads
        // the elements back with the String class loader.
        dest.writeList(mDanceStyleList);
    }

    /**
     * Reads each value at the same position and with the same type as writeToParcel wrote it; a
     * mismatch in any one line misassigns every field after it.
     */
    public void readFromParcel(Parcel in) {

        mBanner = in.readString();
        mCity = in.readString();
        mCountry = in.readString();
        mDanceStyle = in.readString();
        mDesc = in.readString();

        mEmail = in.readString();
        mEndDate = in.readString();
        mEntrance = in.readString();
        mEventId = in.readString();
        mFnm = in.readString();

        mVisibility = in.readString();
        mIsVerified = DWMBooleanUtils.intToBool(in.readInt());
        mLastNm = in.readString();
        mLocation = in.readString();
        mPhone = in.readString();

        mStartDate = in.readString();
        mThumbnail = in.readString();
        mTitle = in.readString();
        mType = in.readString();
        mUid = in.readString();

        isPaid = DWMBooleanUtils.intToBool(in.readInt());
        miFees = in.readInt();
        mDescription = in.readString();
        // A new list is created on each read, because readList appends to the list it is given
        // rather than replacing its contents.
        mDanceStyleList = new ArrayList<String>();
        in.readList(mDanceStyleList, String.class.getClassLoader());
    }

    @Override
    public String getCreateStatement() {
        // Declares 22 data columns plus __id. Unlike table_eventsdetails, it has no website_url,
        // favourited or registered_user column, and mDescription and mDanceStyleList get no
        // column. IF NOT EXISTS leaves an already existing table unchanged.
        return "CREATE TABLE IF NOT EXISTS table_events("
                + "__id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "event_id TEXT UNIQUE,"
                + "country TEXT ,"
                + "city TEXT ,"
                + "phone TEXT ,"
                + "email TEXT ,"
                + "thumbnail TEXT ,"
                + "banner TEXT ,"
                + "location TEXT ,"
                + "endDate TEXT ,"
                + "startDate TEXT ,"
                + "usr_id TEXT ,"
                + "firstName TEXT ,"
                + "lastName TEXT ,"
                + "visibility TEXT ,"
                + "verified TEXT ,"
                + "entrance TEXT ,"
                + "description TEXT ,"
                + "title TEXT ,"
                + "paid TEXT ,"
                + "danceStyle TEXT ,"
                + "fee TEXT ,"
                + "type TEXT"
                + ")";
    }

    @Override
    public String getTableName() {
        return "table_events";
    }

    @Override
    public long getId() {
        // Returns the id field inherited from DWMBaseHolder, not the event id used by
        // getPrimaryKey.
        return id;
    }

    @Override
    public void setId(long id) {
        this.id = id;
    }

    @Override
    public String getPrimaryKey() {
        // Uses the event id, which the table marks UNIQUE.
        return getmEventId();
    }
}
