/*
 * Builds the list of blocked users from a response whose "data" is an object holding a "blocked"
 * array, after the base initialize has recorded the meta status. Each array element becomes one
 * DWMBlockedUserHolder, with only the keys it contains set. The result is exposed through
 * getDataList, while the single-holder accessors return null.
 */
package com.pririnex.dancewithmadhuri.parsers;

import com.pririnex.dancewithmadhuri.holders.DWMBaseHolder;
import com.pririnex.dancewithmadhuri.holders.DWMBlockedUserHolder;
import com.pririnex.dancewithmadhuri.utils.DWMUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Responsible for creating BlockedUserList 
 */

public class DWMBlockedUserParser extends DWMBaseParser{

	/**
	 * JSON key names, assigned once in the constructor and never changed afterwards.
	 */
	public final String	USR_ID;
	public final String	USR_FIRST_NAME;
	public final String	USR_LAST_NAME;
	public final String	USR_PROFILE_PIC;
	public final String	USR_VISIBILITY;
	public final String	USR_PERMIT_FOLLOW;
	public final String	USR_LEVEL_NAME;
	public final String	USR_VERIFIED;
	public final String USR_DATA;
	public final String	USR_BLOCKED;

	/**
	 * Created once in the constructor and only appended to, so calling initialize again on the
	 * same parser adds the new entries after the old ones.
	 */
	public ArrayList<DWMBlockedUserHolder>mBlockedUserList;

	public DWMBlockedUserParser()
	{
		USR_ID = "_id";
		USR_FIRST_NAME = "firstName";
		USR_LAST_NAME = "lastName";
		USR_PROFILE_PIC = "profilePic";
		USR_VISIBILITY = "visibility";
		USR_PERMIT_FOLLOW = "permitFollow";
		USR_LEVEL_NAME = "levelName";
		USR_VERIFIED = "verified";
		USR_DATA = "data";
		USR_BLOCKED = "blocked";

		mBlockedUserList = new ArrayList<DWMBlockedUserHolder>();
	}

	@Override
	public void initialize(StringBuilder jsonData) throws IOException,
			JSONException {
		super.initialize(jsonData);
		DWMBlockedUserHolder dwmBlockedUserHolder ;
		JSONObject  jsonObj = new JSONObject(jsonData.toString());

		if(jsonObj.has(USR_DATA) && !jsonObj.isNull(USR_DATA))
		{
			// An array or plain value under "data", or an object without "blocked", leaves the
			// list unchanged.
			if(jsonObj.get(USR_DATA) instanceof JSONObject)
			{

				JSONObject jsonObj2 = jsonObj.getJSONObject(USR_DATA);

				if(jsonObj2.has(USR_BLOCKED))
				{
					JSONArray blockedArray = jsonObj2.getJSONArray(USR_BLOCKED);

					for(int i=0;i<blockedArray.length();i++)
					{
						dwmBlockedUserHolder = new DWMBlockedUserHolder();
						// getJSONObject throws JSONException if an element is not an object. That
						// ends initialize with the elements before it already added to the list.
						JSONObject o = blockedArray.getJSONObject(i);

						if(o.has(USR_ID))
						{
							dwmBlockedUserHolder.set_id(o.getString(USR_ID));
						}
						if(o.has(USR_FIRST_NAME))
						{
							dwmBlockedUserHolder.setFirstName(o.getString(USR_FIRST_NAME));
							DWMUtils.Log("Debug",o.getString(USR_FIRST_NAME));
						}
						if(o.has(USR_LAST_NAME))
						{
							dwmBlockedUserHolder.setLastName(o.getString(USR_LAST_NAME));
						}
						if(o.has(USR_PROFILE_PIC))
						{
							dwmBlockedUserHolder.setProfilePic(o.getString(USR_PROFILE_PIC));
						}
						if(o.has(USR_VISIBILITY))
						{
							dwmBlockedUserHolder.setVisibility(o.getString(USR_VISIBILITY));
						}
						if(o.has(USR_PERMIT_FOLLOW))
						{
							dwmBlockedUserHolder.setPermitFollow(o.getBoolean(USR_PERMIT_FOLLOW));
						}
						if(o.has(USR_LEVEL_NAME))
						{
							dwmBlockedUserHolder.setLevelName(o.getString(USR_LEVEL_NAME));
						}
						if(o.has(USR_VERIFIED))
						{
							dwmBlockedUserHolder.setVerified(o.getBoolean(USR_VERIFIED));
						}

						mBlockedUserList.add(dwmBlockedUserHolder);
						// Indexing by i matches the entry just added only while the list started
						// empty for this call.
						DWMUtils.Log("Debug",mBlockedUserList.get(i).getFirstName());

					}

					for(DWMBlockedUserHolder eachUsr:mBlockedUserList)
					{
						DWMUtils.Log("Debug","parser"+eachUsr.getFirstName());
					}
				}


			}
		}

	}

	@Override
	public List<? extends DWMBaseHolder> getDataList() {

		return mBlockedUserList;
	}

	@Override
	public DWMBaseHolder getDataHolder() {

		return null;
	}

	@Override
	public DWMBaseHolder getDataHolderAt(int position) {

		return null;
	}

	/**
	 * Reports zero regardless of how many users were parsed; the size of getDataList gives the
	 * real number.
	 */
	@Override
	public int getModelsCount() {

		return 0;
	}





}
