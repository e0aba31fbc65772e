/*
 * Parses the array under "data" into surprise-me holders, one per element, and then replaces all
 * rows of DWMSurpriseMeDao with that list. There is no guard for a missing "data" key or a body of
 * "null": either makes the JSON calls throw before the DAO is changed. Only the list accessors
 * return data; getDataHolder always gives null.
 */
package com.pririnex.dancewithmadhuri.parsers;

import android.content.Context;

import com.pririnex.dancewithmadhuri.dao.DWMSurpriseMeDao;
import com.pririnex.dancewithmadhuri.holders.DWMBaseHolder;
import com.pririnex.dancewithmadhuri.holders.DWMSurpriseMeHolder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DWMSurpriseMeParser extends DWMBaseParser {

	/**
	 * Also the key whose absence makes initialize throw.
	 */
	public static final String SURPRISE_ME_DATA = "data";
	/**
	 * Stored as the holder's video id, not as a separate record id.
	 */
	public static final String SURPRISE_ME_ID = "_id";

	public static final String SURPRISE_ME_FEATURED = "featured";
	public static final String SURPRISE_ME_ORIGIN = "origin";
	public static final String SURPRISE_ME_CDNPATH = "CDNPath";
	public static final String SURPRISE_ME_DESCRIPTION = "description";
	public static final String SURPRISE_ME_DURATION = "duration";
	
	public static final String SURPRISE_ME_TITLE = "title";
	
	public static final String SURPRISE_ME_PRIVATE = "private";
	public static final String SURPRISE_ME_CALORIES = "calories";
	
	public static final String SURPRISE_ME_JUDE_RATING = "judgeRating";
	public static final String SURPRISE_ME_VIEWS = "views";
	public static final String SURPRISE_ME_LIKES_COUNT = "likesCount";
	
	public static final String SURPRISE_ME_LESSON = "lesson";
	public static final String SURPRISE_ME_THUMB_NAIL = "thumbnail";
	
	public static final String SURPRISE_ME_CATEGORY = "category";
	public static final String SURPRISE_ME_TAGS = "tags";
	public static final String SURPRISE_ME_LIKES = "likes";
	public static final String SURPRISE_ME_DANCE_STYLE = "danceStyle";
	
	public static final String SURPRISE_ME_USER_RATING = "userRating";
	
	/**
	 * Rebuilt from scratch on each initialize call.
	 */
	ArrayList<DWMSurpriseMeHolder> mSurpriseList;
	
	DWMSurpriseMeDao mSurprisedao;
	
	
	/**
	 * The only constructor, so the DAO is always present when initialize reaches the write.
	 */
	public DWMSurpriseMeParser(Context mContext){
		
		mSurprisedao = new DWMSurpriseMeDao(mContext);
	}
	
	@Override
	public void initialize(StringBuilder builder) throws IOException,
			JSONException {
		super.initialize(builder);
		// A body that is not a JSON object, including the text "null", throws JSONException here.
		JSONObject obj = new JSONObject(builder.toString());

		// Throws JSONException if "data" is missing or not an array, leaving the stored rows
		// untouched.
		JSONArray surpriseJsonArr = obj.getJSONArray(SURPRISE_ME_DATA);
		JSONObject surpriseObj;
		mSurpriseList = new ArrayList<DWMSurpriseMeHolder>();
		for(int i=0; i < surpriseJsonArr.length();i++){
			surpriseObj = surpriseJsonArr.getJSONObject(i);
			DWMSurpriseMeHolder sugegstionHolder = new DWMSurpriseMeHolder();
			
			// Each key is copied only if present; absent keys keep the holder's defaults.
			if(surpriseObj.has(SURPRISE_ME_ID))
				sugegstionHolder.setmVideoId(surpriseObj.getString(SURPRISE_ME_ID));
			if(surpriseObj.has(SURPRISE_ME_FEATURED))
				sugegstionHolder.setmFeatured(surpriseObj.getString(SURPRISE_ME_FEATURED));
			if(surpriseObj.has(SURPRISE_ME_ORIGIN))
				sugegstionHolder.setmVideoOrigin(surpriseObj.getString(SURPRISE_ME_ORIGIN));
			if(surpriseObj.has(SURPRISE_ME_CDNPATH))
				sugegstionHolder.setmCDNPath(surpriseObj.getString(SURPRISE_ME_CDNPATH));
			if(surpriseObj.has(SURPRISE_ME_DURATION))
				sugegstionHolder.setmVideoDuration(surpriseObj.getString(SURPRISE_ME_DURATION));
			if(surpriseObj.has(SURPRISE_ME_DESCRIPTION))
				sugegstionHolder.setmVideoDescp(surpriseObj.getString(SURPRISE_ME_DESCRIPTION));
			if(surpriseObj.has(SURPRISE_ME_TITLE))
				sugegstionHolder.setmTitle(surpriseObj.getString(SURPRISE_ME_TITLE));
			if(surpriseObj.has(SURPRISE_ME_DANCE_STYLE))
				sugegstionHolder.setmDanceStyle(surpriseObj.getString(SURPRISE_ME_DANCE_STYLE));
			// getString turns a non-string value into its text, so a boolean private flag arrives
			// as "true" or "false".
			if(surpriseObj.has(SURPRISE_ME_PRIVATE))
				sugegstionHolder.setmPrivate(surpriseObj.getString(SURPRISE_ME_PRIVATE));
			if(surpriseObj.has(SURPRISE_ME_CALORIES))
				sugegstionHolder.setmCalories(surpriseObj.getString(SURPRISE_ME_CALORIES));
			
			if(surpriseObj.has(SURPRISE_ME_JUDE_RATING))
				sugegstionHolder.setmJudgeRating(surpriseObj.getString(SURPRISE_ME_JUDE_RATING));
			if(surpriseObj.has(SURPRISE_ME_USER_RATING))
				sugegstionHolder.setmUserRating(surpriseObj.getString(SURPRISE_ME_USER_RATING));
			// getInt throws on non-numeric values, which abandons the whole parse before the DAO
			// is updated.
			if(surpriseObj.has(SURPRISE_ME_VIEWS))
				sugegstionHolder.setmViewCount(surpriseObj.getInt(SURPRISE_ME_VIEWS));
			if(surpriseObj.has(SURPRISE_ME_LIKES_COUNT))
				sugegstionHolder.setmLikeCount(surpriseObj.getInt(SURPRISE_ME_LIKES_COUNT));
			
			if(surpriseObj.has(SURPRISE_ME_CATEGORY))
				sugegstionHolder.setmCategory(surpriseObj.getString(SURPRISE_ME_CATEGORY));
			if(surpriseObj.has(SURPRISE_ME_LESSON))
				sugegstionHolder.setmLesson(surpriseObj.getString(SURPRISE_ME_LESSON));
			if(surpriseObj.has(SURPRISE_ME_THUMB_NAIL))
				sugegstionHolder.setmThumbnail(surpriseObj.getString(SURPRISE_ME_THUMB_NAIL));
			
			mSurpriseList.add(sugegstionHolder);
		}
		
		// Deleting first makes the table hold exactly this response; an empty array clears it.
		mSurprisedao.deleteAll();
		mSurprisedao.createAll(mSurpriseList);
		
		
	}

	@Override
	public int getModelsCount() {
		// mCount comes from the base parser, not from mSurpriseList.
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
		// position must be within mSurpriseList, which exists only after a successful initialize.
		return mSurpriseList.get(position);
	}

	@Override
	public List<? extends DWMBaseHolder> getDataList() {
		return mSurpriseList;
	}

	@Override
	public DWMBaseHolder getDataHolder() {
		// This parser keeps no single holder.
		return null;
	}
}
