/*
 * Maps rows of table_lesson_det, which holds per-lesson detail, to and from DWMLessonDetailHolder.
 * That detail includes the enrolment, subscription, bonus-upload and certificate-applied flags.
 * values and fromCursor mirror each other, converting every flag with DWMBooleanUtils on the way
 * in and on the way out. getLessonDetail builds a SELECT for one lesson by its text id, while
 * updateLesson runs its UPDATE directly on the inherited db. Expiry uses a timestamp preference
 * keyed on this class's name, with an invalidate time of zero.
 */
package com.pririnex.dancewithmadhuri.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.pririnex.dancewithmadhuri.DWMSalsaApplication;
import com.pririnex.dancewithmadhuri.db.DWMDbHelper;
import com.pririnex.dancewithmadhuri.holders.DWMLessonDetailHolder;
import com.pririnex.dancewithmadhuri.updatePattern.DWMDataListener;
import com.pririnex.dancewithmadhuri.utils.DWMBooleanUtils;
import com.pririnex.dancewithmadhuri.utils.DWMPrefUtils;

public class DWMLessonDetailDao extends DWMBaseDao<DWMLessonDetailHolder> implements DWMDataListener {
    
    /**
     * Despite the name _id, this is the lesson's text identifier; the table's numeric row key is
     * the separate __id column.
     */
    public final static String LES_ID = "_id";
    public final static String LES_DESC = "lessonDescription";
    public final static String LES_SKILL = "skillLevel";
    public final static String LES_IMG = "lessonImage";
    public final static String LES_TYPE = "lessonType";
    public final static String LES_NAME = "lessonName";
    public final static String LES_DANCE_STYLE = "danceStyle";
    public final static String LES_IS_PAID = "isPaid";
    public final static String LES_CATAGORY = "uiCategory";
    public final static String LES_ENROLLED = "enrolled";
    public final static String LES_SUBSCRIBED = "subscribed";
    public final static String LES_CALORIES = "calories";
    public final static String LES_IS_BONUS_UPLOADED = "is_bonus_uploaded";
    public final static String LES_IS_APPLIED_CERTIFICATE = "is_applied_certificate";
    
    public final static String TABLE_NAME = "table_lesson_det";
    
