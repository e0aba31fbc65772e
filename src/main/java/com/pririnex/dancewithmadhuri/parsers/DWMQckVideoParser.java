/*
 * Parses a list of lessons and turns each into a DWMLessonHolder tagged with the constructor's
 * tag. The lessons are then saved through DWMQuickStartVideoDao with createOrUpdateAll, and the
 * same list is kept for getDataList and getDataHolderAt. Saving happens only after every lesson is
 * mapped, so a JSONException on any lesson leaves the DAO untouched for that response.
 */
package com.pririnex.dancewithmadhuri.parsers;

import android.content.Context;

import com.pririnex.dancewithmadhuri.dao.DWMQuickStartVideoDao;
import com.pririnex.dancewithmadhuri.holders.DWMBaseHolder;
import com.pririnex.dancewithmadhuri.holders.DWMLessonHolder;
import com.pririnex.dancewithmadhuri.utils.DWMUtils;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DWMQckVideoParser extends DWMBaseParser {

	public static final String LES_DATA = "data";

	public static final String LES_ID = "_id";
	public static final String LES_DANCE_STYLE = "danceStyle";
	public static final String LES_DESC = "lessonExcerpt";
	public static final String LES_IMG = "lessonImage";
	public static final String LES_NM = "lessonName";
	public static final String LES_GURU = "guru";
	public static final String LES_SKILL = "skillLevel";
	public static final String LES_TYPE = "lessonType";
	public static final String LES_UI_CATAGORY = "uiCategory";
	public static final String LES_PAID= "paid";
	public static final String LES_CALORIES = "calories";
	public static final String LES_LESSON = "lesson";
	String mTag ="";
	DWMQuickStartVideoDao mLessonDao;

	ArrayList<DWMLessonHolder> mLessonList;
	/**
	 * The tag given here is stamped on every lesson this parser creates.
	 */
	public DWMQckVideoParser(Context context, String tag){
		mLessonDao = new DWMQuickStartVideoDao(context);
		mTag =tag;
	}

	@Override
	public void initialize(StringBuilder jsonStr) throws IOException, JSONException {
		// A body of the literal text "null" returns before the base class parses it and leaves the
		// list as it was.
		if(jsonStr.toString() != null && jsonStr.toString().equals("null"))
			return;
		super.initialize(jsonStr);
		JSONObject rootObject = new JSONObject(jsonStr.toString());

		JSONArray dataArray=null;
		// Without a "data" key the list is not rebuilt and stays null before any successful parse.
		// A "data" value that is not an array makes getJSONArray throw JSONException.
		if(rootObject.has(LES_DATA)){
			dataArray = rootObject.getJSONArray(LES_DATA);
			mLessonList = new ArrayList<DWMLessonHolder>();
			for(int i =0 ; i < dataArray.length() ; i++){

				JSONObject lessonObj = dataArray.getJSONObject(i);
				mLessonList.add(getLessonHolder(lessonObj));
			}
			mLessonDao.createOrUpdateAll(mLessonList);
		}

	}

	/**
	 * Each optional field is read only when its key is present, and missing keys leave the
	 * holder's defaults. A "paid" or "calories" value that cannot be read as a boolean or a number
	 * throws JSONException, which aborts the whole initialize.
	 */
	private DWMLessonHolder getLessonHolder(JSONObject lessonObj)throws IOException, JSONException{
		
		DWMUtils.Log("CALO", "---- json " + lessonObj.toString());
		DWMLessonHolder lessonHolder = new DWMLessonHolder();
		if(lessonObj.has(LES_ID)){
			lessonHolder.setmId(lessonObj.getString(LES_ID));
		}
		
		if(lessonObj.has(LES_DANCE_STYLE)){
			lessonHolder.setmDanceStyle(lessonObj.getString(LES_DANCE_STYLE));
		}
		
		if(lessonObj.has(LES_DESC)){
			lessonHolder.setmLessonDesc (lessonObj.getString(LES_DESC));
		}
		
		if(lessonObj.has(LES_IMG)){
			lessonHolder.setmLessonImg(lessonObj.getString(LES_IMG));
		}
		
		if(lessonObj.has(LES_NM)){
			lessonHolder.setmLessonNm(lessonObj.getString(LES_NM));
		}
		
		if(lessonObj.has(LES_GURU)){
			lessonHolder.setmGuru(lessonObj.getString(LES_GURU));
		}
		
		if(lessonObj.has(LES_SKILL)){
			lessonHolder.setmSkillLvl(lessonObj.getString(LES_SKILL));
		}
		
		if(lessonObj.has(LES_TYPE)){
			lessonHolder.setmLessonType(lessonObj.getString(LES_TYPE));
		}
		
		if(lessonObj.has(LES_UI_CATAGORY)){
			lessonHolder.setmUiCatagory(lessonObj.getString(LES_UI_CATAGORY));
		}
		if(lessonObj.has(LES_PAID)){
			lessonHolder.setmPaid(lessonObj.getBoolean(LES_PAID));
		}
				
		// The tag is set regardless of the JSON content, so all rows saved from one parser
		// instance share one tag.
		lessonHolder.setmTags(mTag);
		
		DWMUtils.Log("CALO", "---- parse has " + lessonObj.has(LES_CALORIES));
		if(lessonObj.has(LES_CALORIES)){
			lessonHolder.setmCalories(lessonObj.getInt(LES_CALORIES));
			DWMUtils.Log("CALO", "---- parse indised " + lessonObj.getInt(LES_CALORIES));
		}
		DWMUtils.Log("CALO", "---- parse " + lessonHolder.getmCalories());
		
		return lessonHolder;
	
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
	public DWMBaseHolder getDataHolder() {
		return null;
	}

	/**
	 * location must be a valid index into the list from the last parse; before any parse the list
	 * is null.
	 */
	@Override
	public DWMBaseHolder getDataHolderAt(int location) {
		return mLessonList.get(location);
	}

	@Override
	public ArrayList<? extends DWMBaseHolder> getDataList() {
		return mLessonList;
	}


}
