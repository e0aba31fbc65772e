/*
 * Reads a small user summary from a response's data object into one DWMUserPartialInfoHolder:
 * notification count, xp and target xp, follow counts, level, picture and names. initialize must
 * run before getDataHolder, which returns that holder. The count, indexed and list accessors
 * return 0 or null here.
 */
package com.pririnex.dancewithmadhuri.parsers;

import com.pririnex.dancewithmadhuri.holders.DWMBaseHolder;
import com.pririnex.dancewithmadhuri.holders.DWMUserPartialInfoHolder;
import com.pririnex.dancewithmadhuri.utils.DWMUtils;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DWMUserPartialInfoParser extends DWMBaseParser {

	public static final String NTFN_ID = "_id";
	public static final String NTFN_COUNT = "notificationCount";
	public static final String USR_XP = "xp";
	public static final String USR_TARGET_XP = "targetXP";
	public static final String USR_FOL_BY_CNT = "followedByCount";
	public static final String USR_FOL_CNT = "followedCount";
	public static final String USR_LEVEL_NAME = "levelName";
	public static final String USR_LEVEL = "level";
	public static final String USR_PROFILE_PIC = "profilePic";
	public static final String USR_FIRST_NAME = "firstName";
	public static final String USR_LAST_NAME = "lastName";

	/**
	 * Null until a response with a data key is parsed, and not reset when a later response lacks
	 * one.
	 */
	private DWMUserPartialInfoHolder countholder = null;

	@Override
	public void initialize(StringBuilder aJson) throws IOException,
			JSONException {
		// A body that is the literal text null skips everything, including the base
		// initialization, and leaves the holder as it was.
		if (aJson.toString() != null && !aJson.toString().equals("null")) {

			super.initialize(aJson);
			final JSONObject lJsonDoc = new JSONObject(aJson.toString());
			// Only presence is checked, so a data value that is JSON null or not an object makes
			// getJSONObject throw JSONException.
			if (lJsonDoc.has("data")) {
				DWMUtils.Log("Debug", "data ");
				JSONObject lObj = lJsonDoc.getJSONObject("data");

				// A new holder per parse; keys missing from data leave the holder's defaults in
				// place.
				countholder = new DWMUserPartialInfoHolder();
				if (lObj.has(NTFN_ID)) {
					countholder.setId(lObj.getString(NTFN_ID));
				}
				if (lObj.has(NTFN_COUNT)) {
					countholder.setNotification_count(lObj.getInt(NTFN_COUNT));
				}
				if (lObj.has(USR_XP)) {
					countholder.setXp(lObj.getInt(USR_XP));
				}
				if (lObj.has(USR_TARGET_XP)) {
					countholder.setTargetXp(lObj.getInt(USR_TARGET_XP));
				}
				if (lObj.has(USR_FOL_BY_CNT)) {
					countholder.setFollByCount(lObj.getInt(USR_FOL_BY_CNT));
				}
				if (lObj.has(USR_FOL_CNT)) {
					countholder.setFollowedCount(lObj.getInt(USR_FOL_CNT));
				}
				if (lObj.has(USR_LEVEL_NAME)) {
					countholder.setLevelName(lObj.getString(USR_LEVEL_NAME));
				}
				if (lObj.has(USR_LEVEL)) {
					countholder.setLevel(lObj.getInt(USR_LEVEL));
				}
				if (lObj.has(USR_PROFILE_PIC)) {
					countholder.setProfilePic(lObj.getString(USR_PROFILE_PIC));
				}
				if (lObj.has(USR_FIRST_NAME)) {
					countholder.setFirstName(lObj.getString(USR_FIRST_NAME));
				}
				if (lObj.has(USR_LAST_NAME)) {
					countholder.setLastName(lObj.getString(USR_LAST_NAME));
				}
			}
		}
	}

	@Override
	public int getModelsCount() {

		// Always 0, even after a holder has been parsed.
		return 0;
	}

	@Override
	public DWMBaseHolder getDataHolder() {

		return countholder;
	}

	@Override
	public DWMBaseHolder getDataHolderAt(int iIndex) {

		// Always null whatever the index; the summary is reached through getDataHolder.
		return null;
	}

	@Override
	public List<? extends DWMBaseHolder> getDataList() {

		return null;
	}
}
