/*
 * Parses the enrolled-lessons response into an in-memory list of DWMEnrollHolder objects, one per
 * data entry, without writing anything to storage. Lesson details come from each entry's nested
 * lesson object, while the date, video count and finished-video count come from the entry itself;
 * the getters then expose that list and the count and status inherited from DWMBaseParser.
 */
package com.pririnex.dancewithmadhuri.parsers;

import com.pririnex.dancewithmadhuri.holders.DWMBaseHolder;
import com.pririnex.dancewithmadhuri.holders.DWMEnrollHolder;
import com.pririnex.dancewithmadhuri.utils.DWMUtils;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DWMEnrollListParser extends DWMBaseParser {

	

	/**
	 * Null until initialize sees a data key, so getDataHolderAt and getDataList depend on a
	 * successful initialize.
	 */
	ArrayList<DWMEnrollHolder> mEnrolList;
	public static final String DANCE_STYLE = "danceStyle";
	public static final String ID = "_id";
	public static final String LESSON_EXCERPT = "lessonExcerpt";
	public static final String LESSON_IMAGE = "lessonImage";
	public static final String LESSON_NAME = "lessonName";
	public static final String LESSON_TYPE = "lessonType";
	public static final String LES_CRE_TIME_STAMP = "createdTimestamp";
	public static final String LES_VIDEO_COUNT = "videoCount";
	public static final String LES_FINI_VID_COUNT = "finishedVideos";
	public static final String SKILL_LEVEL = "skillLevel";
	public static final String UI_CATEGORY = "uiCategory";
	public void initialize(StringBuilder response) throws IOException, JSONException {
		// A body whose text is the word null is skipped entirely, including super.initialize.
		if( response.toString() != null && !response.toString().equals("null")){
		super.initialize(response);
		JSONObject rootObject = new JSONObject(response.toString());
		if(rootObject.has("data"))
		{
			DWMUtils.Log("Debug", "data ");
			JSONArray dataArray = rootObject.getJSONArray("data");
			mEnrolList=new ArrayList<DWMEnrollHolder>();
			
			for(int i=0;i<dataArray.length();i++)
			{
				DWMEnrollHolder mDumh=new DWMEnrollHolder ();
				JSONObject dataObject = dataArray.getJSONObject(i);
				
				// Entries without a lesson object are still added, carrying only the entry-level
				// fields and no ui category.
				if(dataObject.has("lesson")){
					
					JSONObject lesObj=dataObject.getJSONObject("lesson");
					if(lesObj.has(ID))
						mDumh.setmId(lesObj.getString(ID));
					if(lesObj.has(LESSON_EXCERPT))
						mDumh.setmLessonDesc(lesObj.getString(LESSON_EXCERPT));
					if(lesObj.has(SKILL_LEVEL))
						mDumh.setmSkillLvl(lesObj.getString(SKILL_LEVEL));
					if(lesObj.has(LESSON_IMAGE))
						mDumh.setmLessonImg(lesObj.getString(LESSON_IMAGE));
					if(lesObj.has(LESSON_TYPE))
						mDumh.setmLessonType(lesObj.getString(LESSON_TYPE));
					if(lesObj.has(LESSON_NAME))
						mDumh.setmLessonNm(lesObj.getString(LESSON_NAME));
					if(lesObj.has(DANCE_STYLE))
						mDumh.setmDanceStyle(lesObj.getString(DANCE_STYLE));
					// Every entry that has a lesson object is tagged with the fixed category
					// learn.
					mDumh.setmUiCatagory("learn");
				}
				if(dataObject.has(LES_CRE_TIME_STAMP))
						mDumh.setDate(dataObject.getString(LES_CRE_TIME_STAMP));
				if(dataObject.has(LES_VIDEO_COUNT))
					mDumh.setVideoCount(dataObject.getInt(LES_VIDEO_COUNT));
				// finishedVideos is an array, and only its length is kept: [v1, v2] gives 2. A
				// value that is not an array is caught and recorded as 0 instead of aborting the
				// parse.
				if(dataObject.has(LES_FINI_VID_COUNT)) {
					try {
						mDumh.setFinishedVideoCount(dataObject.getJSONArray(LES_FINI_VID_COUNT).length());
					}catch (JSONException e) {
						mDumh.setFinishedVideoCount(0);
						e.printStackTrace();
					}
				}
				mEnrolList.add(mDumh);				
				
			}
		}
	}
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
		return mEnrolList.get(index);
	}

	@Override
	public ArrayList<? extends DWMBaseHolder> getDataList() {
		return mEnrolList;
	}

}
