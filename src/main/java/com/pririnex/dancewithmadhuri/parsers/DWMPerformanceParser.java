/*
 * Parses video performance responses whose "data" is either an array or a single object. An array
 * becomes a list of DWMPerformanceHolder, and when the user is logged in, that list replaces
 * everything stored through DWMPerformanceDao. A single object becomes one holder, which
 * getDataHolder returns. getPerformanceHolder maps one JSON video object to a holder and is shared
 * by both paths. Login state and the DAO are fixed at construction, so a parser instance keeps the
 * login state it saw when it was created.
 */
package com.pririnex.dancewithmadhuri.parsers;

import android.content.Context;

import com.pririnex.dancewithmadhuri.client.DWMSession;
import com.pririnex.dancewithmadhuri.dao.DWMPerformanceDao;
import com.pririnex.dancewithmadhuri.holders.DWMBaseHolder;
import com.pririnex.dancewithmadhuri.holders.DWMPerformanceHolder;
import com.pririnex.dancewithmadhuri.utils.DWMUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parser for Video API Actions
 *
 */
public class DWMPerformanceParser extends DWMBaseParser {

    //PERFORMER keys
	public static final String ID = "_id"; //$NON-NLS-1$
	public static final String TITLE = "title"; //$NON-NLS-1$
	public static final String DURATION = "duration"; //$NON-NLS-1$
	public static final String LIKE_COUNT = "likeCount"; //$NON-NLS-1$
	public static final String CREATED_TIME_STAMP = "createdTimestamp"; //$NON-NLS-1$
	public static final String SHOWCASE = "showcase"; //$NON-NLS-1$
	public static final String VIDEO_ID = "videoId"; //$NON-NLS-1$
	public static final String VIDEO_ORIGIN = "videoOrigin"; //$NON-NLS-1$
	public static final String RATING = "rating"; //$NON-NLS-1$
	public static final String VIEW_COUNT = "viewCount"; //$NON-NLS-1$
	public static final String USER = "user"; //$NON-NLS-1$
    public static final String FIRST_NAME = "firstName"; //$NON-NLS-1$
    public static final String LAST_NAME = "lastName"; //$NON-NLS-1$
    public static final String DANCE_STYLE = "danceStyle"; //$NON-NLS-1$
    public static final String VIDEO_URL = "sourceurl"; //$NON-NLS-1$
    public static final String VISBILITY = "visibility"; //$NON-NLS-1$
    /**
     * VISBILITY and VISIBILITY hold the same key; only VISIBILITY is read in this class.
     */
    public static final String VISIBILITY = "visibility"; //$NON-NLS-1$
    public static final String THUMBNAIL = "thumbnail"; //$NON-NLS-1$
    public static final String TYPE = "type"; //$NON-NLS-1$

    /**
     * Set only when "data" is an array; it stays null for a single-object response.
     */
    private List<DWMPerformanceHolder> mPerformanceHolderList = null;
    private DWMPerformanceDao mPerformanceDao = null;
    /**
     * Set only when "data" is a single object; it stays null for an array response.
     */
    DWMPerformanceHolder mPerformanceHolder = null;
    boolean mIsLoggedInUser;

    public DWMPerformanceParser(Context context){
        // Login state is captured once here, so the storage decision in initialize does not follow
        // later login changes.
        mIsLoggedInUser = DWMSession.isUserLoggedIn(context);
        mPerformanceDao = new DWMPerformanceDao(context);
    }
	@Override
	public void initialize(StringBuilder content) throws IOException, JSONException {
			
		super.initialize(content);
	    JSONObject jobj = new JSONObject(content.toString());
	    // A "data" key with a JSON null value is skipped, and both result fields keep their
	    // previous values.
	    if (jobj.has("data") && !jobj.isNull("data")) {
            if (jobj.get("data") instanceof JSONArray){
                JSONArray eventsJArray = jobj.getJSONArray("data");
                DWMUtils.Log("EDT"," PARSER SIZE ::: "+eventsJArray.length());
                mPerformanceHolderList = new ArrayList<DWMPerformanceHolder>();
                for(int i = 0; i < eventsJArray.length(); i++) {
                    JSONObject obj = eventsJArray.getJSONObject(i);
                    mPerformanceHolderList.add(getPerformanceHolder(obj));
                }
                DWMUtils.Log("EDT"," PARSER SIZE aft::: "+mPerformanceHolderList.size());
                if(mIsLoggedInUser) {
                    // Deleting before inserting makes the stored rows match this response exactly;
                    // an empty array still clears the stored performances.
                    mPerformanceDao.deleteAll();
                    mPerformanceDao.createAll(mPerformanceHolderList);
                }

            }else{
                // Any "data" that is not an array must be an object, or getJSONObject throws
                // JSONException.
                mPerformanceHolder = getPerformanceHolder(jobj.getJSONObject("data"));
            }

        }
	}

