/*
 * Turns a lesson search response into a list of DWMLessonHolder objects, following the same steps
 * as the job parser. It skips a literal null body and lets the base parser read the response. It
 * then takes the array from "data" or from "data.lessons" and maps each entry through
 * getLessonHolder. mLessonList holds the result for getDataList and getDataHolderAt, which expect
 * initialize to have built it.
 */
package com.pririnex.dancewithmadhuri.parsers;

import com.pririnex.dancewithmadhuri.holders.DWMBaseHolder;
import com.pririnex.dancewithmadhuri.holders.DWMLessonHolder;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DWMSrchLessonParser extends DWMBaseParser {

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
	public static final String LES_LESSON = "lesson";

	/**
	 * Null until a response containing "data" is parsed, so the accessors below return null or
	 * throw NullPointerException before then.
	 */
	ArrayList<DWMLessonHolder> mLessonList;

	@Override
	public void initialize(StringBuilder apiResponse) throws IOException, JSONException {
    // Exact text null ends parsing early, and super.initialize is skipped as well.
    if(apiResponse.toString() != null && apiResponse.toString().equals("null"))
	{
        return;
	}

		super.initialize(apiResponse);

		JSONObject masterObj = new JSONObject(apiResponse.toString());

		// Get the array if data is found
		if (masterObj.has(LES_DATA)) {
			JSONArray lessonDataArray = null;

			// For example {"data":{"lessons":[]}} gives an empty list, and a "data" object with no
			// "lessons" key also leaves the list empty rather than null.
			if (masterObj.get(LES_DATA) instanceof JSONArray) {
				lessonDataArray = masterObj.getJSONArray(LES_DATA);
			} else if (masterObj.get(LES_DATA) instanceof JSONObject) {
				if (masterObj.getJSONObject(LES_DATA).has("lessons"))
					lessonDataArray = masterObj.getJSONObject(LES_DATA).getJSONArray("lessons");
			}

			mLessonList = new ArrayList<DWMLessonHolder>();

			if (lessonDataArray != null) {

				for (int iCount = 0; iCount < lessonDataArray.length(); iCount++) {
					JSONObject dataObj = lessonDataArray.getJSONObject(iCount);
					// Add data to holder and add holder to list
					mLessonList.add(getLessonHolder(dataObj));
				}
			}
		}
	}

	/**
	 * Every field is read as a string and copied only when its key exists; a non-object element in
	 * the array makes getJSONObject in the caller throw before this runs.
	 */
	private DWMLessonHolder getLessonHolder(JSONObject obj) throws IOException, JSONException {
		DWMLessonHolder holder = new DWMLessonHolder();

		if (obj.has(LES_ID))
			holder.setmId(obj.getString(LES_ID));

		if (obj.has(LES_DANCE_STYLE))
			holder.setmDanceStyle(obj.getString(LES_DANCE_STYLE));

		if (obj.has(LES_DESC))
			holder.setmLessonDesc(obj.getString(LES_DESC));

		if (obj.has(LES_IMG))
			holder.setmLessonImg(obj.getString(LES_IMG));

		if (obj.has(LES_NM))
			holder.setmLessonNm(obj.getString(LES_NM));

		if (obj.has(LES_GURU))
			holder.setmGuru(obj.getString(LES_GURU));

		if (obj.has(LES_SKILL))
			holder.setmSkillLvl(obj.getString(LES_SKILL));

		if (obj.has(LES_TYPE))
			holder.setmLessonType(obj.getString(LES_TYPE));

		if (obj.has(LES_UI_CATAGORY))
			holder.setmUiCatagory(obj.getString(LES_UI_CATAGORY));

		return holder;
	}

	@Override
	public int getModelsCount() {
		// Count reported by the base parser, not mLessonList.size().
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

		// Not Applicable in this Parser
		return null;
	}

	@Override
	public ArrayList<? extends DWMBaseHolder> getDataList() {
		return mLessonList;
	}

	@Override
	public DWMBaseHolder getDataHolderAt(int position) {
		return mLessonList.get(position);
	}
}
