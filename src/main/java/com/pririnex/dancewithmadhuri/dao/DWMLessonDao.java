/*
 * Maps lesson rows between the SQLite table table_lesson and DWMLessonHolder objects, and builds
 * the SELECT strings used to list or count lessons by dance style, skill level, lesson type or
 * guru. values turns a holder into ContentValues for writing, and fromCursor turns the current
 * cursor row back into a holder. The paid flag passes through DWMBooleanUtils in both directions.
 * Freshness is tracked by a timestamp preference keyed on this class's name: updateTime stores the
 * current time, and isExpired compares that time plus getInvalidateTime against the clock. The
 * query methods only return SQL text; running it is left to the caller or the base DAO.
 */
package com.pririnex.dancewithmadhuri.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.pririnex.dancewithmadhuri.DWMSalsaApplication;
import com.pririnex.dancewithmadhuri.db.DWMDbHelper;
import com.pririnex.dancewithmadhuri.holders.DWMLessonHolder;
import com.pririnex.dancewithmadhuri.updatePattern.DWMDataListener;
import com.pririnex.dancewithmadhuri.utils.DWMBooleanUtils;
import com.pririnex.dancewithmadhuri.utils.DWMPrefUtils;
import com.pririnex.dancewithmadhuri.utils.DWMUtils;

public class DWMLessonDao extends DWMBaseDao<DWMLessonHolder> implements DWMDataListener {
    
    /**
     * LES_ID names the lesson's text identifier column, declared UNIQUE and kept apart from the
     * autoincrement __id row key.
     */
    public final static String LES_ID = "lesson_id";
    public final static String LES_DESC = "lesson_desc";
    public final static String LES_SKILL_LVL = "skillLevel";
    public final static String LES_IMG = "lessonImage";
    public final static String LES_TYPE = "lessonType";
    public final static String LES_NM = "lessonName";
    public final static String LES_GURU ="guru";
    public final static String LES_DANCE_STYLE = "danceStyle";
    public final static String LES_CATAGORY = "uiCategory";
    public final static String LES_CALORIES = "calories";
    public final static String LES_PAID = "paid";
    
    public final static String TABLE_NAME = "table_lesson";
    
