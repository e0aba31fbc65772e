/*
 * Reads an app-version response into a single holder. The base initialize first records the meta
 * status, and then this class rereads the same text. Only on a success status does it copy the
 * optional id, name, per-platform version, link and "__v" fields from the "data" object. Only
 * getDataHolder carries a result: the list accessors return null and the count is zero.
 */
package com.pririnex.dancewithmadhuri.parsers;

import com.pririnex.dancewithmadhuri.holders.DWMAppVersionHolder;
import com.pririnex.dancewithmadhuri.holders.DWMBaseHolder;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DWMAppVersionParser extends DWMBaseParser {
	
	private static final String ID = "_id";
	
	private static final String APP_NAME = "AppName";
	
	private static final String ANDROID_VERSION = "androidVersion";
	
	private static final  String DATA_KEY = "data";
	
	private static final String IOS_VERSION = "iOSVersion";
	
	private static final String IOS_PATH = "iOSLink";
	
	private static final String VERSION = "__v";
	
	private static final String ANDROID_PATH = "androidLink";
	
	/**
	 * Stays null unless the last initialize found an object under "data" with a success status, so
	 * callers of getDataHolder must handle null.
	 */
	private DWMAppVersionHolder mUpdateHolder;
	
	public DWMAppVersionParser (){
		
	}
	
	
	@Override
	public void initialize(StringBuilder jsonData) throws IOException, JSONException {
		
		super.initialize(jsonData);
		
		JSONObject jsonObj = new JSONObject(jsonData.toString());
		
		if(jsonObj.has(DATA_KEY) && !jsonObj.isNull(DATA_KEY)) {
			
			// The status check relies on super.initialize having run first, since that is where
			// the meta "code" is stored. A code other than STATUS_CODE_SUCESS (0), or an array
			// under "data", means no holder is built.
			if(jsonObj.get(DATA_KEY) instanceof JSONObject && getStatusErrorCode() == DWMBaseParser.STATUS_CODE_SUCESS) {
				
				JSONObject jsonArray = jsonObj.getJSONObject(DATA_KEY);
				
				mUpdateHolder = new DWMAppVersionHolder();
				
				// Each key is optional, and a missing key leaves the matching holder field unset
				// instead of throwing.
				if(jsonArray.has(ID))
					mUpdateHolder.setmId(jsonArray.getString(ID));
				
				if(jsonArray.has(APP_NAME))
					mUpdateHolder.setmAppName(jsonArray.getString(APP_NAME));
				
				if(jsonArray.has(IOS_PATH))
					mUpdateHolder.setmIOSPath(jsonArray.getString(IOS_PATH));
						
				if(jsonArray.has(ANDROID_PATH))
					mUpdateHolder.setmAndroidPath(jsonArray.getString(ANDROID_PATH));
				
				if(jsonArray.has(ANDROID_VERSION))
					mUpdateHolder.setmAndroidVersion(jsonArray.getString(ANDROID_VERSION));
				
				if(jsonArray.has(IOS_VERSION))
					mUpdateHolder.setmIOSVersion(jsonArray.getString(IOS_VERSION));
				
				if(jsonArray.has(VERSION))
					mUpdateHolder.setmVersion(jsonArray.getString(VERSION));
					
			}
		}
	}
	
	@Override
	public DWMBaseHolder getDataHolder() {
		return mUpdateHolder;
	}


	@Override
	public DWMBaseHolder getDataHolderAt(int position) {
		return null;
	}


	@Override
	public List<? extends DWMBaseHolder> getDataList() {
		return null;
	}
	
	@Override
	public int getModelsCount() {
		return 0;
	}

}