    /**
     * The UNIQUE _id column allows at most one detail row per lesson.
     */
    public final static String CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS "+TABLE_NAME+"("
            +"__id INTEGER PRIMARY KEY AUTOINCREMENT,"
            +LES_ID+" TEXT UNIQUE,"
            +LES_DESC+" TEXT ,"
            +LES_SKILL+" TEXT ,"
            +LES_IMG+" TEXT ,"
            +LES_TYPE+" TEXT ,"
            +LES_NAME+" TEXT ,"
            +LES_DANCE_STYLE+" TEXT ,"
            +LES_CATAGORY+" TEXT ,"
            +LES_ENROLLED+" INTEGER ,"
            +LES_SUBSCRIBED+" INTEGER ,"
            +LES_CALORIES+" INTEGER ,"
            +LES_IS_BONUS_UPLOADED+" INTEGER ,"
            +LES_IS_APPLIED_CERTIFICATE+" INTEGER )";
    
    
    public DWMLessonDetailDao(Context context) {
        super(context, DWMDbHelper.getInstance(context, DWMSalsaApplication.DbConfiguration.getInstance(context)).getSQLiteDatabase());
    }

    @Override
    public boolean isExpired(Context context) {
        // Because getInvalidateTime is 0, this is true whenever the current time has passed the
        // stored stamp. For example, a stamp saved at 5,000 ms reads as expired from 5,001 ms on.
        // A missing stamp defaults to 0.
        return DWMPrefUtils.getInstance().getPrefLong(DWMLessonDetailDao.class.getName(), 0)
                + getInvalidateTime() < System.currentTimeMillis();
    }

    @Override
    public void updateTime(Context context) {
        DWMPrefUtils.getInstance(context).editPrefLong(DWMLessonDetailDao.class.getName(), System.currentTimeMillis());
    }

    @Override
    public DWMLessonDetailHolder fromCursor(Cursor cursor) {
        final DWMLessonDetailHolder lesson = new DWMLessonDetailHolder();
        int length = cursor.getCount();
        // An empty cursor returns a holder with no fields set. Otherwise the cursor must already
        // be positioned on the row to read.
        if (length==0){
            return lesson;
        }
        lesson.setId(cursor.getLong(cursor.getColumnIndex("__id")));
        lesson.setmDanceStyle(cursor.getString(cursor.getColumnIndex(LES_DANCE_STYLE)));
        lesson.setmLesDesc(cursor.getString(cursor.getColumnIndex(LES_DESC)));
        lesson.setmLessonId(cursor.getString(cursor.getColumnIndex(LES_ID)));
        lesson.setmLessonImg(cursor.getString(cursor.getColumnIndex(LES_IMG)));
        lesson.setmLessonNm(cursor.getString(cursor.getColumnIndex(LES_NAME)));
        lesson.setmSkill(cursor.getString(cursor.getColumnIndex(LES_SKILL)));
        lesson.setmUiCatagory(cursor.getString(cursor.getColumnIndex(LES_CATAGORY)));
        lesson.setmLessonType(cursor.getString(cursor.getColumnIndex(LES_TYPE)));
        // Enrolled, subscribed, bonus-uploaded and applied-certificate are read as integers and
        // converted back to booleans, matching the boolToInt conversions in values.
        lesson.setEnrolled(DWMBooleanUtils.intToBool(cursor.getInt(cursor.getColumnIndex(LES_ENROLLED))));
        lesson.setSubscribed(DWMBooleanUtils.intToBool(cursor.getInt(cursor.getColumnIndex(LES_SUBSCRIBED))));
        lesson.setCalories(cursor.getInt(cursor.getColumnIndex(LES_CALORIES)));
        lesson.setBonusUploaded(DWMBooleanUtils.intToBool(cursor.getInt(cursor.getColumnIndex(LES_IS_BONUS_UPLOADED))));
        lesson.setmAppliedCertificate(DWMBooleanUtils.intToBool(cursor.getInt(cursor.getColumnIndex(LES_IS_APPLIED_CERTIFICATE))));
        return lesson;
    }

    @Override
    public String getTableName() {
       return TABLE_NAME;
    }

    @Override
    public String getPrimaryColumnName() {
       // The lookup key handed to the base DAO is the text lesson id, not __id.
       return LES_ID;
    }

    @Override
    public int getInvalidateTime() {
      // Zero leaves no grace period after updateTime.
      return  0;
    }

    @Override
    public ContentValues values(DWMLessonDetailHolder t) {
        ContentValues values = new ContentValues();
        values.put(LES_DANCE_STYLE, t.getmDanceStyle());
        values.put(LES_DESC, t.getmLesDesc());
        values.put(LES_ID, t.getmLessonId());
        values.put(LES_IMG, t.getmLessonImg());
        values.put(LES_NAME, t.getmLessonNm());
        values.put(LES_SKILL, t.getmSkill());
        values.put(LES_CATAGORY, t.getmUiCatagory());
        values.put(LES_TYPE, t.getmLessonType());
        // Each flag getter's result is boxed with Boolean.valueOf before DWMBooleanUtils converts
        // it to an integer.
        values.put(LES_ENROLLED, DWMBooleanUtils.boolToInt(Boolean.valueOf(t.isEnrolled())));
        values.put(LES_SUBSCRIBED, DWMBooleanUtils.boolToInt(Boolean.valueOf(t.getSubscribed())));
        values.put(LES_CALORIES, t.getCalories());
        values.put(LES_IS_BONUS_UPLOADED, DWMBooleanUtils.boolToInt(Boolean.valueOf(t.getIsBonusUploaded())));
        values.put(LES_IS_APPLIED_CERTIFICATE, DWMBooleanUtils.boolToInt(Boolean.valueOf(t.ismAppliedCertificate())));
        return values;
    }
    
    public String getLessonDetail(String lessonId){
        // The lesson id is escaped into single quotes. The result has at most one row because _id
        // is UNIQUE.
        return "Select * from " + TABLE_NAME + " where "+ LES_ID + " = " + DatabaseUtils.sqlEscapeString(lessonId);
    }

    public String updateLesson(String lessonId, boolean isApplied){
        // Runs an UPDATE that sets only the certificate flag on one lesson; the flag value is
        // written as a quoted string, while the lesson id is escaped.
        String sql = "Update " + TABLE_NAME + " SET " + LES_IS_APPLIED_CERTIFICATE + " = \"" + DWMBooleanUtils.boolToInt(isApplied)
                +"\" where " + LES_ID + " = " + DatabaseUtils.sqlEscapeString(lessonId);
        // The statement runs immediately on the db inherited from the base DAO. The returned
        // string is the statement that has already run, unlike getLessonDetail, which only builds
        // SQL.
        db.execSQL(sql);
        return sql;
    }
    
}
