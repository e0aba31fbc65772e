/*
 * Parses a user response whose "data" is either an array or a single object. An array becomes a
 * list of DWMUserHolder, which is also written through the DAO built from the constructor's
 * context. A single object becomes one holder and is not stored. getUserHolder maps each JSON
 * object field by field, and the accessors expose whichever of the list or the single holder was
 * filled.
 */
package com.pririnex.dancewithmadhuri.parsers;

import android.content.Context;

import com.pririnex.dancewithmadhuri.dao.DWMArtistListDao;
import com.pririnex.dancewithmadhuri.holders.DWMBaseHolder;
import com.pririnex.dancewithmadhuri.holders.DWMUserHolder;
import com.pririnex.dancewithmadhuri.utils.DWMUtils;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DWMArtistListParser extends DWMBaseParser {
	
	public static final String USR_DATA = "data";
	
	public static final String USR_ID = "_id";
	
	public static final String USR_FNM = "firstName";
	
	public static final String USR_LNM = "lastName";
	
	public static final String USR_USER_NM = "username";
	
	public static final String USR_CITY = "city";
	
	public static final String USR_COUNTRY = "country";
	
	public static final String USR_TYPE = "type";
	
	public static final String USR_LEVEL_NM = "levelName";
	
	public static final String USR_PROF_PIC = "profilePic";
	
	public static final String USR_GENDER = "gender";
	
	public static final String USR_ABOUT = "about";
	
	public static final String USR_ADDRESS = "address";
	
	public static final String USR_VISIBILITY = "visibility";
	
	public static final String USR_DANCE_STYLE = "danceStyle";
	
	public static final String USR_EMAIL_VERIFY = "emailVerification";
	
	public static final String USR_EMAIL = "email";
	
	public static final String USR_DIFF_LVL = "difficultyLevel";
		
	public static final String USR_LEVEL = "level";
	
	public static final String USR_PAID = "paid";
	
	public static final String USR_XP = "xp";
	
	public static final String USR_VERIFIED = "verified";
	
	public static final String USR_POINTS = "points";
	
	public static final String USR_LOGIN_CNT = "loginCount";
	
	public static final String USR_FOL_BY_CNT = "followedByCount";
	
	public static final String USR_FOL_CNT = "followedCount";
	
	public static final String USR_FOL_BY = "followedBy";
	
	
	/**
	 * Set only when "data" parsed as an array. It stays null after a single-object response on a
	 * fresh parser, so getDataList then returns null and getDataHolderAt throws.
	 */
	ArrayList<DWMUserHolder> mArtistList;
	
	/**
	 * Set only by the single-object fallback, so it is null after an array response on a fresh
	 * parser.
	 */
	DWMUserHolder mArtistHolder;
	
	DWMArtistListDao mArtistDao;
	
	public DWMArtistListParser(Context context){
		mArtistDao = new DWMArtistListDao(context);
	}
	
	@Override
	public void initialize(StringBuilder jsonData) throws IOException,JSONException {
		super.initialize(jsonData);
		DWMUtils.Log("Debug","initialize");
		JSONObject jsonObj = new JSONObject(jsonData.toString());
		if (jsonObj.has(USR_DATA) && !jsonObj.isNull(USR_DATA)) {
			// "data" is either a list of artists or a single artist object
			try {
				// Any JSONException in this block sends control to the catch, whether "data" is
				// not an array or one element fails to parse. If "data" really was an array, the
				// fallback getJSONObject then throws out of initialize. That leaves mArtistList
				// holding the elements read before the failure, and the DAO is not called.
				JSONArray artistArr = jsonObj.getJSONArray(USR_DATA);
				mArtistList = new ArrayList<DWMUserHolder>();
				for (int i = 0; i < artistArr.length(); i++) {
					JSONObject obj = artistArr.getJSONObject(i);
					mArtistList.add(getUserHolder(obj));
				}
				// Runs only after every element parsed, so a partly built list never reaches the
				// DAO.
				mArtistDao.createOrUpdateAll(mArtistList);
			} catch (JSONException e) {
				JSONObject obj = jsonObj.getJSONObject(USR_DATA);
				mArtistHolder = getUserHolder(obj);
			}
		}
	}

	/**
	 * Builds one holder from a user object. Every key is optional, and a missing key leaves that
	 * field at the holder's default. A value of the wrong type for getInt, getBoolean or
	 * getJSONArray throws JSONException to the caller.
	 */
	private DWMUserHolder getUserHolder(JSONObject obj) throws JSONException {
		DWMUserHolder artistHolder = new DWMUserHolder();
		
		if (obj.has(USR_ID)) {
			artistHolder.setmId(obj.getString(USR_ID));
		}if (obj.has(USR_FNM)) {
			artistHolder.setmFnm(obj.getString(USR_FNM));
		}if (obj.has(USR_LNM)) {
			artistHolder.setmLnm(obj.getString(USR_LNM));
		}if (obj.has(USR_CITY)) {
			artistHolder.setmCity(obj.getString(USR_CITY));
		}if (obj.has(USR_COUNTRY)) {
			artistHolder.setmCountry(obj.getString(USR_COUNTRY));
		}if (obj.has(USR_TYPE)) {
			artistHolder.setmUsrType(obj.getString(USR_TYPE));
		}if (obj.has(USR_LEVEL_NM)) {
			artistHolder.setmLevelNm(obj.getString(USR_LEVEL_NM));
		}if (obj.has(USR_GENDER)) {
			artistHolder.setmGender(obj.getString(USR_GENDER));
		}if (obj.has(USR_PROF_PIC)) {
			artistHolder.setmProfPic(obj.getString(USR_PROF_PIC));
		}if (obj.has(USR_ABOUT)) {
			artistHolder.setmAbout(obj.getString(USR_ABOUT));
		}if (obj.has(USR_ADDRESS)) {
			artistHolder.setmAddress(obj.getString(USR_ADDRESS));
		}if (obj.has(USR_EMAIL)) {
			artistHolder.setmEmail(obj.getString(USR_EMAIL));
		}if (obj.has(USR_USER_NM)) {
			artistHolder.setmUsrNm(obj.getString(USR_USER_NM));
		}if (obj.has(USR_VISIBILITY)) {
			artistHolder.setmVisibility(obj.getString(USR_VISIBILITY));
		}if (obj.has(USR_DANCE_STYLE)) {
			// The dance style array is flattened into one comma-separated string:
			// ["Salsa","Bachata"] gives "Salsa, Bachata", and an empty array gives "".
			JSONArray arr = obj.getJSONArray(USR_DANCE_STYLE);
			String danceStyle = "";
			for (int i = 0; i < arr.length(); i++) {
				if (i!=0) {
					danceStyle +=", "; 
				}
				danceStyle += arr.getString(i);
			}
			artistHolder.setmDanceStyle(danceStyle);
		}if (obj.has(USR_EMAIL_VERIFY)) {
			artistHolder.setEmailVerified(obj.getBoolean(USR_EMAIL_VERIFY));
		}if (obj.has(USR_DIFF_LVL)) {
			artistHolder.setmDiffLvl(obj.getString(USR_DIFF_LVL));
		}if (obj.has(USR_LEVEL)) {
			artistHolder.setmDiffLvl(obj.getString(USR_LEVEL));
		}if (obj.has(USR_XP)) {
			artistHolder.setMiXp(obj.getInt(USR_XP));
		}if (obj.has(USR_PAID)) {
			artistHolder.setPaid(obj.getBoolean(USR_PAID));
		}if (obj.has(USR_POINTS)) {
			artistHolder.setMiPoints(obj.getInt(USR_POINTS));
		}if (obj.has(USR_VERIFIED)) {
			artistHolder.setVerifiedAccount(obj.getBoolean(USR_VERIFIED));
		}if (obj.has(USR_LOGIN_CNT)) {
			artistHolder.setMiLoginCnt(obj.getInt(USR_LOGIN_CNT));
		}if (obj.has(USR_FOL_BY_CNT)) {
			artistHolder.setMiFollByCnt(obj.getInt(USR_FOL_BY_CNT));
		}if (obj.has(USR_FOL_CNT)) {
			artistHolder.setMiFollCnt(obj.getInt(USR_FOL_CNT));
		}if (obj.has(USR_FOL_BY)) {
			// Entries of followedBy are joined the same way as dance styles, with ", " between
			// them, so a single entry has no separator.
			JSONArray arr = obj.getJSONArray(USR_FOL_BY);
			String followedBy = "";
			for (int i = 0; i < arr.length(); i++) {
				if (i!=0) {
					followedBy +=", "; 
				}
				followedBy += arr.getString(i);
			}
			DWMUtils.Log("Debug", "parser -"+followedBy);
			artistHolder.setmFollowedBy(followedBy);
		}
		return artistHolder;
	}
	
	@Override
	public int getModelsCount() {
		return mCount;
	}
	@Override
	public ArrayList<? extends DWMBaseHolder> getDataList() {
		return mArtistList;
	}

	@Override
	public DWMBaseHolder getDataHolder() {
		return mArtistHolder;
	}

	/**
	 * Valid only after an array response, and position must lie within the list's size.
	 */
	@Override
	public DWMBaseHolder getDataHolderAt(int position) {
		return mArtistList.get(position);
	}

	@Override
	public String getStatusMessage() {
		return mStatus.getStatusMsg();
	}
	
	@Override
	public int getStatusErrorCode() {
		return mStatus.getError();
	}
}
