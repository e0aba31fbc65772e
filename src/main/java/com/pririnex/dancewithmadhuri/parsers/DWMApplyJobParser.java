/*
 * Turns the reply to a job application into a status message written into a holder the caller
 * supplies, after the base initialize has recorded the meta status. The caller can read the same
 * holder object, which getDataHolder also returns.
 */
package com.pririnex.dancewithmadhuri.parsers;

import com.pririnex.dancewithmadhuri.holders.DWMApplyJobHolder;
import com.pririnex.dancewithmadhuri.holders.DWMBaseHolder;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Responsible for parsing the apply job operations
 */
public class DWMApplyJobParser extends DWMBaseParser {
	
	public static final String JOB_APPLICATION_STATUS = "status";
	
	int mReqType;
	
	DWMApplyJobHolder mBaseHolder = null;
	
	/**
	 * Constructor to initialize the base holder
	 * @param applyJobHolder The holder object
	 */
	public DWMApplyJobParser(DWMApplyJobHolder applyJobHolder) {
		// Must not be null when the response has "data", since initialize writes into it without
		// creating one.
		mBaseHolder = applyJobHolder;
	}
	
	@Override
	public void initialize(StringBuilder jsonData) throws IOException, JSONException {
		
		super.initialize(jsonData);
		
		JSONObject jsonObj = new JSONObject(jsonData.toString());
		
		if(jsonObj.has(KEY_DATA) && !jsonObj.isNull(KEY_DATA)) {
			
			// "data" may be an object carrying a "status" field or a plain value. In the second
			// case the whole value is read as a string, so {"data":"applied"} gives the message
			// "applied".
			if(jsonObj.get(KEY_DATA) instanceof JSONObject) {
				
				JSONObject jObj = jsonObj.getJSONObject(KEY_DATA);
			
				// An object under "data" without "status" leaves the holder's message unchanged.
				if(jObj.has(JOB_APPLICATION_STATUS)) {
					
					mBaseHolder.setmStatusMessage(jObj.getString(JOB_APPLICATION_STATUS));
				}
				
			} else {
				
				mBaseHolder.setmStatusMessage(jsonObj.getString(KEY_DATA));
			}
		}

	}
	
	@Override
	public int getModelsCount() {
		return mCount;
	}

	@Override
	public String getStatusMessage() {

		// mStatus is created in the base constructor, so it is never null here.
		return mStatus.getStatusMsg();

	}
	
	@Override
	public int getStatusErrorCode() {
		
		return mStatus.getError();
	}
	
	@Override
	public DWMBaseHolder getDataHolder() {
		return mBaseHolder;
	}

	@Override
	public DWMBaseHolder getDataHolderAt(int position) {
		return null;
	}

	@Override
	public ArrayList<? extends DWMBaseHolder> getDataList() {
		return null;
	}
	
}
