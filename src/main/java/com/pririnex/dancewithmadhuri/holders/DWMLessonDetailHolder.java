/*
 * Holds the detail of one lesson: description, skill, image, type, name, dance style, UI category,
 * a list of DWMIntroLessonHolder entries, calories, and enrolment, subscription, bonus,
 * certificate and free flags. Through DWMDbModel it names the table_lesson_det SQLite table, its
 * creation SQL, and the lesson id as key. It is pure state with accessors; it has no parcel or
 * conversion logic.
 */
package com.pririnex.dancewithmadhuri.holders;

import com.pririnex.dancewithmadhuri.db.DWMDbModel;

import java.util.ArrayList;

public class DWMLessonDetailHolder extends DWMBaseHolder implements DWMDbModel {

    String userName = null;
    String mLessonId;
    String mLesDesc;
    String mSkill;
    String mLessonImg;
    String mLessonType;
    String mLessonNm;
    String mDanceStyle;
    String mUiCatagory;
    /**
     * Starts null. The getter returns the stored list itself, not a copy, so changes a caller
     * makes to it show in this holder.
     */
    ArrayList<DWMIntroLessonHolder> mIntroList;
    /**
     * Calories start at 0 and every flag at false, so an instance never filled reads as not
     * enrolled, not subscribed, not free and with no bonus upload or certificate application.
     */
    int calories = 0;
    boolean isEnrolled = false;
    boolean mbonusUploaded = false;
    boolean mAppliedCertificate = false;
    boolean mSubscribed = false;
    boolean isFree = false;

    public boolean getFree() {
        return isFree;
    }

    public void setFree(boolean isFree) {
        this.isFree = isFree;
    }

    /**
     * isMbonusUploaded and getIsBonusUploaded both return mbonusUploaded, and setMbonusUploaded
     * and setBonusUploaded both write it. Either pair therefore sees changes made through the
     * other.
     */
    public boolean isMbonusUploaded() {
        return mbonusUploaded;
    }

    public void setMbonusUploaded(boolean mbonusUploaded) {
        this.mbonusUploaded = mbonusUploaded;
    }

    public boolean ismAppliedCertificate() {
        return mAppliedCertificate;
    }

    public void setmAppliedCertificate(boolean mAppliedCertificate) {
        this.mAppliedCertificate = mAppliedCertificate;
    }

    public String getmUiCatagory() {
        return mUiCatagory;
    }

    public void setmUiCatagory(String mUiCatagory) {
        this.mUiCatagory = mUiCatagory;
    }

    /**
     * Same effect as setMbonusUploaded.
     */
    public void setBonusUploaded(boolean mbonusUploaded) {
        this.mbonusUploaded = mbonusUploaded;
    }

    public boolean getIsBonusUploaded() {
        return mbonusUploaded;
    }

    public int getCalories() {
        return calories;
    }

    public void setCalories(int calories) {
        this.calories = calories;
    }

    public boolean getSubscribed() {
        return mSubscribed;
    }

    public void setSubscribed(boolean mSubscribed) {
        this.mSubscribed = mSubscribed;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public boolean isEnrolled() {
        return isEnrolled;
    }

    public void setEnrolled(boolean isEnrolled) {
        this.isEnrolled = isEnrolled;
    }

    public String getmLessonId() {
        return mLessonId;
    }

    public void setmLessonId(String mLessonId) {
        this.mLessonId = mLessonId;
    }

    public String getmLesDesc() {
        return mLesDesc;
    }

    public void setmLesDesc(String mLesDesc) {
        this.mLesDesc = mLesDesc;
    }

    public String getmSkill() {
        return mSkill;
    }

    public void setmSkill(String mSkill) {
        this.mSkill = mSkill;
    }

    public String getmLessonImg() {
        return mLessonImg;
    }

    public void setmLessonImg(String mLessonImg) {
        this.mLessonImg = mLessonImg;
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

    public ArrayList<DWMIntroLessonHolder> getmIntroList() {
        return mIntroList;
    }

    public void setmIntroList(ArrayList<DWMIntroLessonHolder> mIntroList) {
        this.mIntroList = mIntroList;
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
        return mLessonId;
    }

    @Override
    public String getTableName() {
        return "table_lesson_det";
    }

    @Override
    public String getCreateStatement() {
        // SQLite has no boolean type, so enrolled, subscribed, is_bonus_uploaded and
        // is_applied_certificate are INTEGER columns. Code that writes rows must convert the
        // boolean fields to numbers and back.
        return "CREATE TABLE IF NOT EXISTS table_lesson_det(__id INTEGER PRIMARY KEY AUTOINCREMENT,_id TEXT UNIQUE,lessonDescription TEXT ,skillLevel TEXT ,lessonImage TEXT ,lessonType TEXT ,lessonName TEXT ,danceStyle TEXT ,uiCategory TEXT ,enrolled INTEGER ,subscribed INTEGER ,calories INTEGER ,is_bonus_uploaded INTEGER ,is_applied_certificate INTEGER )";
    }
}
