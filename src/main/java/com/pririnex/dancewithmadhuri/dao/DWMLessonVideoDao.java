/*
 * Maps rows of table_lesson_vid to and from DWMLessonVideoHolder. Each row holds a video's source
 * URLs, CDN path, ratings, counters, and flags such as featured, private, favourite, watched and
 * lesson-related. values builds ContentValues for writing, and fromCursor reads the current cursor
 * row back, turning integer flags into booleans with DWMBooleanUtils.intToBool. The query builders
 * split a lesson's videos by the isLessonRelated flag: 0 selects the lesson's own video matched by
 * intro id, and 1 selects its related videos. Expiry uses a preference timestamp keyed on this
 * class's name, with a one-minute window.
 */
package com.pririnex.dancewithmadhuri.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.pririnex.dancewithmadhuri.DWMSalsaApplication;
import com.pririnex.dancewithmadhuri.db.DWMDbHelper;
import com.pririnex.dancewithmadhuri.holders.DWMLessonVideoHolder;
import com.pririnex.dancewithmadhuri.updatePattern.DWMDataListener;
import com.pririnex.dancewithmadhuri.utils.DWMBooleanUtils;
import com.pririnex.dancewithmadhuri.utils.DWMPrefUtils;

public class DWMLessonVideoDao extends DWMBaseDao<DWMLessonVideoHolder> implements DWMDataListener {
    
    /**
     * Text id of the video. It is UNIQUE in the table and is the key returned by
     * getPrimaryColumnName.
     */
    public final static String LV_VID_ID = "vid_id";
    
    public final static String LV_VID_URL = "sourceurl";
    
    public final static String LV_YOUTUBE_VID_ID = "youtube_vid_id";
    
    /**
     * getLessonVideoDetail compares its videoId argument against this column, not against vid_id.
     */
    public final static String LV_INTRO_ID = "intro_id";
    
    public final static String LV_IS_FEATURED = "featured";
    
    public final static String LV_ORIGIN = "origin";
    
    public final static String LV_THUBNAIL = "thumbnail";
    
    public final static String LV_CDN_PATH = "CDNPath";
    
    /**
     * Duration and calories are TEXT columns and travel through the holder as strings.
     */
    public final static String LV_DURATION = "duration";
    
    public final static String LV_DESC = "description";
    
    public final static String LV_TITLE = "title";
    
    public final static String LV_DANCE_STYLE = "danceStyle";
    
    /**
     * Views is a TEXT column but is read with getInt, so stored values need to be numeric text to
     * come back as numbers. Non-numeric text reads as 0.
     */
    public final static String LV_VIEWS = "views";
    
    /**
     * Holds the owning lesson's id, which both lesson query builders filter on.
     */
    public final static String LV_LES_ID = "lesson";
    
    public final static String LV_IS_PRIVATE = "private";
    
    public final static String LV_CALORIES = "calories";
    
    public final static String LV_JUDGE_RATE = "judgeRating";
    
    public final static String LV_USR_RATE = "userRating";
    
    public final static String LV_VIEW_CNT = "viewCount";
    
    /**
     * 0 marks a lesson's own video and 1 marks a related video, as the two lesson query builders
     * select them.
     */
    public final static String LV_IS_LESSON_RELATED = "isLessonRelated";
    
    public final static String LV_LIKE_CNT = "likeCount";
    
    public final static String LV_IS_FAVORITE = "isFavorite";
    
    public final static String LES_ISWATHCED = "is_watched";

    public final static String LES_CATAGORY = "category";
    
    public final static String TABLE_NAME = "table_lesson_vid";
    
