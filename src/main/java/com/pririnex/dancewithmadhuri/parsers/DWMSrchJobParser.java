/*
 * Turns a job search response into a list of DWMJobHolder objects. initialize parses the JSON text
 * and finds the job array under "data", either as the array itself or inside "data.jobs". It then
 * builds one holder per entry through getJobHolder. Count and status are read from fields kept by
 * DWMBaseParser, while the list accessors read mJobList, so initialize must run before any getter.
 */
package com.pririnex.dancewithmadhuri.parsers;

import com.pririnex.dancewithmadhuri.holders.DWMBaseHolder;
import com.pririnex.dancewithmadhuri.holders.DWMJobHolder;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DWMSrchJobParser extends DWMBaseParser 
{
 public static final String JOB_DATA = "data";
 public static final String JOB_ID 	 = "_id";
 public static final String JOB_TITLE 	        = "title";
 public static final String JOB_INSTITUTE =  "institute";
 public static final String JOB_USER = "user";

 public static final String JOB_USER_ID 	    = "_id";
 public static final String JOB_USER_FIRST_NAME = "firstName";
 public static final String JOB_USER_LAST_NAME = "lastName";
 public static final String JOB_USER_PROFILE_PIC = "profilePic";
 


	
	/**
	 * Stays null until a response with a "data" key is parsed, so getDataList returns null and
	 * getDataHolderAt throws NullPointerException before then; an empty list means "data" held no
	 * usable array.
	 */
	ArrayList<DWMJobHolder> mJobList;
	
	@Override
	public void initialize(StringBuilder apiResponse)
			throws IOException, JSONException 
	{
		// A body that is exactly the text null returns here before super.initialize and before
		// parsing, leaving mJobList as it was.
		if(apiResponse.toString() != null && apiResponse.toString().equals("null"))
		{
			return;
		}
		
		super.initialize(apiResponse);
		
		JSONObject masterObj = new JSONObject(apiResponse.toString());
		
		// Get the array if data is found
		if(masterObj.has(JOB_DATA))
		{
			JSONArray JobDataArray = null;
			
			// The server may send "data" as the array itself or as an object wrapping it, e.g.
			// {"data":{"jobs":[{...},{...}]}} yields two holders; any other type, or an object
			// without "jobs", leaves the array null and the list empty.
			if(masterObj.get(JOB_DATA) instanceof JSONArray)
			{
				JobDataArray = masterObj.getJSONArray(JOB_DATA);
			}
			else if(masterObj.get(JOB_DATA) instanceof JSONObject)
			{
				if(masterObj.getJSONObject(JOB_DATA).has("jobs"))
					JobDataArray = masterObj.getJSONObject(JOB_DATA).getJSONArray("jobs");
			}
			
			mJobList = new ArrayList<DWMJobHolder>();
			
			if(JobDataArray != null)
			{
				
				for(int iCount=0;iCount<JobDataArray.length();iCount++) 
				{
					JSONObject dataObj = JobDataArray.getJSONObject(iCount);
					// Add data to holder and add holder to list
					mJobList.add(getJobHolder(dataObj));
				}
			}
		}
	}

	/**
	 * Copies only the keys present in one job entry, so absent keys leave those holder fields
	 * unset.
	 */
	private DWMJobHolder getJobHolder(JSONObject obj) throws IOException, JSONException 
	{
		DWMJobHolder holder = new DWMJobHolder();
		
		
		if(obj.has(JOB_ID))
			holder.setmJobId(obj.getString(JOB_ID));
		
		if(obj.has(JOB_TITLE))
			holder.setmJobTitle(obj.getString(JOB_TITLE));
		
		if(obj.has(JOB_INSTITUTE))
			holder.setmJobInstitute(obj.getString(JOB_INSTITUTE));
		
		if(obj.has(JOB_USER))
		{
			// "user" may be a nested object whose own "_id" is the poster's id, separate from the
			// job's "_id" read above; otherwise the value is read as a string.
			if(obj.get(JOB_USER) instanceof JSONObject)
			{
				JSONObject userObject = obj.getJSONObject(JOB_USER);
				
				if(userObject.has(JOB_USER_ID))
					holder.setmJobUserID(userObject.getString(JOB_USER_ID));
				
				if(userObject.has(JOB_USER_FIRST_NAME))
					holder.setmJobUserFirstName(userObject.getString(JOB_USER_FIRST_NAME));
				
				if(userObject.has(JOB_USER_LAST_NAME))
					holder.setmJobUserLastName(userObject.getString(JOB_USER_LAST_NAME));
				
				if(userObject.has(JOB_USER_PROFILE_PIC))
					holder.setmJobUserProfilePic(userObject.getString(JOB_USER_PROFILE_PIC));
			}
			else
			{
				// The user field holds only the user's id
				holder.setmJobUserID(obj.getString(JOB_USER));
			}
			
			
			
		}
		
		return holder;
	}

	@Override
	public int getModelsCount() 
	{
		// Reported by the base parser, not derived from mJobList.size().
		return mCount;
	}

	@Override
	public String getStatusMessage() 
	{
		return mStatus.getStatusMsg();
	}

	@Override
	public int getStatusErrorCode() 
	{
		return mStatus.getError();
	}

	@Override
	public DWMBaseHolder getDataHolder() {
		
		// Not Applicable in this Parser
		return null;
	}

	@Override
	public DWMBaseHolder getDataHolderAt(int index) {
		return mJobList.get(index);
	}

	@Override
	public ArrayList<? extends DWMBaseHolder> getDataList()
	{
		return mJobList;
	}


}
