/*
 * Holds one lesson summary: id, description, skill level, image, type, name, dance style, UI
 * category, guru, tags, calories and a paid flag. Through DWMDbModel it describes the table_lesson
 * SQLite table and uses the lesson id as key. As a Parcelable it writes a fixed sequence of fields
 * that readFromParcel reads back in the same order. The paid flag travels as an int converted by
 * DWMBooleanUtils.
 */
package com.pririnex.dancewithmadhuri.holders;

import android.os.Parcel;
import android.os.Parcelable;

import com.pririnex.dancewithmadhuri.db.DWMDbModel;
import com.pririnex.dancewithmadhuri.utils.DWMBooleanUtils;

public class DWMLessonHolder extends DWMBaseHolder implements DWMDbModel , Parcelable {

    String mId;
    String mLessonDesc;
    String mSkillLvl;
    String mLessonImg;
    String mLessonType;
    String mLessonNm;
    String mDanceStyle;
    String mUiCatagory;
    /**
     * mCalories defaults to 0 and mPaid to false until set. The String fields stay null.
     */
    int mCalories;
    boolean mPaid= false;
    String mGuru;
    String mTags;


    public DWMLessonHolder() {
    }

    /**
     * Package-private and called by CREATOR. It depends on readFromParcel mirroring writeToParcel
     * exactly.
     */
    DWMLessonHolder(Parcel parcel) {
        readFromParcel(parcel);
    }


    public String getmTags() {
        return mTags;
    }

    public void setmTags(String mTags) {
        this.mTags = mTags;
    }

    /**
     * Produces the name with a fixed prefix. For a name of "Salsa" it returns " Les nm Salsa", and
     * a null name gives " Les nm null".
     */
    @Override
    public String toString() {
        return " Les nm " + mLessonNm;
    }

    public int getmCalories() {
        return mCalories;
    }

    public void setmCalories(int mCalories) {
        this.mCalories = mCalories;
    }

    public boolean getmPaid() {
        return mPaid;
    }

    public void setmPaid(boolean mPaid) {
        this.mPaid = mPaid;
    }

    public String getmUiCatagory() {
        return mUiCatagory;
    }

    public void setmUiCatagory(String mUiCatagory) {
        this.mUiCatagory = mUiCatagory;
    }

    public String getmGuru() {
        return mGuru;
    }

    public void setmGuru(String mGuru) {
        this.mGuru = mGuru;
    }

    public String getmLessonImg() {
        return mLessonImg;
    }

    /**
     * Despite the parameter name, this writes mLessonImg, the same field that getmLessonImg reads.
     */
    public void setmLessonImg(String mDemoVidImg) {
        this.mLessonImg = mDemoVidImg;
    }

    public String getmId() {
        return mId;
    }

    public void setmId(String mId) {
        this.mId = mId;
    }

    public String getmLessonDesc() {
        return mLessonDesc;
    }

    public void setmLessonDesc(String mLessonDesc) {
        this.mLessonDesc = mLessonDesc;
    }

    public String getmSkillLvl() {
        return mSkillLvl;
    }

    public void setmSkillLvl(String mSkillLvl) {
        this.mSkillLvl = mSkillLvl;
    }

    public String getmLessonType() {
        return mLessonType;
    }

    public void setmLessonType(String mLessonType) {
        this.mLessonType = mLessonType;
    }

    public String getmLessonNm() {
        return mLessonNm;
    }

    public void setmLessonNm(String mLessonNm) {
        this.mLessonNm = mLessonNm;
    }

    public String getmDanceStyle() {
        return mDanceStyle;
    }

    public void setmDanceStyle(String mDanceStyle) {
        this.mDanceStyle = mDanceStyle;
    }

    @Override
    public long getId() {
        return id;
    }

    @Override
    public void setId(long id) {
        this.id = id;
    }

    @Override
    public String getPrimaryKey() {
        // The key is mId, which matches the UNIQUE lesson_id column in getCreateStatement.
        return mId;
    }

    @Override
    public String getTableName() {
        return "table_lesson";
    }

    @Override
    public String getCreateStatement() {
        // The paid flag is stored in an INTEGER column, because SQLite has no boolean type.
        return "CREATE TABLE IF NOT EXISTS table_lesson(__id INTEGER PRIMARY KEY AUTOINCREMENT,lesson_id TEXT UNIQUE,lesson_desc TEXT ,skillLevel TEXT ,lessonImage TEXT ,lessonType TEXT ,lessonName TEXT ,guru TEXT ,danceStyle TEXT ,uiCategory TEXT ,calories INTEGER ,paid INTEGER )";
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(mId);
        parcel.writeString(mLessonDesc);
        parcel.writeString(mDanceStyle);
        parcel.writeString(mGuru);
        parcel.writeString(mLessonImg);
        parcel.writeString(mLessonNm);
        parcel.writeString(mLessonType);
        parcel.writeString(mSkillLvl);
        parcel.writeString(mUiCatagory);
        parcel.writeInt(mCalories);
        // The boolean travels as an int from DWMBooleanUtils.boolToInt. readFromParcel decodes it
        // with intToBool, so the two conversions must stay a matching pair.
        parcel.writeInt(DWMBooleanUtils.boolToInt(mPaid));
    }

    public void readFromParcel(Parcel parcel) {
        mId = parcel.readString();
        mLessonDesc = parcel.readString();
        mDanceStyle = parcel.readString();
        mGuru = parcel.readString();
        mLessonImg = parcel.readString();
        mLessonNm = parcel.readString();
        mLessonType = parcel.readString();
        mSkillLvl = parcel.readString();
        mUiCatagory = parcel.readString();
        mCalories = parcel.readInt();
        mPaid = DWMBooleanUtils.intToBool(parcel.readInt());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this field by name to rebuild instances through the package-private Parcel
     * constructor.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public DWMLessonHolder createFromParcel(Parcel parcel) {
            return new DWMLessonHolder(parcel);
        }

        public DWMLessonHolder[] newArray(int size) {
            return new DWMLessonHolder[size];
        }
    };
}