    /**
     * Each column constant above becomes one column here. Calories and paid are INTEGER, and paid
     * holds the boolean converted by DWMBooleanUtils.
     */
    public final static String CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS "+TABLE_NAME+"("
            +"__id INTEGER PRIMARY KEY AUTOINCREMENT,"
            +LES_ID+" TEXT UNIQUE,"
            +LES_DESC+" TEXT ,"
            +LES_SKILL_LVL+" TEXT ,"
            +LES_IMG+" TEXT ,"
            +LES_TYPE+" TEXT ,"
            +LES_NM+" TEXT ,"
            +LES_GURU+" TEXT ,"
            +LES_DANCE_STYLE+" TEXT ,"
            +LES_CATAGORY+" TEXT ,"
            +LES_CALORIES+" INTEGER ,"
            +LES_PAID+" INTEGER )";
    
    public DWMLessonDao(Context context) {
        super(context, DWMDbHelper.getInstance(context, DWMSalsaApplication.DbConfiguration.getInstance(context)).getSQLiteDatabase());
    }

    @Override
    public boolean isValid(String query, String tag) {
        return super.isValid(query, tag);
    }

    @Override
    public boolean isExpired(Context context) {
        // The table is expired when the stored time plus 60000 ms is earlier than now. For
        // example, a time saved at 1,000,000 ms stays fresh until 1,060,000 ms. With no stored
        // time, the default 0 makes it expired at once.
        return DWMPrefUtils.getInstance().getPrefLong(DWMLessonDao.class.getName(), 0)+ getInvalidateTime() < System.currentTimeMillis();
    }

    @Override
    public void updateTime(Context context) {
        DWMPrefUtils.getInstance(context).editPrefLong(DWMLessonDao.class.getName(), System.currentTimeMillis());
    }

    @Override
    public DWMLessonHolder fromCursor(Cursor cursor) {
        final DWMLessonHolder lesson = new DWMLessonHolder();
        int length = cursor.getCount();
        // An empty cursor yields a holder with no fields set, so no column lookups run on it.
        // Otherwise the row the cursor currently points at is read, so the caller must have moved
        // the cursor onto a row.
        if (length==0){
            return lesson;
        }
        lesson.setId(cursor.getLong(cursor.getColumnIndex("__id")));
        lesson.setmId(cursor.getString(cursor.getColumnIndex(LES_ID)));
        lesson.setmDanceStyle(cursor.getString(cursor.getColumnIndex(LES_DANCE_STYLE)));
        lesson.setmLessonDesc(cursor.getString(cursor.getColumnIndex(LES_DESC)));
        lesson.setmLessonImg(cursor.getString(cursor.getColumnIndex(LES_IMG)));
        lesson.setmLessonNm(cursor.getString(cursor.getColumnIndex(LES_NM)));
        lesson.setmSkillLvl(cursor.getString(cursor.getColumnIndex(LES_SKILL_LVL)));
        lesson.setmGuru(cursor.getString(cursor.getColumnIndex(LES_GURU)));
        lesson.setmLessonType(cursor.getString(cursor.getColumnIndex(LES_TYPE)));
        lesson.setmUiCatagory(cursor.getString(cursor.getColumnIndex(LES_CATAGORY)));
        lesson.setmCalories(cursor.getInt(cursor.getColumnIndex(LES_CALORIES)));
        // Paid is stored as an integer and turned back into a boolean here, mirroring the
        // boolToInt call in values.
        lesson.setmPaid(DWMBooleanUtils.intToBool(cursor.getInt(cursor.getColumnIndex(LES_PAID)) ));
        return lesson;
    }

    @Override
    public String getTableName() {
       return TABLE_NAME;
    }

    @Override
    public String getPrimaryColumnName() {
       // The key reported to the base DAO is the text lesson_id, not the numeric __id.
       return LES_ID;
    }

    @Override
    public int getInvalidateTime() {
      // One minute in milliseconds, which isExpired adds to the stored timestamp.
      return 60 * 1000;
    }

    @Override
    public ContentValues values(DWMLessonHolder t) {
        ContentValues values = new ContentValues();
        // The text id is written with every holder, so the UNIQUE constraint on lesson_id applies
        // to each write.
        values.put(LES_ID, t.getmId());
        values.put(LES_DANCE_STYLE, t.getmDanceStyle());
        values.put(LES_DESC, t.getmLessonDesc());
        values.put(LES_IMG, t.getmLessonImg());
        values.put(LES_NM, t.getmLessonNm());
        values.put(LES_SKILL_LVL, t.getmSkillLvl());
        values.put(LES_GURU, t.getmGuru());
        values.put(LES_TYPE, t.getmLessonType());
        values.put(LES_CATAGORY, t.getmUiCatagory());
        values.put(LES_CALORIES, t.getmCalories());
        values.put(LES_PAID, DWMBooleanUtils.boolToInt(Boolean.valueOf(t.getmPaid())));
        DWMUtils.Log(" Write Db ==== "+t.toString());
        return values;
    }
    
    public String getBasedOnStyle(String style){
        // sqlEscapeString wraps the style in single quotes and doubles any quote inside it, so
        // Bachata's becomes 'Bachata''s'. The style is matched exactly as given, with no case
        // change.
        return "Select * from " + TABLE_NAME + " where "+ LES_DANCE_STYLE + " = " + DatabaseUtils.sqlEscapeString(style);
    }
    
    public String getBasedOnSkill(String style, String skill){
        // The skill is lowercased before matching but the style is not, so skill levels must be
        // stored in lower case to be found.
        return "Select * from " + TABLE_NAME + " where " + LES_DANCE_STYLE + " = " + DatabaseUtils.sqlEscapeString(style) + " "
                + "AND " + LES_SKILL_LVL + " = " + DatabaseUtils.sqlEscapeString(skill.toLowerCase()) ;
    }
    
    public String getBasedOnType(String style, String type){
        // The value "certified", in any letter case, becomes "course" and is then lowercased,
        // which matches how getCntCertified identifies certified lessons.
        type = type.equalsIgnoreCase("certified") ? "course" : type;
        return "Select * from " + TABLE_NAME + " where " + LES_DANCE_STYLE + " = " + DatabaseUtils.sqlEscapeString(style) + " "
                + "AND " + LES_TYPE + " = " + DatabaseUtils.sqlEscapeString(type.toLowerCase()) ;
    }

    /*
    Certified lessons are stored with lesson type "course", so "certified"
    is mapped to "course" before building the query.
     */
    public String getBasedOnTypeAndSkill(String style, String skill, String type){
        type = type.equalsIgnoreCase("certified") ? "course" : type;
        DWMUtils.Log("SKL", " Skill : " + skill + " Type: " + type );
        // "All" is compared case-sensitively, and each "All" drops that filter. For example, skill
        // "Beginner" with type "Certified" reaches the last branch and matches lessonType 'course'
        // and skillLevel 'beginner'. Skill "All" with type "Workshop" goes to getBasedOnType,
        // which matches lessonType 'workshop'.
        if(skill.equals("All") && type.equals("All")){
            return getBasedOnStyle(style);
        }else if(skill.equals("All") ){
            return getBasedOnType(style, type);
        }else if(type.equals("All")){
            return getBasedOnSkill(style, skill);
        }else{
            return "Select * from " + TABLE_NAME + " where "+ LES_DANCE_STYLE + " = " + DatabaseUtils.sqlEscapeString(style) + " "
                    + "AND " + LES_TYPE + " = " + DatabaseUtils.sqlEscapeString(type.toLowerCase()) + " "
                    +"AND " + LES_SKILL_LVL +" = " + DatabaseUtils.sqlEscapeString(skill.toLowerCase());
        }
    }
    
    public String getBasedOnGuru(String guru){
        // The guru name is matched exactly, with no dance-style filter.
        return "Select * from " + TABLE_NAME + " where "+ LES_GURU + " = " + DatabaseUtils.sqlEscapeString(guru);
    }
    
    /**
     * Query to get lesson count.
     */
    public String getCntBeginner(String style){
        // The query returns a single count row. The double-quoted "beginner" is read by SQLite as
        // a string because no column has that name.
        return "Select count(*) from " + TABLE_NAME + " where " + LES_DANCE_STYLE + " = " + DatabaseUtils.sqlEscapeString(style) + " "
                + "AND " + LES_SKILL_LVL + " = \"beginner\"";
    }
    public String getCntInter(String style){
        return "Select count(*) from " + TABLE_NAME + " where "+ LES_DANCE_STYLE + " = " + DatabaseUtils.sqlEscapeString(style) + " "
                + "AND "+ LES_SKILL_LVL + " = \"intermediate\"";
    }

    public String getCntAdvance(String style){
        // This skill value is spelled "advance", so stored rows must use that exact spelling to be
        // counted.
        return "Select count(*) from " + TABLE_NAME + " where "+ LES_DANCE_STYLE + " = " + DatabaseUtils.sqlEscapeString(style) + " "
                + "AND " + LES_SKILL_LVL + " = \"advance\"";
    }
    public String getCntCertified(String style){
        // Certified lessons are counted by lessonType "course", not by a skill level.
        return "Select count(*) from " + TABLE_NAME + " where "+ LES_DANCE_STYLE + " = " + DatabaseUtils.sqlEscapeString(style) + " "
                + "AND " + LES_TYPE + " = \"course\"";
    }
    public String getCntWorkshop(String style){
        return "Select count(*) from " + TABLE_NAME + " where "+ LES_DANCE_STYLE + " = " + DatabaseUtils.sqlEscapeString(style) + " "
                + "AND " + LES_TYPE + " = \"workshop\"";
    }
    
}
