/*
 * Carries the full record of one event (contact details, images, dates, creator names, four flags,
 * a fee and a participant list) and exposes it in two forms: a SQLite table definition through the
 * DWMDbModel methods, and an Android Parcel. A Parcel stores values without names, so
 * writeToParcel and readFromParcel must visit the same fields in the same order with the same
 * types. The four booleans travel as ints through DWMBooleanUtils. The column list in
 * getCreateStatement follows that same field order. getPrimaryKey exposes the event id rather than
 * the row id inherited from DWMBaseHolder.
 */
package com.pririnex.dancewithmadhuri.holders;

import android.os.Parcel;
import android.os.Parcelable;

import com.pririnex.dancewithmadhuri.db.DWMDbModel;
import com.pririnex.dancewithmadhuri.utils.DWMBooleanUtils;

import java.util.List;

public class DWMEventDetailsHolder extends DWMBaseHolder implements DWMDbModel,Parcelable {
    private String mEventId;
    private String mCountry;
    private String mCity;
    private String mPhone;
    private String mEmail;
    private String mThumbnail;
    private String mBanner;
    private String mVisibility;
    private String mLocation;
    private String mEndDate;
    private String mStartDate;
    private String mCreatorId;
    private String mFName;
    private String mLName;

    /**
     * Named without the m prefix the other fields use; its accessors are isPaid and setPaid, and
     * it is parcelled as an int through DWMBooleanUtils.
     */
    private boolean isPaid;

    private String mTitle;
    private String mDanceStyle;
    /**
     * Kept as an int and parcelled with writeInt, although the fee column in getCreateStatement is
     * declared TEXT.
     */
    private int mFee;
    private String mWebsiteUrl;
    private String mType;

    private String mEntrance;
    private String mDesc;

    private boolean mFavourited;

    private boolean mVerified;

    private boolean mIsRegisteredUser;

    /**
     * Neither writeToParcel nor readFromParcel touches this list, and it has no column, so a
     * holder rebuilt from a parcel has it null until setmParticipants is called.
     */
    private List<DWMEventParticipantHolder> mParticipants;

    public boolean ismIsRegisteredUser() {
        return mIsRegisteredUser;
    }

    public void setmIsRegisteredUser(boolean mIsRegisteredUser) {
        this.mIsRegisteredUser = mIsRegisteredUser;
    }

