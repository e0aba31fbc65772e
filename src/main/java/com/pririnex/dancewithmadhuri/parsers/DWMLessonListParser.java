/*
 * Parses either a list of lessons or a single lesson into DWMLessonHolder objects. When the
 * response has a data array, each element becomes a holder in mLessonList. That list is saved
 * through the DAO if the parser was built with a Context. Otherwise the whole response is read as
 * one lesson into mLessonHolder, which is not saved. getDataList and getDataHolderAt serve the
 * list case, and getDataHolder serves the single case.
 */
package com.pririnex.dancewithmadhuri.parsers;

import android.content.Context;

import com.pririnex.dancewithmadhuri.dao.DWMLessonDao;
import com.pririnex.dancewithmadhuri.holders.DWMBaseHolder;
import com.pririnex.dancewithmadhuri.holders.DWMLessonHolder;
import com.pririnex.dancewithmadhuri.utils.DWMUtils;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DWMLessonListParser extends DWMBaseParser {
	
	public static final String LES_DATA = "data";
	public static final String LES_LESSON = "lesson";
	public static final String LES_ID = "_id";
	public static final String LES_GURU = "guru";
	public static final String LES_SKILL = "skillLevel";
	public static final String LES_DESC = "lessonExcerpt";
	public static final String LES_IMG = "lessonImage";
	public static final String LES_TYPE = "lessonType";
	public static final String LES_NM = "lessonName";
	public static final String LES_PAID = "paid";
	public static final String LES_DANCE_STYLE = "danceStyle";
	public static final String LES_UI_CATAGORY = "uiCategory";
	public static final String LES_CALORIES = "calories";
	
	/**
	 * Set only in the list case. It stays null after a single-lesson response or before any parse.
	 */
	ArrayList<DWMLessonHolder> mLessonList;
	/**
	 * Set only in the single-lesson case.
	 */
	DWMLessonHolder mLessonHolder = null;
	DWMLessonDao mLessonDao;
	/**
	 * Leaves mLessonDao null, so initialize parses but skips saving.
	 */
	public DWMLessonListParser() {
	}

	public DWMLessonListParser(Context ctx) {
		mLessonDao = new DWMLessonDao(ctx);
	}

	
	public void initialize(StringBuilder builder) throws IOException,
			JSONException {
		// A body that is the text null ends parsing before super.initialize runs, so neither the
		// list nor the holder is set.
		if( builder.toString() == null || builder.toString().equals("null")){
			return;
		}
		super.initialize(builder);
		
		JSONObject jsonBaseUser = new JSONObject(builder.toString());
				
		if( jsonBaseUser.has(LES_DATA)){
			// data must be an array here; getJSONArray throws JSONException if it holds some other
			// type.
			JSONArray jsonData = jsonBaseUser.getJSONArray(LES_DATA);
			mLessonList = new ArrayList<DWMLessonHolder>();
			for( int i=0; i<jsonData.length(); i++ ){
				JSONObject obj = jsonData.getJSONObject(i);
				mLessonList.add(getLessonHolder(obj));
			}
			
			if(mLessonDao!=null){
				mLessonDao.createOrUpdateAll(mLessonList);	
			}			
		}else{
			// With no data key, the top-level object itself is treated as the lesson.
			mLessonHolder = getLessonHolder(jsonBaseUser);
			DWMUtils.Log("CALO","---- parse else  "+mLessonHolder.getmCalories());
		}
	}
	
	/**
	 * Shared by both cases. Each key is optional, and a missing one leaves that field at its
	 * default. The description is taken from lessonExcerpt.
	 */
	private DWMLessonHolder getLessonHolder( JSONObject obj ) throws IOException,
	JSONException{
		
		
		DWMUtils.Log("CALO","---- json "+obj.toString());
		
		DWMLessonHolder lesson = new DWMLessonHolder();
		
		if( obj.has(LES_ID))
			lesson.setmId(obj.getString(LES_ID));

		if( obj.has(LES_DANCE_STYLE))
			lesson.setmDanceStyle(obj.getString(LES_DANCE_STYLE));
		
		if( obj.has(LES_DESC))
			lesson.setmLessonDesc(obj.getString(LES_DESC));
		
		if( obj.has(LES_IMG))
			lesson.setmLessonImg(obj.getString(LES_IMG));
		
		if( obj.has(LES_NM))
			lesson.setmLessonNm(obj.getString(LES_NM));
		
		if( obj.has(LES_GURU))
			lesson.setmGuru(obj.getString(LES_GURU));
		
		if( obj.has(LES_SKILL))
			lesson.setmSkillLvl(obj.getString(LES_SKILL));
		
		if( obj.has(LES_TYPE))
			lesson.setmLessonType(obj.getString(LES_TYPE));
		
		if( obj.has(LES_UI_CATAGORY))
			lesson.setmUiCatagory(obj.getString(LES_UI_CATAGORY));
		
		if( obj.has(LES_PAID))
			lesson.setmPaid(obj.getBoolean(LES_PAID));
		
		DWMUtils.Log("CALO","---- parse has "+obj.has(LES_CALORIES));
		if( obj.has(LES_CALORIES)){
			// Calories are read with getInt, so the value must be numeric or JSONException is
			// thrown.
			lesson.setmCalories(obj.getInt(LES_CALORIES));
			DWMUtils.Log("CALO","---- parse indised "+obj.getInt(LES_CALORIES));
		}
		
		DWMUtils.Log("CALO","---- parse "+lesson.getmCalories());
		

		return lesson;
	}

	@Override
	public int getModelsCount() {
		return mCount;

	}

	
	public String getStatusMessage() {
		return mStatus.getStatusMsg();
	}

	
	public int getStatusErrorCode() {
		return mStatus.getError();

	}

	@Override
	public DWMBaseHolder getDataHolderAt(int pos) {
		// Needs a prior response with a data array, and pos must lie within 0 to size minus 1.
		return mLessonList.get(pos);
	}

	@Override
	public ArrayList<? extends DWMBaseHolder> getDataList() {
		return mLessonList;
	}

	@Override
	public DWMBaseHolder getDataHolder() {
		// Holds a value only after a response without a data key.
		return mLessonHolder;
	}
	
}
