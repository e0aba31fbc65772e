/*
 * Builds the list of videos that belong to one lesson from a JSON response and saves them through
 * the lesson-video DAO. Each element of the "data" array becomes a holder. Only the keys it
 * carries are copied, and then the holder is tagged as lesson-related with the lesson id given to
 * the constructor. The whole list is written in one createOrUpdateAll call after the loop.
 * Afterwards callers read the same list by index or as a whole.
 */
package com.pririnex.dancewithmadhuri.parsers;

import android.content.Context;

import com.pririnex.dancewithmadhuri.dao.DWMLessonVideoDao;
import com.pririnex.dancewithmadhuri.dao.DWMQuickStartVideoDao;
import com.pririnex.dancewithmadhuri.holders.DWMBaseHolder;
import com.pririnex.dancewithmadhuri.holders.DWMLessonVideoHolder;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DWMLessonRelatedParser extends DWMBaseParser {
    /**
     * Key names in the response. Several share a value, such as LES_ID and LES_INTRO_ID, which are
     * both "_id".
     */
    public static final String LES_DATA = "data";
    public static final String LES_VIDEOS = "videos";
    public static final String LES_PLAYLIST = "lessonPlaylist";
    public static final String LES_ID = "_id";
    public static final String LES_TITLE = "title";
    public static final String LES_DESC = "description";
    public static final String LES_IMG = "lessonImage";
    public static final String LES_ORDER = "order";
    public static final String LES_LES_ID = "lesson";
    public static final String LES_NM = "lessonName";
    public static final String LES_SKILL = "skillLevel";
    public static final String LES_DANCE_STYLE = "danceStyle";
    public static final String LES_TYPE = "lessonType";


    public static final String LES_FEATURED = "featured";
    public static final String LES_ORIGIN = "origin";
    public static final String LES_THUMBNAIL = "thumbnail";
    public static final String LES_CDN_PATH = "CDNPath";
    public static final String LES_DURATION = "duration";
    public static final String LES_IS_PRIVATE = "private";
    public static final String LES_CALORIES = "calories";
    public static final String LES_JUDGE_RATION = "judgeRating";
    public static final String LES_USER_RATION = "userRating";
    public static final String LES_INTRO_ID = "_id";
    public static final String LES_VID_DESC = "description";

    public static final String LES_VID_TITLE = "title";
    public static final String LES_VID_DANCESTYLE = "danceStyle";
    public static final String LES_VID_VIEWS = "views";

    public static final String LES_VIEW_CNT = "viewCount";
    public static final String LES_LIKE_CNT = "likeCount";


    /**
     * Null until initialize runs, and rebuilt from scratch on each call.
     */
    ArrayList<DWMLessonVideoHolder> mLesVideoList;

    DWMQuickStartVideoDao mQckVideoDao;
    DWMLessonVideoDao mVideoDao;

    private String mLessonId;


    /**
     * The lesson id is kept as given and stamped unchanged on every parsed video, including when
     * it is null.
     */
    public DWMLessonRelatedParser(Context ctx, String lessonId) {
        mVideoDao = new DWMLessonVideoDao(ctx);
        mLessonId = lessonId;
    }

    @Override
    public void initialize(StringBuilder json) throws IOException, JSONException {
        super.initialize(json);
        JSONObject object = new JSONObject(json.toString());
        // getJSONArray throws when "data" is missing or not an array. That ends the parse before
        // anything is written to the DAO.
        JSONArray arraySuppliers = object.getJSONArray(LES_DATA);
        mLesVideoList = new ArrayList<>();
        // Index i lines up with the position later passed to getDataHolderAt.
        for (int i = 0; i < arraySuppliers.length(); i++) {
            JSONObject lessonVidObj = arraySuppliers.getJSONObject(i);
            DWMLessonVideoHolder videoHolder = new DWMLessonVideoHolder();

            // Every field below is optional, and a missing key leaves the holder's default.
            if (lessonVidObj.has(LES_ID))
                videoHolder.setmVidId(lessonVidObj.getString(LES_ID));

            // getBoolean and getInt throw JSONException when a value cannot be coerced. One bad
            // element aborts the whole parse and skips the DAO write for all elements.
            if (lessonVidObj.has(LES_FEATURED))
                videoHolder.setMbFeatured(lessonVidObj.getBoolean(LES_FEATURED));

            if (lessonVidObj.has(LES_ORIGIN))
                videoHolder.setmOrigin(lessonVidObj.getString(LES_ORIGIN));

            if (lessonVidObj.has(LES_THUMBNAIL))
                videoHolder.setmThumbnail(lessonVidObj.getString(LES_THUMBNAIL));

            if (lessonVidObj.has(LES_CDN_PATH))
                videoHolder.setmCdnPath(lessonVidObj.getString(LES_CDN_PATH));

            if (lessonVidObj.has(LES_DURATION))
                videoHolder.setmDuration(lessonVidObj.getString(LES_DURATION));

            if (lessonVidObj.has(LES_VID_DESC))
                videoHolder.setmDesc(lessonVidObj.getString(LES_VID_DESC));

            if (lessonVidObj.has(LES_VID_TITLE))
                videoHolder.setmTitle(lessonVidObj.getString(LES_VID_TITLE));

            if (lessonVidObj.has(LES_VID_DANCESTYLE))
                videoHolder.setDanceStyle(lessonVidObj.getString(LES_VID_DANCESTYLE));

            if (lessonVidObj.has(LES_VID_VIEWS))
                videoHolder.setMiViews(lessonVidObj.getInt(LES_VID_VIEWS));

            if (lessonVidObj.has(LES_IS_PRIVATE))
                videoHolder.setMbPrivate(lessonVidObj.getBoolean(LES_IS_PRIVATE));

            if (lessonVidObj.has(LES_CALORIES))
                videoHolder.setmCalories(lessonVidObj.getString(LES_CALORIES));

            if (lessonVidObj.has(LES_JUDGE_RATION))
                videoHolder.setMiJudgeRating(lessonVidObj.getInt(LES_JUDGE_RATION));

            if (lessonVidObj.has(LES_USER_RATION))
                videoHolder.setMiUserRating(lessonVidObj.getInt(LES_USER_RATION));

            if (lessonVidObj.has(LES_VIEW_CNT))
                videoHolder.setMiViewCnt(lessonVidObj.getInt(LES_VIEW_CNT));

            if (lessonVidObj.has(LES_LIKE_CNT))
                videoHolder.setMiLikeCnt(lessonVidObj.getInt(LES_LIKE_CNT));

            // These two tags are set on every element whatever the JSON holds, which ties each
            // stored row to the constructor's lesson id.
            videoHolder.setMbLessonRelated(true);
            videoHolder.setmLessonId(mLessonId);
            mLesVideoList.add(videoHolder);
        }
        // Runs after the loop, so rows are stored only when every element parsed. An empty "data"
        // array passes an empty list.
        mVideoDao.createOrUpdateAll(mLesVideoList);
    }

    @Override
    public int getModelsCount() {
        return mCount;
    }

    @Override
    public String getStatusMessage() {
        return mStatus.getStatusMsg();
    }

    @Override
    public int getStatusErrorCode() {
        return mStatus.getError();
    }

    @Override
    public DWMBaseHolder getDataHolder() {
        return null;
    }

    @Override
    public DWMBaseHolder getDataHolderAt(int pos) {
        // Call only after initialize. An index outside 0 to size-1 throws
        // IndexOutOfBoundsException.
        return mLesVideoList.get(pos);
    }

    @Override
    public ArrayList<? extends DWMBaseHolder> getDataList() {
        return mLesVideoList;
    }

}
