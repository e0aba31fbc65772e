/*
 * Parses a performance-rating list response into one DWMPerformanceRatingListHolder, and the
 * request type given to the constructor decides which JSON layout is read. For fresh and
 * in-progress requests, "data" is an object holding a "performances" array and a "ratings" array
 * of strings. For the logged-in user's own ratings, "data" is itself the array of performances.
 * Each parse branch builds a new holder, so getDataHolder returns the result of the last
 * initialize that reached a branch, and null before any has.
 */
package com.pririnex.dancewithmadhuri.parsers;

import com.pririnex.dancewithmadhuri.client.DWMServerUtils;
import com.pririnex.dancewithmadhuri.holders.DWMBaseHolder;
import com.pririnex.dancewithmadhuri.holders.DWMPerformanceRatingListHolder;
import com.pririnex.dancewithmadhuri.holders.DWMStoriesHolder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DWMPerformanceRatingListParser extends DWMBaseParser {

	private DWMPerformanceRatingListHolder mPerformanceListHolder = null;
	public int mReqType;
	private static final String PERFORMANCES = "performances";
	private static final String RATINGS = "ratings";


	/**
	 * req_type should be one of the three request constants handled in initialize; any other value
	 * makes initialize build no holder.
	 */
	public DWMPerformanceRatingListParser(int req_type){
		mReqType = req_type;
	}

	@Override
	public void initialize(StringBuilder jsonStr) throws IOException, JSONException {
		// A body of the literal text "null" returns before the base class sees it, leaving the
		// holder as it was.
		if(jsonStr.toString() != null && jsonStr.toString().equals("null"))
			return;
		super.initialize(jsonStr);
		JSONObject rootObect = new JSONObject(jsonStr.toString());

		// Each case passes its own item type key through to DWMStoryParser, together with
		// "user_ratings".
		switch (mReqType) {
		case DWMServerUtils.REQ_FRESH_PERFORMANCES:
			parserWithRatingArray(rootObect, "ratingsfresh");
			break;
		case DWMServerUtils.REQ_IN_PROGRESS_PERFORMANCES:
			parserWithRatingArray(rootObect, "ratingsinprogress");
			break;
		case DWMServerUtils.REQ_MY_RATING:
			parserWithourRatingArray(rootObect, "ratingsrating");
			break;
		default:
			break;
		}
	}

	/**
	 * Performances become story holders, and ratings are kept as plain strings in the holder's
	 * logged-in-user rated list.
	 */
	private void parserWithRatingArray(JSONObject rootObject, String item_type_key) throws IOException, JSONException{

		JSONObject dataObject = new JSONObject() ;
		if(rootObject.has("data"))
		dataObject =rootObject.getJSONObject("data");
		JSONArray performanceArray = new JSONArray() ;
		// If "data" is absent, dataObject is empty here and both arrays stay empty.
		if(dataObject.has(PERFORMANCES))
			performanceArray = dataObject.getJSONArray(PERFORMANCES);
		JSONArray ratingsArray = new JSONArray() ;
		if(dataObject.has(RATINGS))
			ratingsArray = dataObject.getJSONArray(RATINGS);


		mPerformanceListHolder = new DWMPerformanceRatingListHolder();
		List<DWMStoriesHolder> performanceList = new ArrayList<DWMStoriesHolder>();
		// A missing "performances" or "ratings" key leaves its array empty, so the loop
		// yields an empty list.
		for (int i = 0; i < performanceArray.length(); i ++) {
			JSONObject objperformance= performanceArray.getJSONObject(i);
			DWMStoriesHolder mStoriesHolder = DWMStoryParser.getRatingPerformance(objperformance, null, "user_ratings",item_type_key);
			// An entry is dropped when the story parser returns null or a holder without a user
			// id, so the list can be shorter than the array.
			if(mStoriesHolder !=null && mStoriesHolder.getmUserId() !=null )
				performanceList.add(mStoriesHolder);
		}

		List<String> ratingList = new ArrayList<String>();
		for (int i = 0; i < ratingsArray.length(); i ++) {
			String objrating= ratingsArray.getString(i);
			ratingList.add(objrating);
		}
		mPerformanceListHolder.setmLoggedInUserRatedList(ratingList);
		mPerformanceListHolder.setmPerformanceList(performanceList);

	}


	/**
	 * Here "data" must be a JSON array, and getJSONArray throws JSONException if it is an object.
	 * Only the performance list is set on the holder.
	 */
	private void parserWithourRatingArray(JSONObject rootObject, String item_type_key) throws JSONException, IOException{

		//parse performances
		JSONArray dataArray = new JSONArray() ;
		if(rootObject.has("data"))
			dataArray =rootObject.getJSONArray("data");

		mPerformanceListHolder = new DWMPerformanceRatingListHolder();
		List<DWMStoriesHolder> performanceList = new ArrayList<DWMStoriesHolder>();
		for (int i = 0; i < dataArray.length(); i ++) {
			JSONObject objperformance= dataArray.getJSONObject(i);
			// An entry whose getStoryHolder call throws is skipped, and parsing goes on with the
			// next one.
			try{
				performanceList.add(DWMStoryParser.getStoryHolder(objperformance, null, "user_ratings",item_type_key));
			}catch(Exception e)
			{}
		}

		mPerformanceListHolder.setmPerformanceList(performanceList);

	}


	/**
	 * This parser's result is reached only through getDataHolder; the count and list accessors
	 * return 0 or null.
	 */
	@Override
	public int getModelsCount() {
		return 0;
	}
	@Override
	public List<? extends DWMBaseHolder> getDataList() {
		return null;
	}
	@Override
	public DWMBaseHolder getDataHolder() {
		return mPerformanceListHolder ;
	}
	@Override
	public DWMBaseHolder getDataHolderAt(int location) {
		return null;
	}

}
