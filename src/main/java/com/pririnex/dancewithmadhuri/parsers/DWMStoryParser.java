/*
 * Turns a server JSON response into story holders, choosing the shape by request type and by what
 * "data" holds. For the upload request type, "data" is read as one object into mStoryHolder.
 * Otherwise an array under "data" becomes mPerfmnceList and replaces every row in the story DAO,
 * and a body without "data" is read whole as one story. getStoryHolder and getRatingPerformance do
 * the field mapping, and the accessors hand out either the list or the single holder, whichever
 * the branch filled.
 */
package com.pririnex.dancewithmadhuri.parsers;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.pririnex.dancewithmadhuri.client.DWMServerUtils;
import com.pririnex.dancewithmadhuri.dao.DWMStoryDao;
import com.pririnex.dancewithmadhuri.holders.DWMBaseHolder;
import com.pririnex.dancewithmadhuri.holders.DWMStoriesHolder;
import com.pririnex.dancewithmadhuri.utils.DWMUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DWMStoryParser extends DWMBaseParser {

    /**
     * Same key as USER_ID, but read from the story object itself rather than from its nested
     * "user" object.
     */
    public static final String PERFORMANCE_ID = "_id";
    public static final String VIDEO_ORIGIN = "videoOrigin";
    public static final String VIDEO_DURATION = "duration";
    public static final String VIDEO_THUMBNAIL = "thumbnail";
    public static final String VIDEO_DESCRIPTION = "description";
    public static final String PERFORMANCE_VIDEO_DATA = "data";
    public static final String FIRST_NAME = "firstName";
    public static final String LAST_NAME = "lastName";
    public static final String RATING = "rating";
    public static final String RATING_COUNT = "ratingCount";
    public static final String VIEW_COUNT = "viewCount";
    public static final String LIKE_COUNT = "likeCount";
    public static final String TITLE = "title";
    public static final String USER = "user";
    public static final String LEVEL_NAME = "levelName";
    public static final String TYPE = "type";
    public static final String STORY = "story";
    public static final String USER_ID = "_id";
    public static final String USR_NM = "userName";
    public static final String LEVEL = "level";
    public static final String VIDEO_ID = "videoId";
    public static final String VIDEO_URL = "sourceurl";
    public static final String DANCE_STYLE = "danceStyle";
    /**
     * Built only when "data" is an array; stays null after the single-object branches, so the list
     * accessors return null or throw then.
     */
    ArrayList<DWMStoriesHolder> mPerfmnceList;
    /**
     * Set only by the single-object branches; null after the array branch.
     */
    DWMStoriesHolder mStoryHolder = null;
    DWMStoryDao mPerfmncedao;
    /**
     * -1 means no request type was given; the four-argument constructor leaves it so.
     */
    private int mReqType = -1;
    public  static final String CERTIFICATE = "certificate";
    private String mContentId = null, mContentType = null, mContentList = null;
    public static final String PERFORMANCE_TYPE = "performanceType";

    /**
     * Sets only the request type; mPerfmncedao is created solely by the other constructor, and the
     * array branch of initialize calls it.
     */
    public DWMStoryParser(Context context, int reqType) {

        mReqType = reqType;
    }

    /**
     * Leaves mReqType at -1, so initialize takes the non-upload branch; the given content values
     * are stamped on every holder parsed.
     */
    public DWMStoryParser(Context context, String contentId, String contentType, String contentList) {

        mContentId = contentId;
        mContentType = contentType;
        mContentList = contentList;
        mPerfmncedao = new DWMStoryDao(context);
    }

    @Override
    public void initialize(StringBuilder builder) throws IOException, JSONException {
        // A body of the literal text "null" returns early with every field left unset, so
        // getDataHolder and getDataList return null.
        if (builder.toString() == null || builder.toString().equals("null"))
            return;
        super.initialize(builder);
        // Malformed JSON makes this constructor throw JSONException out of initialize.
        JSONObject obj = new JSONObject(builder.toString());

        Log.d("objson", String.valueOf(obj));
        // request type 206: "data" holds a single story object
        if (mReqType == DWMServerUtils.REQ_UPLOAD_CONTEST) {
            if (obj.has(PERFORMANCE_VIDEO_DATA)) {
                // Upload results carry no content id, type or list, so those holder fields stay
                // null.
                mStoryHolder = getStoryHolder(obj.getJSONObject(PERFORMANCE_VIDEO_DATA), null, null, null);
            }
        } else {
            if (obj.has(PERFORMANCE_VIDEO_DATA)) {
                // getJSONArray throws JSONException if "data" is an object or other non-array
                // here, ending the parse before the DAO is touched.
                JSONArray jsonArray = obj.getJSONArray(PERFORMANCE_VIDEO_DATA);
                JSONObject storyObj;
                mPerfmnceList = new ArrayList<DWMStoriesHolder>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    storyObj = jsonArray.getJSONObject(i);
                    Log.d("storydata", String.valueOf(storyObj));
                    mPerfmnceList.add(getStoryHolder(storyObj, mContentId, mContentType, mContentList));
                }
                // Deleting first makes the table mirror exactly this response; an empty array
                // leaves it empty.
                mPerfmncedao.deleteAll();
                mPerfmncedao.createOrUpdateAll(mPerfmnceList);
                // Reads back column 14 of the first row for logging only; the cursor needs at
                // least 15 columns or the read throws.
                Cursor crs = mPerfmncedao.getAllCursor();
                try {
                    crs.getColumnName(14);
                    crs.moveToFirst();
                    // On an empty table nothing is logged.
                    if (crs.moveToFirst()) {
                        Log.d("columnnames", String.valueOf(crs.getString(14)));
                    }
                } finally {
                    // The finally block closes the cursor even when a column read throws.
                    crs.close();
                }

            } else {
                DWMUtils.Log(" PARSE ==== obj.has(STORY)" + obj.has(STORY));
                // With no "data" key the whole top-level object is treated as one story.
                mStoryHolder = getStoryHolder(obj, mContentId, mContentType, mContentList);
            }
        }
    }

    /**
     * Copies each key that is present onto a new holder; a missing key leaves that holder field at
     * its default. Any JSONException from a wrongly typed value ends the call with no holder
     * returned.
     */
    public static DWMStoriesHolder getStoryHolder(JSONObject obj, String mContentId, String mContentType, String mContentList) throws IOException, JSONException {

        DWMStoriesHolder perfmnceHolder = new DWMStoriesHolder();
        if (obj.has(PERFORMANCE_ID)) perfmnceHolder.setmId(obj.getString(PERFORMANCE_ID));
        if (obj.has(USER)) {
            // When "user" is not an object, the user id falls back to the story's own "_id":
            // {"_id":"a","user":"u1"} gives user id "a", and a story lacking "_id" then throws.
            if (obj.get(USER) instanceof JSONObject) {
                JSONObject jsonObj = obj.getJSONObject(USER);
                if (jsonObj.has(USER_ID)) perfmnceHolder.setmUserId(jsonObj.getString(USER_ID));
                if (jsonObj.has(FIRST_NAME))
                    perfmnceHolder.setmUserFName(jsonObj.getString(FIRST_NAME));
                if (jsonObj.has(LAST_NAME))
                    perfmnceHolder.setmUserLName(jsonObj.getString(LAST_NAME));
                if (jsonObj.has(LEVEL_NAME))
                    perfmnceHolder.setmLevelName(jsonObj.getString(LEVEL_NAME));
                if (jsonObj.has(LEVEL)) perfmnceHolder.setmLevel(jsonObj.getInt(LEVEL));
            } else {
                perfmnceHolder.setmUserId(obj.getString(PERFORMANCE_ID));
            }
        }
        // Runs after the nested user fields, so a top-level "userName" overwrites the first name
        // taken from "user".
        if (obj.has(USR_NM)) perfmnceHolder.setmUserFName(obj.getString(USR_NM));
       if (obj.has(CERTIFICATE)) perfmnceHolder.setCertificate(obj.getString(CERTIFICATE));
        if (obj.has(TYPE)) perfmnceHolder.setmType(obj.getString(TYPE));
        if (obj.has(TITLE)) perfmnceHolder.setmTitle(obj.getString(TITLE));
        // A JSON null rating is skipped; otherwise the value goes through its text, so 4.5 or
        // "4.5" both give 4.5f, while non-numeric text throws NumberFormatException.
        if (obj.has(RATING) && !obj.isNull(RATING))
            perfmnceHolder.setmRating(Float.parseFloat(obj.optString(RATING).toString()));
        // getInt accepts numbers and numeric strings; anything else throws JSONException to the
        // caller.
        if (obj.has(RATING_COUNT)) perfmnceHolder.setmRatingCount(obj.getInt(RATING_COUNT));
        if (obj.has(VIEW_COUNT)) perfmnceHolder.setmViewCount(obj.getInt(VIEW_COUNT));
        if (obj.has(LIKE_COUNT)) perfmnceHolder.setmLikeCount(obj.getInt(LIKE_COUNT));
        // A present videoId also marks the story processed; without it the processed flag keeps
        // the holder's default.
        if (obj.has(VIDEO_ID)) {
            perfmnceHolder.setmVideoId(obj.getString(VIDEO_ID));
            perfmnceHolder.setmProcessed(true);
        }

        if (obj.has(VIDEO_URL)) perfmnceHolder.setmSourceUrl(obj.getString(VIDEO_URL));
        if (obj.has(VIDEO_ORIGIN))
            perfmnceHolder.setmVideoOrigin(obj.getString(VIDEO_ORIGIN));
        if (obj.has(VIDEO_DURATION))
            perfmnceHolder.setmVideoDuration(obj.getString(VIDEO_DURATION));
        if (obj.has(VIDEO_DESCRIPTION))
            perfmnceHolder.setmVideoDescp(obj.getString(VIDEO_DESCRIPTION));
        if (obj.has(VIDEO_THUMBNAIL))
            perfmnceHolder.setmVideoThumb(obj.getString(VIDEO_THUMBNAIL));
        if (obj.has(DANCE_STYLE)) perfmnceHolder.setmDanceStyle(obj.getString(DANCE_STYLE));
        if (obj.has(PERFORMANCE_TYPE)) perfmnceHolder.setPerformanceType(obj.getString(PERFORMANCE_TYPE));
        // Set on every holder, even when the values are null.
        perfmnceHolder.setmContentId(mContentId);
        perfmnceHolder.setmContentList(mContentList);
        perfmnceHolder.setmContentType(mContentType);

        return perfmnceHolder;
    }

    /**
     * Same mapping as getStoryHolder, except that a "user" value that is not an object (including
     * JSON null) makes it return null, so callers must check for null. With no "user" key at all
     * the holder is still built, just without user fields.
     */
    public static DWMStoriesHolder getRatingPerformance(JSONObject obj, String mContentId, String mContentType, String mContentList) throws IOException, JSONException {

        DWMStoriesHolder perfmnceHolder = new DWMStoriesHolder();
        if (obj.has(PERFORMANCE_ID)) perfmnceHolder.setmId(obj.getString(PERFORMANCE_ID));
        if (obj.has(USER)) {
            if (obj.optJSONObject(USER) == null) {
                return null;
            } else {
                if (obj.get(USER) instanceof JSONObject) {
                    JSONObject jsonObj = obj.getJSONObject(USER);
                    if (jsonObj.has(USER_ID)) perfmnceHolder.setmUserId(jsonObj.getString(USER_ID));
                    if (jsonObj.has(FIRST_NAME))
                        perfmnceHolder.setmUserFName(jsonObj.getString(FIRST_NAME));
                    if (jsonObj.has(LAST_NAME))
                        perfmnceHolder.setmUserLName(jsonObj.getString(LAST_NAME));
                    if (jsonObj.has(LEVEL_NAME))
                        perfmnceHolder.setmLevelName(jsonObj.getString(LEVEL_NAME));
                    if (jsonObj.has(LEVEL)) perfmnceHolder.setmLevel(jsonObj.getInt(LEVEL));

                }
            }
        }
        if (obj.has(USR_NM)) perfmnceHolder.setmUserFName(obj.getString(USR_NM));
       if (obj.has(CERTIFICATE)) perfmnceHolder.setCertificate(obj.getString(CERTIFICATE));
        if (obj.has(TYPE)) perfmnceHolder.setmType(obj.getString(TYPE));
        if (obj.has(TITLE)) perfmnceHolder.setmTitle(obj.getString(TITLE));
        if (obj.has(RATING) && !obj.isNull(RATING))
            perfmnceHolder.setmRating(Float.parseFloat(obj.optString(RATING).toString()));
        if (obj.has(RATING_COUNT)) perfmnceHolder.setmRatingCount(obj.getInt(RATING_COUNT));
        if (obj.has(VIEW_COUNT)) perfmnceHolder.setmViewCount(obj.getInt(VIEW_COUNT));
        if (obj.has(LIKE_COUNT)) perfmnceHolder.setmLikeCount(obj.getInt(LIKE_COUNT));
        if (obj.has(VIDEO_ID)) {
            perfmnceHolder.setmVideoId(obj.getString(VIDEO_ID));
            perfmnceHolder.setmProcessed(true);
        }

        if (obj.has(VIDEO_URL)) perfmnceHolder.setmSourceUrl(obj.getString(VIDEO_URL));
        if (obj.has(VIDEO_ORIGIN))
            perfmnceHolder.setmVideoOrigin(obj.getString(VIDEO_ORIGIN));
        if (obj.has(VIDEO_DURATION))
            perfmnceHolder.setmVideoDuration(obj.getString(VIDEO_DURATION));
        if (obj.has(VIDEO_DESCRIPTION))
            perfmnceHolder.setmVideoDescp(obj.getString(VIDEO_DESCRIPTION));
        if (obj.has(VIDEO_THUMBNAIL))
            perfmnceHolder.setmVideoThumb(obj.getString(VIDEO_THUMBNAIL));
        if (obj.has(DANCE_STYLE)) perfmnceHolder.setmDanceStyle(obj.getString(DANCE_STYLE));
        if (obj.has(PERFORMANCE_TYPE)) perfmnceHolder.setPerformanceType(obj.getString(PERFORMANCE_TYPE));
        perfmnceHolder.setmContentId(mContentId);
        perfmnceHolder.setmContentList(mContentList);
        perfmnceHolder.setmContentType(mContentType);

        return perfmnceHolder;


    }

    @Override
    public int getModelsCount() {
        // mCount comes from the base parser, not from the size of mPerfmnceList.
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
    public DWMBaseHolder getDataHolderAt(int position) {
        // Valid only after the array branch, and position must lie within the list's size.
        return mPerfmnceList.get(position);
    }

    @Override
    public DWMBaseHolder getDataHolder() {
        // Null unless a single-object branch ran.
        return mStoryHolder;
    }

    @Override
    public List<? extends DWMBaseHolder> getDataList() {
        return mPerfmnceList;
    }

}
