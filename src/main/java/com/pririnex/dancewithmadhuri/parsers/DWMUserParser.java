/*
 * Turns a JSON response describing one user into a single DWMUserHolder, which the inherited
 * accessors then hand back. initialize runs the base initialization first. It then reads the login
 * tokens and expiry from the data object and the profile fields from a nested user object. Finally
 * it reads the same profile keys again directly from data, so the holder is filled whichever level
 * carries a key. The static getUserHolder builds a smaller holder from one already parsed user
 * object and leaves the parser's own state alone. Every key is optional: a missing key simply
 * means its setter is never called.
 */
package com.pririnex.dancewithmadhuri.parsers;

import com.pririnex.dancewithmadhuri.holders.DWMBaseHolder;
import com.pririnex.dancewithmadhuri.holders.DWMBlockedHolder;
import com.pririnex.dancewithmadhuri.holders.DWMFollowedHolder;
import com.pririnex.dancewithmadhuri.holders.DWMUserHolder;
import com.pririnex.dancewithmadhuri.utils.DWMUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DWMUserParser extends DWMBaseParser {

	/**
	 * Response keys; the profile keys below are looked up both inside the nested user object and
	 * directly on the data object.
	 */
	public static final String USR_DATA = "data";
	public static final String USR_ACC_TOKEN = "accessToken";
	public static final String USR_REF_TOKEN = "refreshToken";
	public static final String USR_EXPIRE = "expires";
	public static final String USR_USER = "user";
	public static final String USR_ID = "_id";
	public static final String USR_FNM = "firstName";
	public static final String USR_LNM = "lastName";
	public static final String USR_TYPE = "type";
	public static final String USR_GENDER = "gender";
	public static final String USR_PROF_PIC = "profilePic";
	public static final String USR_EMAIL = "email";
	public static final String USR_USER_NM = "username";

	public static final String USR_LEVEL_NAME = "levelName";
	public static final String USR_LEVEL = "level";
	public static final String USR_XP = "xp";
	public static final String USR_PAID = "paid";
	public static final String USR_VERIFIED = "verified";
	public static final String USR_DIFF_LVL = "difficultyLevel";
	public static final String USR_VISIBILITY = "visibility";
	public static final String USR_POINTS = "points";
	public static final String USR_LOGIN_CNT = "loginCount";
	public static final String USR_EMAIL_VERIFY = "emailVerification";
	public static final String USR_FOL_BY_CNT = "followedByCount";
	public static final String USR_FOL_CNT = "followedCount";
	public static final String USR_FIRST_LOGIN = "firstLogin";

	/**
	 * Key of an array of user id strings, each wrapped in its own DWMFollowedHolder.
	 */
	public static final String USR_FOLLOWED = "followed";

	/**
	 * Key of an array of user id strings, each wrapped in its own DWMBlockedHolder.
	 */
	public static final String USR_BLOCKED = "blocked";

	/**
	 * The one holder this parser produces. It stays null until initialize finds data as a JSON
	 * object, and a later call that finds no such object leaves it as it was.
	 */
	DWMUserHolder mUserholder;

	@Override
	public void initialize(StringBuilder aJson)
			throws IOException, JSONException {
		// Base initialization runs on the same text before this parser builds its own JSONObject
		// from it.
		super.initialize(aJson);
		JSONObject lJsonDoc = new JSONObject(aJson.toString());
		// All three checks matter: has is also true for a JSON null, and getJSONObject would throw
		// if data held a string or array. Failing any of them skips all parsing without an error.
		if (lJsonDoc.has(USR_DATA) && !lJsonDoc.isNull(USR_DATA)
				&& lJsonDoc.get(USR_DATA) instanceof JSONObject) {

			JSONObject lObj = lJsonDoc.getJSONObject(USR_DATA);
			// A fresh holder is made on each successful call, so no field carries over from an
			// earlier response.
			mUserholder = new DWMUserHolder();

			if (lObj.has(USR_ACC_TOKEN)) {
				String lAccessToken = lObj.getString(USR_ACC_TOKEN);
				mUserholder.setmAccToken(lAccessToken);
			}
			if (lObj.has(USR_REF_TOKEN)) {
				String lRefreToken = lObj.getString(USR_REF_TOKEN);
				mUserholder.setmRefToken(lRefreToken);
			}
			if (lObj.has(USR_EXPIRE)) {
				// getInt throws JSONException if expires is present but not numeric, and that
				// aborts the rest of the parse.
				int lExperie = lObj.getInt(USR_EXPIRE);
				mUserholder.setMiExpire(lExperie);
			}
			// The nested user object is read first. The same keys read directly from data further
			// down run afterwards, so when both places carry a key the data-level value is the one
			// kept.
			if (lObj.has(USR_USER)) {
				JSONObject lUsrObj = lObj.getJSONObject(USR_USER);

				if (lUsrObj.has(USR_ID)) {
					String lId = lUsrObj.getString(USR_ID);
					mUserholder.setmId(lId);
					// Looks the id up a second time just for the debug log.
					DWMUtils.Log("Debug", "id- " + lUsrObj.getString(USR_ID));
				}
				if (lUsrObj.has(USR_FNM)) {
					String lFnm = lUsrObj.getString(USR_FNM);
					mUserholder.setmFnm(lFnm);
				}
				if (lUsrObj.has(USR_LNM)) {
					String lLmnm = lUsrObj.getString(USR_LNM);
					mUserholder.setmLnm(lLmnm);
				}
				if (lUsrObj.has(USR_TYPE)) {
					String lType = lUsrObj.getString(USR_TYPE);
					mUserholder.setmUsrType(lType);
				}
				if (lUsrObj.has(USR_GENDER)) {
					String lGender = lUsrObj.getString(USR_GENDER);
					mUserholder.setmGender(lGender);
				}
				if (lUsrObj.has(USR_PROF_PIC)) {
					String lProfPic = lUsrObj.getString(USR_PROF_PIC);
					mUserholder.setmProfPic(lProfPic);
				}
				if (lUsrObj.has(USR_EMAIL)) {
					String lEmail = lUsrObj.getString(USR_EMAIL);
					mUserholder.setmEmail(lEmail);
				}
				if (lUsrObj.has(USR_USER_NM)) {
					String lUsrNm = lUsrObj.getString(USR_USER_NM);
					mUserholder.setmUsrNm(lUsrNm);
				}
				if (lUsrObj.has(USR_EMAIL_VERIFY)) {
					boolean iemailverify = lUsrObj.getBoolean(USR_EMAIL_VERIFY);
					mUserholder.setEmailVerified(iemailverify);
				}
				if (lUsrObj.has(USR_DIFF_LVL)) {
					String lDiffLvel = lUsrObj.getString(USR_DIFF_LVL);
					mUserholder.setmDiffLvl(lDiffLvel);
				}
				// level is read as an int into the level field here, unlike getUserHolder, which
				// reads it as a string into the level name.
				if (lUsrObj.has(USR_LEVEL)) {
					int lLvelName = lUsrObj.getInt(USR_LEVEL);
					mUserholder.setMiLevel(lLvelName);
				}

				if (lUsrObj.has(USR_VISIBILITY)) {
					String lVisibility = lUsrObj.getString(USR_VISIBILITY);
					mUserholder.setmVisibility(lVisibility);
				}
				if (lUsrObj.has(USR_LEVEL_NAME)) {
					String lLvelName = lUsrObj.getString(USR_LEVEL_NAME);
					mUserholder.setmLevelNm(lLvelName);
				}
				if (lUsrObj.has(USR_XP)) {
					int lxp = lUsrObj.getInt(USR_XP);
					mUserholder.setMiXp(lxp);
				}

				if (lUsrObj.has(USR_VERIFIED)) {
					boolean iVrfAccnt = lUsrObj.getBoolean(USR_VERIFIED);
					mUserholder.setVerifiedAccount(iVrfAccnt);
				}
				if (lUsrObj.has(USR_PAID)) {
					boolean ipaid = lUsrObj.getBoolean(USR_PAID);
					mUserholder.setPaid(ipaid);
				}
				if (lUsrObj.has(USR_POINTS)) {
					int lPoints = lUsrObj.getInt(USR_POINTS);
					mUserholder.setMiPoints(lPoints);
				}
				if (lUsrObj.has(USR_LOGIN_CNT)) {
					int ilogCnt = lUsrObj.getInt(USR_LOGIN_CNT);
					mUserholder.setMiLoginCnt(ilogCnt);
				}
				if (lUsrObj.has(USR_FOL_BY_CNT)) {
					int ifolbycnt = lUsrObj.getInt(USR_FOL_BY_CNT);
					mUserholder.setMiFollByCnt(ifolbycnt);
				}
				if (lUsrObj.has(USR_FOL_CNT)) {
					int ifollcnt = lUsrObj.getInt(USR_FOL_CNT);
					mUserholder.setMiFollCnt(ifollcnt);
				}
				if (lUsrObj.has(USR_FIRST_LOGIN)) {
					boolean ifirstlogin = lUsrObj.getBoolean(USR_FIRST_LOGIN);
					mUserholder.setFirstLogin(ifirstlogin);
					DWMUtils.Log("Debug", ""
							+ lUsrObj.getBoolean(USR_FIRST_LOGIN));
				}

				if (lUsrObj.has(USR_FOLLOWED)) {
					// Each element is read with getString into its own holder, in array order. An
					// empty array yields an empty list that still replaces the holder's list.
					JSONArray lFollArray = lUsrObj.getJSONArray(USR_FOLLOWED);

					List<DWMFollowedHolder> lFollWedList = new ArrayList<DWMFollowedHolder>();
					for (int j = 0; j < lFollArray.length(); j++) {
						DWMFollowedHolder lFollHolder = new DWMFollowedHolder();
						lFollHolder.setUserId(lFollArray.getString(j));
						lFollWedList.add(lFollHolder);
					}

					mUserholder.setmFollwedIds(lFollWedList);
				}
				if (lUsrObj.has(USR_BLOCKED)) {
					JSONArray lBlockedArray = lUsrObj.getJSONArray(USR_BLOCKED);
					List<DWMBlockedHolder> lBlockedList = new ArrayList<DWMBlockedHolder>();
					for (int k = 0; k < lBlockedArray.length(); k++) {
						DWMBlockedHolder lBlockHolder = new DWMBlockedHolder();
						lBlockHolder.setUserId(lBlockedArray.getString(k));
						lBlockedList.add(lBlockHolder);
					}
					mUserholder.setmBlockedIds(lBlockedList);

				}
			}

			// Fields given directly on the data object are read as well
			if (lObj.has(USR_ID)) {
				String lId = lObj.getString(USR_ID);
				mUserholder.setmId(lId);
				DWMUtils.Log("Debug", "id- " + lObj.getString(USR_ID));
			}
			// Example: user.firstName "Ana" with data.firstName "Bo" leaves the holder with "Bo",
			// because this block runs second.
			if (lObj.has(USR_FNM)) {
				String lFnm = lObj.getString(USR_FNM);
				mUserholder.setmFnm(lFnm);
			}
			if (lObj.has(USR_LNM)) {
				String lLmnm = lObj.getString(USR_LNM);
				mUserholder.setmLnm(lLmnm);
			}
			if (lObj.has(USR_TYPE)) {
				String lType = lObj.getString(USR_TYPE);
				mUserholder.setmUsrType(lType);
			}
			if (lObj.has(USR_GENDER)) {
				String lGender = lObj.getString(USR_GENDER);
				mUserholder.setmGender(lGender);
			}
			if (lObj.has(USR_PROF_PIC)) {
				String lProfPic = lObj.getString(USR_PROF_PIC);
				mUserholder.setmProfPic(lProfPic);
			}
			if (lObj.has(USR_EMAIL)) {
				String lEmail = lObj.getString(USR_EMAIL);
				mUserholder.setmEmail(lEmail);
			}
			if (lObj.has(USR_USER_NM)) {
				String lUsrNm = lObj.getString(USR_USER_NM);
				mUserholder.setmUsrNm(lUsrNm);
			}
			if (lObj.has(USR_EMAIL_VERIFY)) {
				boolean iemailverify = lObj.getBoolean(USR_EMAIL_VERIFY);
				mUserholder.setEmailVerified(iemailverify);
			}
			if (lObj.has(USR_DIFF_LVL)) {
				String lDiffLvel = lObj.getString(USR_DIFF_LVL);
				mUserholder.setmDiffLvl(lDiffLvel);
			}
			if (lObj.has(USR_LEVEL)) {
				int lLvelName = lObj.getInt(USR_LEVEL);
				mUserholder.setMiLevel(lLvelName);
			}

			if (lObj.has(USR_VISIBILITY)) {
				String lVisibility = lObj.getString(USR_VISIBILITY);
				mUserholder.setmVisibility(lVisibility);
			}
			if (lObj.has(USR_LEVEL_NAME)) {
				String lLvelName = lObj.getString(USR_LEVEL_NAME);
				mUserholder.setmLevelNm(lLvelName);
			}
			if (lObj.has(USR_XP)) {
				int lxp = lObj.getInt(USR_XP);
				mUserholder.setMiXp(lxp);
			}

			if (lObj.has(USR_VERIFIED)) {
				boolean iVrfAccnt = lObj.getBoolean(USR_VERIFIED);
				mUserholder.setVerifiedAccount(iVrfAccnt);
			}
			if (lObj.has(USR_PAID)) {
				boolean ipaid = lObj.getBoolean(USR_PAID);
				mUserholder.setPaid(ipaid);
			}
			if (lObj.has(USR_POINTS)) {
				int lPoints = lObj.getInt(USR_POINTS);
				mUserholder.setMiPoints(lPoints);
			}
			if (lObj.has(USR_LOGIN_CNT)) {
				int ilogCnt = lObj.getInt(USR_LOGIN_CNT);
				mUserholder.setMiLoginCnt(ilogCnt);
			}
			if (lObj.has(USR_FOL_BY_CNT)) {
				int ifolbycnt = lObj.getInt(USR_FOL_BY_CNT);
				mUserholder.setMiFollByCnt(ifolbycnt);
			}
			if (lObj.has(USR_FOL_CNT)) {
				int ifollcnt = lObj.getInt(USR_FOL_CNT);
				mUserholder.setMiFollCnt(ifollcnt);
			}
			if (lObj.has(USR_FIRST_LOGIN)) {
				boolean ifirstlogin = lObj.getBoolean(USR_FIRST_LOGIN);
				mUserholder.setFirstLogin(ifirstlogin);
				DWMUtils.Log("Debug", "" + lObj.getBoolean(USR_FIRST_LOGIN));
			}

			// Replaces any followed list already set from the nested user object rather than
			// merging with it.
			if (lObj.has(USR_FOLLOWED)) {
				JSONArray lFollArray = lObj.getJSONArray(USR_FOLLOWED);

				List<DWMFollowedHolder> lFollWedList = new ArrayList<DWMFollowedHolder>();
				for (int j = 0; j < lFollArray.length(); j++) {
					DWMFollowedHolder lFollHolder = new DWMFollowedHolder();
					lFollHolder.setUserId(lFollArray.getString(j));
					lFollWedList.add(lFollHolder);
				}

				mUserholder.setmFollwedIds(lFollWedList);
			}
			// Replaces any blocked list already set from the nested user object rather than
			// merging with it.
			if (lObj.has(USR_BLOCKED)) {
				JSONArray lBlockedArray = lObj.getJSONArray(USR_BLOCKED);
				List<DWMBlockedHolder> lBlockedList = new ArrayList<DWMBlockedHolder>();
				for (int k = 0; k < lBlockedArray.length(); k++) {
					DWMBlockedHolder lBlockHolder = new DWMBlockedHolder();
					lBlockHolder.setUserId(lBlockedArray.getString(k));
					lBlockedList.add(lBlockHolder);
				}
				mUserholder.setmBlockedIds(lBlockedList);

			}
		}
	}

	/**
	 * Builds a new holder from one user object, independent of mUserholder and of initialize. It
	 * reads a smaller set of keys than initialize, with no tokens, arrays or flags, and throws
	 * JSONException when a present key has an unusable type.
	 */
	public static DWMUserHolder getUserHolder(JSONObject iObj)
			throws JSONException {
		DWMUserHolder lUserHolder = new DWMUserHolder();
		if (iObj.has(USR_ID)) {
			lUserHolder.setmId(iObj.getString(USR_ID));
		}
		if (iObj.has(USR_FNM)) {
			lUserHolder.setmFnm(iObj.getString(USR_FNM));
		}
		if (iObj.has(USR_LNM)) {
			lUserHolder.setmLnm(iObj.getString(USR_LNM));
		}
		if (iObj.has(USR_LEVEL)) {
			lUserHolder.setmLevelNm(iObj.getString(USR_LEVEL));
		}
		// Runs after the level branch, so with level 3 and levelName "Gold" the level name ends as
		// "Gold". With only level present, the level value is what lands in the level name.
		if (iObj.has(USR_LEVEL_NAME)) {
			lUserHolder.setmLevelNm(iObj.getString(USR_LEVEL_NAME));
		}
		if (iObj.has(USR_TYPE)) {
			lUserHolder.setmUsrType(iObj.getString(USR_TYPE));
		}
		if (iObj.has(USR_PROF_PIC)) {
			lUserHolder.setmProfPic(iObj.getString(USR_PROF_PIC));
		}

		if (iObj.has(USR_FOL_CNT)) {
			lUserHolder.setMiFollCnt(iObj.getInt(USR_FOL_CNT));
		}
		if (iObj.has(USR_XP)) {
			lUserHolder.setMiXp(iObj.getInt(USR_XP));
		}
		if (iObj.has(USR_XP) && iObj.has(USR_FOL_BY_CNT)) {
			lUserHolder.setMiFollByCnt(iObj.getInt(USR_FOL_BY_CNT));
		}
		if (iObj.has(USR_VISIBILITY)) {
			lUserHolder.setmVisibility(iObj.getString(USR_VISIBILITY));
		}

		return lUserHolder;
	}

	@Override
	public int getModelsCount() {
		// mCount and mStatus are fields inherited from DWMBaseParser, not set anywhere in this
		// class.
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
	public DWMBaseHolder getDataHolderAt(int iIndex) {
		// The index is ignored. The parser holds one user, so every index returns the same holder,
		// or null if no data object was parsed.
		return mUserholder;
	}

	@Override
	public DWMBaseHolder getDataHolder() {
		return mUserholder;
	}

	@Override
	public ArrayList<? extends DWMBaseHolder> getDataList() {
		// Always null, because this parser yields a single holder reached through getDataHolder.
		return null;
	}

}