	/**
	 * Copies each known key that is present onto a new holder and leaves absent keys unset.
	 * likeCount, viewCount and showcase are read with typed getters, which throw JSONException if
	 * the values cannot be read as int or boolean.
	 */
	public DWMPerformanceHolder getPerformanceHolder(JSONObject videoJson) throws JSONException {
        DWMPerformanceHolder holder = new DWMPerformanceHolder();

        if (videoJson.has(ID))
            holder.setmId(videoJson.getString(ID));
        if (videoJson.has(DANCE_STYLE))
            holder.setDanceStyle(videoJson.getString(DANCE_STYLE));
        if (videoJson.has(DURATION))
            holder.setmVideoDuration(videoJson.getString(DURATION));
        if (videoJson.has(LIKE_COUNT))
            holder.setmLikeCount(videoJson.getInt(LIKE_COUNT));
        if (videoJson.has(RATING))
            holder.setRating(videoJson.getString(RATING));
        if (videoJson.has(THUMBNAIL))
            holder.setmVideoThumb(videoJson.getString(THUMBNAIL));
        if (videoJson.has(CREATED_TIME_STAMP))
            holder.setCreatedTimeStamp(DWMUtils.getDate(videoJson.getString(CREATED_TIME_STAMP)));
        if (videoJson.has(TITLE))
            holder.setmTitle(videoJson.getString(TITLE));
        if (videoJson.has(TYPE))
            holder.setType(videoJson.getString(TYPE));
        if (videoJson.has(SHOWCASE))
            holder.setSelected(videoJson.getBoolean(SHOWCASE));

        // The user is read only when it is a nested object, for example {"firstName":..}; a plain
        // string value is ignored.
        if(videoJson.has(USER) && !videoJson.isNull(USER) ){
            if (videoJson.get(USER) instanceof JSONObject) {
                JSONObject userObj = videoJson.getJSONObject(USER);
                // A missing name part is passed as null, and DWMUtils.getFullName decides how the
                // full name is formed.
                String fname = userObj.has(FIRST_NAME) ? userObj.getString(FIRST_NAME) : null;
                String lname = userObj.has(LAST_NAME) ? userObj.getString(LAST_NAME) : null;
                holder.setUserName(DWMUtils.getFullName(fname, lname));

                if (userObj.has(VISIBILITY))
                    holder.setVisibility(userObj.getString(VISIBILITY));
            }
        }

        if (videoJson.has(VIDEO_ID))
            holder.setmVideoId(videoJson.getString(VIDEO_ID));
        if (videoJson.has(VIDEO_URL))
            holder.setmSourceUrl(videoJson.getString(VIDEO_URL));
        if (videoJson.has(VIDEO_ORIGIN))
            holder.setmVideoOrigin(videoJson.getString(VIDEO_ORIGIN));
        if (videoJson.has(VIEW_COUNT))
            holder.setmViewCount(videoJson.getInt(VIEW_COUNT));

        return holder;
    }

	@Override
	public int getModelsCount() {
		// Counts only list results, so a single-object response gives 0.
		return mPerformanceHolderList == null ? 0 : mPerformanceHolderList.size();
	}

	@Override
	public DWMBaseHolder getDataHolder() {
		return mPerformanceHolder;
	}

    @Override
    public List<? extends DWMBaseHolder> getDataList() {
        return mPerformanceHolderList;
    }

    @Override
	public DWMBaseHolder getDataHolderAt(int index) {
		// Always returns null; list entries are reached through getDataList.
		return null;
	}
}
