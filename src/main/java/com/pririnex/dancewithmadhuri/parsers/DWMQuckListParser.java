/*
 * Parses the quick-start list response into DWMQuckStartHolder objects and replaces the stored
 * quick-start rows with them through DWMQuckStartDao. Here "data" is required, and getJSONArray
 * throws JSONException when it is missing or not an array. The parsed list is also kept for
 * getDataList and getDataHolderAt.
 */
package com.pririnex.dancewithmadhuri.parsers;

import com.pririnex.dancewithmadhuri.DWMSalsaApplication;
import com.pririnex.dancewithmadhuri.dao.DWMQuckStartDao;
import com.pririnex.dancewithmadhuri.holders.DWMBaseHolder;
import com.pririnex.dancewithmadhuri.holders.DWMQuckStartHolder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DWMQuckListParser extends DWMBaseParser {

	public static final String QUCK_DATA = "data";	
	public static final String QUCK_ID = "_id";	
	public static final String QUCK_IMG_BASE = "image";
	public static final String QUCK_TITLE = "title";
	public static final String QUCK_QUERY = "query";
	public static final String QUCK_TAG = "tag";
	public static final String QUCK_V = "__v";

	DWMQuckStartDao mQckdao;
	
	ArrayList<DWMQuckStartHolder> mQuckList;
	/**
	 * The DAO uses the application-wide context, so this constructor needs no context argument.
	 */
	public DWMQuckListParser(){
		mQckdao = new DWMQuckStartDao(DWMSalsaApplication.getContext());
	}
	@Override
	public void initialize(StringBuilder jsonStr) throws IOException, JSONException {
		super.initialize(jsonStr);
		JSONObject rootObject = new JSONObject(jsonStr.toString());
		
		JSONArray dataArray = rootObject.getJSONArray(QUCK_DATA);
		mQuckList = new ArrayList<DWMQuckStartHolder>();
		for(int i =0 ; i < dataArray.length() ; i++){
			JSONObject lessonObj = dataArray.getJSONObject(i);
			
			// Every array element yields a holder, even one with none of the known keys; absent
			// keys leave the holder's defaults.
			DWMQuckStartHolder holder= new DWMQuckStartHolder();
			if(lessonObj.has(QUCK_ID)){
				holder.setmId(lessonObj.getString(QUCK_ID));
			}
			
			if(lessonObj.has(QUCK_IMG_BASE)){
				holder.setmImage(lessonObj.getString(QUCK_IMG_BASE));
			}
			if(lessonObj.has(QUCK_TITLE)){
				holder.setmTitle(lessonObj.getString(QUCK_TITLE));
			}
			if(lessonObj.has(QUCK_QUERY)){
				holder.setmQuery(lessonObj.getString(QUCK_QUERY));
			}if(lessonObj.has(QUCK_TAG)){
				holder.setmTag(lessonObj.getString(QUCK_TAG));
			}if(lessonObj.has(QUCK_V)){
				holder.setmV(lessonObj.getString(QUCK_V));
			}
			
			mQuckList.add(holder);
		}
	// Deleting before creating makes the stored rows exactly this response's list. Any parse error
	// throws before this point, so a failed response leaves the old rows in place.
	mQckdao.deleteAll();
	mQckdao.createAll(mQuckList);
	
	
	
	}

	/**
	 * mCount and mStatus come from the base class; this parser does not set them itself.
	 */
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
	public List<? extends DWMBaseHolder> getDataList() {
		return mQuckList;
	}

	@Override
	public DWMBaseHolder getDataHolder() {
		return null;
	}

	/**
	 * location must be a valid index into the list from the last initialize; before one, the list
	 * is null.
	 */
	@Override
	public DWMBaseHolder getDataHolderAt(int location) {
		return mQuckList.get(location);
	}


}