    public final static String CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS "+TABLE_NAME+"("
            +"__id INTEGER PRIMARY KEY AUTOINCREMENT,"
            +LV_VID_ID+" TEXT UNIQUE,"
            +LV_VID_URL+" TEXT,"
            +LV_YOUTUBE_VID_ID+" TEXT,"
            +LV_INTRO_ID+" TEXT ,"
            +LV_IS_FEATURED+" INTEGER ,"
            +LV_ORIGIN+" TEXT ,"
            +LV_THUBNAIL+" TEXT ,"
            +LV_CDN_PATH+" TEXT ,"
            +LV_DURATION+" TEXT ,"
            +LV_DESC+" TEXT ,"
            +LV_TITLE+" TEXT ,"
            +LV_DANCE_STYLE+" TEXT ,"
            +LV_VIEWS+" TEXT ,"
            +LV_LES_ID+" TEXT ,"
            +LV_IS_PRIVATE+" INTEGER ,"
            +LV_CALORIES+" TEXT ,"
            +LV_JUDGE_RATE+" INTEGER ,"
            +LV_USR_RATE+" INTEGER ,"
            +LV_VIEW_CNT+" INTEGER ,"
            +LV_LIKE_CNT+" INTEGER ,"
            +LV_IS_LESSON_RELATED+" INTEGER,"
            +LV_IS_FAVORITE+" INTEGER ,"
            +LES_ISWATHCED+" INTEGER ,"
            +LES_CATAGORY+" TEXT )";
            
    public DWMLessonVideoDao(Context context) {
        super(context, DWMDbHelper.getInstance(context, DWMSalsaApplication.DbConfiguration.getInstance(context)).getSQLiteDatabase());
    }

    @Override
    public boolean isExpired(Context context) {
        // Fresh for 60000 ms after updateTime. If no stamp exists, the default 0 makes this true
        // at once.
        return DWMPrefUtils.getInstance().getPrefLong(DWMLessonVideoDao.class.getName(), 0)
                + getInvalidateTime() < System.currentTimeMillis();
    }

    @Override
    public void updateTime(Context context) {
        DWMPrefUtils.getInstance(context).editPrefLong(DWMLessonVideoDao.class.getName(), System.currentTimeMillis());
    }

    @Override
    public DWMLessonVideoHolder fromCursor(Cursor cursor) {
        final DWMLessonVideoHolder video = new DWMLessonVideoHolder();
        int length = cursor.getCount();
        // An empty cursor gives an unfilled holder. Otherwise the row at the cursor's current
        // position is read, so the caller must have moved onto a row.
        if (length==0){
            return video;
        }
        video.setId(cursor.getLong(cursor.getColumnIndex("__id")));
        video.setmIntroId(cursor.getString(cursor.getColumnIndex(LV_INTRO_ID)));
        video.setmCalories(cursor.getString(cursor.getColumnIndex(LV_CALORIES)));
        video.setmCdnPath(cursor.getString(cursor.getColumnIndex(LV_CDN_PATH)));
        video.setDanceStyle(cursor.getString(cursor.getColumnIndex(LV_DANCE_STYLE)));
        video.setmDesc(cursor.getString(cursor.getColumnIndex(LV_DESC)));
        video.setmDuration(cursor.getString(cursor.getColumnIndex(LV_DURATION)));
        video.setMbFeatured(DWMBooleanUtils.intToBool(cursor.getInt(cursor.getColumnIndex(LV_IS_FEATURED))));
        video.setMbPrivate(DWMBooleanUtils.intToBool(cursor.getInt(cursor.getColumnIndex(LV_IS_PRIVATE))));
        video.setMiJudgeRating(cursor.getInt(cursor.getColumnIndex(LV_JUDGE_RATE)));
        video.setmLessonId(cursor.getString(cursor.getColumnIndex(LV_LES_ID)));
        video.setMiLikeCnt(cursor.getInt(cursor.getColumnIndex(LV_LIKE_CNT)));
        video.setmOrigin(cursor.getString(cursor.getColumnIndex(LV_ORIGIN)));
        video.setmThumbnail(cursor.getString(cursor.getColumnIndex(LV_THUBNAIL)));
        video.setmTitle(cursor.getString(cursor.getColumnIndex(LV_TITLE)));
        video.setMiUserRating(cursor.getInt(cursor.getColumnIndex(LV_USR_RATE)));
        video.setmVidId(cursor.getString(cursor.getColumnIndex(LV_VID_ID)));
        video.setmSourceUrl(cursor.getString(cursor.getColumnIndex((LV_VID_URL))));
        video.setmYoutubeVideoId(cursor.getString(cursor.getColumnIndex(LV_YOUTUBE_VID_ID)));
        video.setMiViewCnt(cursor.getInt(cursor.getColumnIndex(LV_VIEW_CNT)));
        // The TEXT views column is coerced to an int here, while viewCount is a true INTEGER
        // column.
        video.setMiViews(cursor.getInt(cursor.getColumnIndex(LV_VIEWS)));
        video.setMbLessonRelated(DWMBooleanUtils.intToBool(cursor.getInt(cursor.getColumnIndex(LV_IS_LESSON_RELATED))));
        video.setMbIsFavorite(DWMBooleanUtils.intToBool(cursor.getInt(cursor.getColumnIndex(LV_IS_FAVORITE))));
        video.setWatched(DWMBooleanUtils.intToBool(cursor.getInt(cursor.getColumnIndex(LES_ISWATHCED))));
        video.setCatagory(cursor.getString(cursor.getColumnIndex(LES_CATAGORY)));
        return video;
    }

    @Override
    public String getTableName() {
       return TABLE_NAME;
    }

    @Override
    public String getPrimaryColumnName() {
       // The text vid_id, not __id, is the key handed to the base DAO.
       return LV_VID_ID;
    }

    @Override
    public int getInvalidateTime() {
      return 60 * 1000;
    }

    @Override
    public ContentValues values(DWMLessonVideoHolder t) {
        ContentValues values = new ContentValues();
        values.put(LV_INTRO_ID, t.getmIntroId());
        values.put(LV_CALORIES, t.getmCalories());
        values.put(LV_CDN_PATH, t.getmCdnPath());
        values.put(LV_DANCE_STYLE, t.getDanceStyle());
        values.put(LV_DESC, t.getmDesc());
        values.put(LV_DURATION, t.getmDuration());
        // The flags go in as Boolean objects, which Android's SQLite binding stores as 1 or 0.
        // That is what intToBool expects on read, and what the = 0 and = 1 filters in the query
        // builders match.
        values.put(LV_IS_FEATURED, t.isMbFeatured());
        values.put(LV_IS_PRIVATE, t.isMbPrivate());
        values.put(LV_JUDGE_RATE, t.getMiJudgeRating());
        values.put(LV_LES_ID, t.getmLessonId());
        values.put(LV_LIKE_CNT, t.getMiLikeCnt());
        values.put(LV_ORIGIN, t.getmOrigin());
        values.put(LV_THUBNAIL, t.getmThumbnail());
        values.put(LV_TITLE, t.getmTitle());
        values.put(LV_USR_RATE, t.getMiUserRating());
        // The vid_id is written with each holder, so the UNIQUE constraint on it applies to every
        // write.
        values.put(LV_VID_ID, t.getmVidId());
        values.put(LV_VID_URL, t.getmSourceUrl());
        values.put(LV_YOUTUBE_VID_ID, t.getmYoutubeVidId());
        values.put(LV_VIEW_CNT, t.getMiViewCnt());
        values.put(LV_VIEWS, t.getMiViews());
        values.put(LV_IS_LESSON_RELATED,t.isMbLessonRelated());
        values.put(LV_IS_FAVORITE,t.isMbIsFavorite());
        values.put(LES_ISWATHCED,t.isWatched());
        values.put(LES_CATAGORY, t.getCatagory());
        return values;
    }
    
    public String getLessonVideoDetail(String lessonId, String videoId){
        // A row must match the lesson id, have intro_id equal to videoId, and have isLessonRelated
        // equal to 0. Both ids are escaped into single-quoted literals.
        return  "Select * from "+TABLE_NAME +" "+
                "where "+LV_LES_ID + " = "+DatabaseUtils.sqlEscapeString(lessonId)+" AND "+LV_INTRO_ID+" = "+DatabaseUtils.sqlEscapeString(videoId)+" AND "+ LV_IS_LESSON_RELATED +" = 0";
    }
    
    /**
     * Query to get related video detail for a particular lesson.
     * @param lessonId
     * @return
     */
    public String getRelatedVideoDetail(String lessonId){
        // Can return several rows: every video of the lesson whose lesson-related flag is 1.
        return  "Select * from "+TABLE_NAME +" "
                + "where "+ LV_LES_ID + " = "+ DatabaseUtils.sqlEscapeString(lessonId) +" AND "+ LV_IS_LESSON_RELATED +" = 1";
    }

    /*
    Query to get all the videos.
     */

    public String getAllVideos(){
        // No filter: returns every row regardless of lesson or flags.
        return "Select * from "+TABLE_NAME;
    }
}
