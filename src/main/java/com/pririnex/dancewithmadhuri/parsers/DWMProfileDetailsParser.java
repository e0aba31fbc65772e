/*
 * Parses a profile-details response into a single DWMProfileDetailsHolder holding the about text,
 * user id, locations and a comma-separated dance style string. The holder is created only when
 * "data" is present and not null, so getDataHolder returns null for a "null" body or a response
 * without data.
 */
package com.pririnex.dancewithmadhuri.parsers;

import com.pririnex.dancewithmadhuri.holders.DWMBaseHolder;
import com.pririnex.dancewithmadhuri.holders.DWMProfileDetailsHolder;
import com.pririnex.dancewithmadhuri.utils.DWMUtils;

import java.io.IOException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DWMProfileDetailsParser extends DWMBaseParser {

	DWMProfileDetailsHolder mProfileDetailsHolder = null;
	
	public static final String PROFILE_DETAILS_DATA = "data";	
	public static final String ABOUT = "about";
	public static final String LOCATION = "locations";
	public static final String USERID = "_id";
	public static final String DANCE_STYLE = "danceStyle";
	
	@Override
	public void initialize(StringBuilder jsonStr)throws IOException, JSONException{
		// A body of the literal text "null" returns before the base class parses it.
		if(jsonStr.toString() != null && jsonStr.toString().equals("null"))
		return;
		super.initialize(jsonStr);
		JSONObject rootObect = new JSONObject(jsonStr.toString());
		DWMUtils.Log("EDT"," ---- 11111 ");
		if (rootObect.has(PROFILE_DETAILS_DATA) && (!rootObect.isNull(PROFILE_DETAILS_DATA))) {
			mProfileDetailsHolder = new DWMProfileDetailsHolder();
			JSONObject dataObj = rootObect.getJSONObject(PROFILE_DETAILS_DATA);
			
			if(dataObj.has(ABOUT)){
				mProfileDetailsHolder.setAbout(dataObj.getString(ABOUT));
			}
			DWMUtils.Log("EDT"," ---- 222 "+mProfileDetailsHolder.getAbout());
			if(dataObj.has(USERID)){
				mProfileDetailsHolder.setUserId(dataObj.getString(USERID));
			}
			if(dataObj.has(LOCATION)){
				JSONArray locArray = dataObj.getJSONArray(LOCATION);
				// setLocation is called once per array entry, in array order.
				for(int i = 0 ;i < locArray.length();i++){
					mProfileDetailsHolder.setLocation(locArray.getString(i));					
				}
			}
			// isNull is also true when the key is absent, so this block runs only for a present,
			// non-null dance style value, and that value must be an array.
			if(!dataObj.isNull(DANCE_STYLE )){

			if(dataObj.has(DANCE_STYLE)){
				JSONArray danceArray = dataObj.getJSONArray(DANCE_STYLE);
				String styleName = "";
				// Entries are joined with ", " between them but not after the last one. For
				// example, ["Salsa", "Bollywood"] becomes "Salsa, Bollywood", and an empty array
				// gives "".
				for(int i = 0 ; i < danceArray.length(); i++){
					styleName  =styleName + danceArray.getString(i);
					if(i != danceArray.length()-1){
						styleName = styleName + ", ";
					}
					
				}

				mProfileDetailsHolder.setDanceStyle(styleName);
			}
			
			}
		}
	}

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
		DWMUtils.Log("EDT"," ---- 333 " + (mProfileDetailsHolder==null));
		return mProfileDetailsHolder;
	}

	@Override
	public DWMBaseHolder getDataHolderAt(int location) {
		return null;
	}

}
