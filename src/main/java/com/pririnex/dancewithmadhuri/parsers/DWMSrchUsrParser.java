/*
 * Parses a user search response into DWMUserHolder objects. initialize passes the text to the base
 * parser, then locates the user array under "data" or "data.users" and maps every entry with
 * getUserHolder. Each user entry can carry string, boolean and integer fields, plus a "followed"
 * array of ids that becomes a list of DWMFollowedHolder objects. Results live in mUserList, which
 * the list accessors return, so initialize must run first.
 */
package com.pririnex.dancewithmadhuri.parsers;

import com.pririnex.dancewithmadhuri.holders.DWMBaseHolder;
import com.pririnex.dancewithmadhuri.holders.DWMFollowedHolder;
import com.pririnex.dancewithmadhuri.holders.DWMUserHolder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DWMSrchUsrParser extends DWMBaseParser {
	public static final String USR_DATA = "data";

	public static final String USR_ID = "_id";
	public static final String USR_FNM = "firstName";
	public static final String USR_LNM = "lastName";
	public static final String USR_VISIBILITY = "visibility";
	public static final String USR_TYPE = "type";
	public static final String USR_GENDER = "gender";
	public static final String USR_PROF_PIC = "profilePic";
	public static final String USR_EMAIL = "email";
	public static final String USR_USER_NM = "username";
	public static final String USR_EMAIL_VERIFY = "emailVerification";
	public static final String USR_LEVEL = "level";
	public static final String USR_DIFF_LVL = "difficultyLevel";
	public static final String USR_LEVEL_NAME = "levelName";
	public static final String USR_POINTS = "points";
	public static final String USR_XP = "xp";
	public static final String USR_PAID = "paid";
	public static final String USR_USER = "user";
	public static final String USR_LOGIN_CNT = "loginCount";
	public static final String USR_FOL_CNT = "followedCount";
	public static final String USR_FOL_BY_CNT = "followedByCount";
	public static final String USR_FOLLOWED = "followed";
	public static final String USR_VERIFIED = "verified";
	public static final String USR_EXPIRE = "expires";

	/**
	 * Null until a response with a "data" key is parsed, and created fresh on each such parse.
	 */
	ArrayList<DWMUserHolder> mUserList;

	@Override
	public void initialize(StringBuilder apiResponse) throws IOException, JSONException {
		// There is no early return for the literal text null here, so such a body goes straight to
		// super.initialize and to the JSONObject constructor.
		super.initialize(apiResponse);

		JSONObject masterObj = new JSONObject(apiResponse.toString());

		// Get the array if data is found
		if (masterObj.has(USR_DATA)) {
			JSONArray jsonDataArray = null;

			// Accepts either {"data":[...]} or {"data":{"users":[...]}}; any other shape of "data"
			// yields an empty list.
			if (masterObj.get(USR_DATA) instanceof JSONArray) {
				jsonDataArray = masterObj.getJSONArray(USR_DATA);
			} else if (masterObj.get(USR_DATA) instanceof JSONObject) {
				if (masterObj.getJSONObject(USR_DATA).has("users"))
					jsonDataArray = masterObj.getJSONObject(USR_DATA).getJSONArray("users");
			}

			mUserList = new ArrayList<DWMUserHolder>();

			if (jsonDataArray != null) {

				for (int iCount = 0; iCount < jsonDataArray.length(); iCount++) {
					JSONObject dataObj = jsonDataArray.getJSONObject(iCount);
					// Add data to holder and add holder to list
					mUserList.add(getUserHolder(dataObj));
				}
			}
		}
	}

	/**
	 * Each key is copied only when present, and the typed getters make the value's type matter:
	 * getBoolean and getInt throw JSONException when the value can't be read as that type, which
	 * aborts the whole initialize call rather than skipping one user.
	 */
	private DWMUserHolder getUserHolder(JSONObject obj) throws IOException, JSONException {
		DWMUserHolder holder = new DWMUserHolder();
		if (obj.has(USR_ID))
			holder.setmId(obj.getString(USR_ID));

		if (obj.has(USR_FNM))
			holder.setmFnm(obj.getString(USR_FNM));

		if (obj.has(USR_LNM))
			holder.setmLnm(obj.getString(USR_LNM));

		if (obj.has(USR_VISIBILITY))
			holder.setmVisibility(obj.getString(USR_VISIBILITY));

		if (obj.has(USR_TYPE))
			holder.setmUsrType(obj.getString(USR_TYPE));

		if (obj.has(USR_GENDER))
			holder.setmGender(obj.getString(USR_GENDER));

		if (obj.has(USR_PROF_PIC))
			holder.setmProfPic(obj.getString(USR_PROF_PIC));

		if (obj.has(USR_EMAIL))
			holder.setmEmail(obj.getString(USR_EMAIL));

		if (obj.has(USR_USER_NM))
			holder.setmUsrNm(obj.getString(USR_USER_NM));

		if (obj.has(USR_EMAIL_VERIFY))
			holder.setEmailVerified(obj.getBoolean(USR_EMAIL_VERIFY));

		if (obj.has(USR_DIFF_LVL))
			holder.setmDiffLvl(obj.getString(USR_DIFF_LVL));

		// "level" is numeric and stored through setMiLevel, while "levelName" and
		// "difficultyLevel" are separate string fields.
		if (obj.has(USR_LEVEL))
			holder.setMiLevel(obj.getInt(USR_LEVEL));

		if (obj.has(USR_LEVEL_NAME))
			holder.setmLevelNm(obj.getString(USR_LEVEL_NAME));

		if (obj.has(USR_XP))
			holder.setMiXp(obj.getInt(USR_XP));

		if (obj.has(USR_PAID))
			holder.setPaid(obj.getBoolean(USR_PAID));

		if (obj.has(USR_POINTS))
			holder.setMiPoints(obj.getInt(USR_POINTS));

		if (obj.has(USR_LOGIN_CNT))
			holder.setMiLoginCnt(obj.getInt(USR_LOGIN_CNT));

		if (obj.has(USR_FOL_BY_CNT))
			holder.setMiFollByCnt(obj.getInt(USR_FOL_BY_CNT));

		if (obj.has(USR_FOL_CNT))
			holder.setMiFollCnt(obj.getInt(USR_FOL_CNT));

		// "followed" must be a JSON array of plain id values; e.g. ["a1","b2"] produces two
		// DWMFollowedHolder objects in the same order, each with only its user id set, and an
		// empty array sets an empty list.
		if (obj.has(USR_FOLLOWED)) {
			JSONArray jsonFollowedArray = obj.getJSONArray(USR_FOLLOWED);
			List<DWMFollowedHolder> followedIds = new ArrayList<>();
			for (int i = 0; i < jsonFollowedArray.length(); i++) {
				DWMFollowedHolder followedHolder = new DWMFollowedHolder();
				followedHolder.setUserId(jsonFollowedArray.getString(i));
				followedIds.add(followedHolder);
			}
			holder.setmFollwedIds(followedIds);
		}
		return holder;
	}

	@Override
	public int getModelsCount() {
		// Reports the base parser's count, not mUserList.size().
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
	public DWMBaseHolder getDataHolderAt(int index) {
		return mUserList.get(index);
	}

	@Override
	public ArrayList<? extends DWMBaseHolder> getDataList() {
		return mUserList;
	}

}