    /**
     * Leaves every String and the list null, the four booleans false and the fee 0 until setters
     * or readFromParcel fill them.
     */
    public DWMEventDetailsHolder() {
        // Empty constructor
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

    public String getmCreatorId() {
        return mCreatorId;
    }

    public void setmCreatorId(String mCreatorId) {
        this.mCreatorId = mCreatorId;
    }

    public String getmFName() {
        return mFName;
    }

    public void setmFName(String mFName) {
        this.mFName = mFName;
    }

    public String getmLName() {
        return mLName;
    }

    public void setmLName(String mLName) {
        this.mLName = mLName;
    }

    public String getmVisibility() {
        return mVisibility;
    }

    public void setmVisibility(String mVisibility) {
        this.mVisibility = mVisibility;
    }

    public boolean isVerified() {
        return mVerified;
    }

    public void setmVerified(boolean mVerified) {
        this.mVerified = mVerified;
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

    public void setPaid(boolean isPaid) {
        this.isPaid = isPaid;
    }

    public String getmDanceStyle() {
        return mDanceStyle;
    }

    public void setmDanceStyle(String mDanceStyle) {
        this.mDanceStyle = mDanceStyle;
    }

    public int getmFee() {
        return mFee;
    }

    public void setmFee(int mFee) {
        this.mFee = mFee;
    }

    public String getmType() {
        return mType;
    }

    public void setmType(String mType) {
        this.mType = mType;
    }

    public String getmWebsiteUrl() {
        return mWebsiteUrl;
    }

    public void setmWebsiteUrl(String mWebsiteUrl) {
        this.mWebsiteUrl = mWebsiteUrl;
    }

    public boolean ismFavourited() {
        return mFavourited;
    }

    public void setmFavourited(boolean mFavourited) {
        this.mFavourited = mFavourited;
    }

    public List<DWMEventParticipantHolder> getmParticipants() {
        return mParticipants;
    }

    public void setmParticipants(List<DWMEventParticipantHolder> mParticipants) {
        this.mParticipants = mParticipants;
    }

    @Override
    public String getCreateStatement() {
        // Declares one TEXT column per parcelled field, in the order writeToParcel uses, plus the
        // __id row key. event_id is UNIQUE, so SQLite rejects a second row with the same event id.
        // Booleans and the fee also sit in TEXT columns. Because of IF NOT EXISTS, a column added
        // here does not reach a table that already exists on the device.
        return "CREATE TABLE IF NOT EXISTS table_eventsdetails("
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
                + "type TEXT ,"
                + "website_url TEXT ,"
                + "favourited TEXT ,"
                + "registered_user TEXT "
                + ")";
    }

    @Override
    public String getTableName() {
        return "table_eventsdetails";
    }

    @Override
    public long getId() {
        // Returns the id field inherited from DWMBaseHolder, which is separate from the event id
        // that getPrimaryKey returns.
        return id;
    }

    @Override
    public void setId(long id) {
        this.id = id;
    }

    @Override
    public String getPrimaryKey() {
        // Uses the event id, the value the table marks UNIQUE, so two holders with the same event
        // id share one key.
        return getmEventId();
    }

    /**
     * Android looks up this public static field by name when rebuilding the object from a parcel;
     * it is declared with the raw Creator type.
     */
    public static final Creator CREATOR = new Creator() {
        @Override
        public DWMEventDetailsHolder createFromParcel(Parcel in) {
            return new DWMEventDetailsHolder(in);
        }

        @Override
        public DWMEventDetailsHolder[] newArray(int size) {
            return new DWMEventDetailsHolder[size];
        }
    };


    /**
     * Package-private, so code outside this package rebuilds the object only through CREATOR.
     */
    DWMEventDetailsHolder(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no parcelled field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Values go out in this exact order, and readFromParcel reads them back in the same
        // sequence. Inserting, removing or reordering a line here without the same change there
        // shifts every later value into the wrong field.
        dest.writeString(mEventId);
        dest.writeString(mCountry);
        dest.writeString(mCity);
        dest.writeString(mPhone);
        dest.writeString(mEmail);

        dest.writeString(mThumbnail);
        dest.writeString(mBanner);
        dest.writeString(mLocation);
        dest.writeString(mEndDate);
        dest.writeString(mStartDate);
        dest.writeString(mCreatorId);

        dest.writeString(mFName);
        dest.writeString(mLName);
        dest.writeString(mVisibility);
        // Each boolean is written as an int, and readFromParcel turns it back with intToBool at
        // the same position; a readString in that slot would misread everything after it.
        dest.writeInt(DWMBooleanUtils.boolToInt(mVerified));
        dest.writeString(mEntrance);

        dest.writeString(mDesc);
        dest.writeString(mTitle);
        dest.writeInt(DWMBooleanUtils.boolToInt(isPaid));
        dest.writeString(mDanceStyle);
        // The fee goes out as a raw int and is read back with readInt.
        dest.writeInt(mFee);

        dest.writeString(mType);
        dest.writeString(mWebsiteUrl);
        dest.writeInt(DWMBooleanUtils.boolToInt(mFavourited));
        dest.writeInt(DWMBooleanUtils.boolToInt(mIsRegisteredUser));


    }

    /**
     * Public and assigns every parcelled field, so calling it on an existing holder overwrites
     * those fields. The parcel must be positioned at the start of data written by writeToParcel.
     */
    public void readFromParcel(Parcel in) {
        mEventId = in.readString();
        mCountry = in.readString();
        mCity = in.readString();
        mPhone = in.readString();
        mEmail = in.readString();

        mThumbnail = in.readString();
        mBanner = in.readString();
        mLocation = in.readString();
        mEndDate = in.readString();
        mStartDate = in.readString();
        mCreatorId = in.readString();

        mFName = in.readString();
        mLName = in.readString();
        mVisibility = in.readString();
        // Must stay readInt at this position, matching the writeInt for mVerified between
        // mVisibility and mEntrance.
        mVerified = DWMBooleanUtils.intToBool(in.readInt());
        mEntrance = in.readString();

        mDesc = in.readString();
        mTitle = in.readString();
        isPaid = DWMBooleanUtils.intToBool(in.readInt());
        mDanceStyle = in.readString();
        mFee = in.readInt();

        mType = in.readString();
        mWebsiteUrl = in.readString();
        mFavourited = DWMBooleanUtils.intToBool(in.readInt());
        // This is the last value read; mParticipants keeps whatever it already held, which is null
        // for a holder built by the Parcel constructor.
        mIsRegisteredUser = DWMBooleanUtils.intToBool(in.readInt());

    }
}
