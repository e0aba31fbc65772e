/*
 * Parses the endorsements list response into DWMEndorsementHolder objects, saves them through
 * DWMEndorsementDao, and keeps the list in memory for indexed access. initialize drives the work
 * and getEndorsementHolder maps one JSON object, while the count and status getters read mCount
 * and mStatus inherited from DWMBaseParser.
 */
package com.pririnex.dancewithmadhuri.parsers;

import android.content.Context;

import com.pririnex.dancewithmadhuri.dao.DWMEndorsementDao;
import com.pririnex.dancewithmadhuri.holders.DWMBaseHolder;
import com.pririnex.dancewithmadhuri.holders.DWMEndorsementHolder;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DWMEndorsementParser extends DWMBaseParser {

	DWMEndorsementDao mEndDao;
	/**
	 * Null until initialize finds a data key; it is not cleared after saving, so getDataHolderAt
	 * and getDataList can use it.
	 */
	ArrayList<DWMEndorsementHolder> mEndList;
	public static final String END_DATA = "data";
	public static final String END_TIMESTAMP = "createdTimestamp";
	public static final String END_ADDINFO = "additionalInfo";
	public static final String END_VW_CNT = "viewCount";
	public static final String END_DESC = "description";
	public static final String END_FEATURED = "featured";
	public static final String END_ID = "_id";
	public static final String END_IMG = "image";
	public static final String END_LK_CNT = "likeCount";
	public static final String END_RAT = "rating";
	public static final String END_RAT_CNT = "ratingCount";
	public static final String END_THUMB = "thumbnail";
	public static final String END_TITLE = "title";
	public static final String END_TYPE = "type";
	public static final String END_UNM = "userName";
	public static final String END_VID_ID = "videoId";
	public static final String END_VID_ORIGN = "videoOrigin";
	
	public DWMEndorsementParser(Context context)
	{
		this.mEndDao = new DWMEndorsementDao(context);
	}

	@Override
	public void initialize(StringBuilder response) throws IOException, JSONException {
		// A body whose text is the word null skips everything, including super.initialize, leaving
		// mEndList null.
		if( response.toString() != null && !response.toString().equals("null")){
		super.initialize(response);
		JSONObject rootObject = new JSONObject(response.toString());
		// Without a data key nothing is saved and the stored endorsements stay as they were; with
		// one, data must be an array or getJSONArray throws.
		if (rootObject.has(END_DATA)) {
			JSONArray dataArray = rootObject.getJSONArray(END_DATA);
			mEndList = new ArrayList<DWMEndorsementHolder>();

			for (int i = 0; i < dataArray.length(); i++) {
				JSONObject dataObject = dataArray.getJSONObject(i);
				mEndList.add(getEndorsementHolder(dataObject));
								
			}
			// Stored rows are deleted before the new ones are inserted, so the table holds exactly
			// this response's endorsements; an empty array leaves it empty.
			mEndDao.deleteAll();
			mEndDao.createAll(mEndList);
			
		}
	}
	}

	/**
	 * Each key is copied only when present. Numeric fields use getInt, so a fractional rating of
	 * 4.7 is stored as 4, and a value that cannot be read as a number throws JSONException,
	 * aborting the whole initialize before anything is saved.
	 */
	private DWMEndorsementHolder getEndorsementHolder(JSONObject dataObject) throws IOException, JSONException {
		DWMEndorsementHolder mDmh = new DWMEndorsementHolder();
			
		if(dataObject.has(END_ADDINFO))
			mDmh.setmAddInfo(dataObject.getString(END_ADDINFO));
		
		if(dataObject.has(END_VW_CNT))
			mDmh.setMiViewCnt(dataObject.getInt(END_VW_CNT));
		
		if(dataObject.has(END_DESC))
			mDmh.setmDesc(dataObject.getString(END_DESC));
		
		if(dataObject.has(END_FEATURED))
			mDmh.setMbFeatured(dataObject.getBoolean(END_FEATURED));
		
		if(dataObject.has(END_ID))
			mDmh.setmEndId(dataObject.getString(END_ID));
		
		if(dataObject.has(END_IMG))
			mDmh.setmImg(dataObject.getString(END_IMG));
		
		if(dataObject.has(END_LK_CNT))
			mDmh.setMiLikeCnt(dataObject.getInt(END_LK_CNT));
		
		if(dataObject.has(END_RAT))
			mDmh.setMiRating(dataObject.getInt(END_RAT));
		
		if(dataObject.has(END_RAT_CNT))
			mDmh.setMiRatingCnt(dataObject.getInt(END_RAT_CNT));
		
		if(dataObject.has(END_THUMB))
			mDmh.setmThumb(dataObject.getString(END_THUMB));
		
		if(dataObject.has(END_TIMESTAMP))
			mDmh.setmTimestamp(dataObject.getString(END_TIMESTAMP));
		
		if(dataObject.has(END_TITLE))
			mDmh.setmTitle(dataObject.getString(END_TITLE));
		
		if(dataObject.has(END_TYPE))
			mDmh.setmEndType(dataObject.getString(END_TYPE));
		
		if(dataObject.has(END_UNM))
			mDmh.setmEndUnm(dataObject.getString(END_UNM));
		
		if(dataObject.has(END_VID_ID))
			mDmh.setmVidId(dataObject.getString(END_VID_ID));
		
		if(dataObject.has(END_VID_ORIGN))
			mDmh.setmVideoOrigin(dataObject.getString(END_VID_ORIGN));
	
		return mDmh;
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
	public DWMBaseHolder getDataHolderAt(int index) {
		// index must lie in 0..size-1 of the list built by initialize.
		return mEndList.get(index);
	}

	@Override
	public ArrayList<? extends DWMBaseHolder> getDataList() {
		return mEndList;
	}

}
