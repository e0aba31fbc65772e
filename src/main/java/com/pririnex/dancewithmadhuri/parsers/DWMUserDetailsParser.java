/*
 * Parses a user-profile reply and copies each field found in the "data" object into static setters
 * on DWMUserDetailsHolder. The result therefore lands in shared static state instead of in this
 * parser: the holder, list and count accessors return null or 0. A field missing from the reply
 * leaves its earlier static value in place. Nothing is written when "data" is absent, null or not
 * an object.
 */
package com.pririnex.dancewithmadhuri.parsers;

import com.pririnex.dancewithmadhuri.holders.DWMBaseHolder;
import com.pririnex.dancewithmadhuri.holders.DWMUserDetailsHolder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DWMUserDetailsParser extends DWMBaseParser {
	

	//User parameters
	public static final String USR_DATA			= "data";

	public static final String USR_ID			= "_id";
	public static final String USR_FNM			= "firstName";
	public static final String USR_EMAIL_VERIFY			= "emailVerification";


	public static final String USR_FIRST_LOGIN		="firstLogin";

	public static final String USR_EMAIL			= "email";
	public static final String USR_FOL_CNT ="followedCount";
	public static final String USR_LNM	= "lastName";
	public static final String USR_VERIFIED			= "verified";
	public static final String USR_PHONE		="phone";
	public static final String USR_ADDRESS			= "address";
	public static final String USR_CITY		="city";
	public static final String USR_PINCODE			= "pincode";

	public static final String USR_USER_NM	= "username";

	public static final String USR_XP		= "xp";
	public static final String USR_POINTS	= "points";
	public static final String USR_LOGIN_CNT	= "loginCount";

	public static final String USR_VISIBILITY		= "visibility";

	public static final String USR_PERMIT_EMAIL	= "permitEmail";
	public static final String USR_PERMIT_PUSH	= "permitPush";
	public static final String USR_PERMIT_DISCUSSION	= "permitDiscussion";
    public static final String USR_PERMIT_FOLLOW	= "permitFollow";
	public static final String USR_LEVEL		= "level";
	public static final String USR_GENDER	= "gender";
	public static final String USR_USER	= "user";
	public static final String USR_TYPE	= "type";
    public static final String USR_REF_TOKEN ="refreshToken";
    public static final String USR_LOOKING_FOR	= "lookingFor";
    public static final String USR_DIFF_LVL	= "difficultyLevel";
    public static final String USR_LEVEL_NAME	= "levelName";
    public static final String USR_BLOCKED	= "blocked";
    public static final String USR_FOLLOWED	= "followed";
    public static final String USR_FOL_BY_CNT	= "followedByCount";
    public static final String USR_PROF_PIC	= "profilePic";
    public static final String USR_PAID	= "paid";
    public static final String USR_EXPIRE	= "expires";
    public static final String USR_GPLUS_ID	= "googleId";
    public static final String USR_FB_ID	= "facebookId";
    public static final String USR_WEBSITE	= "website";
    public static final String USR_FACEBOOKPAGE	= "facebookPage";
    public static final String USR_YOUTUBECHANNEL	= "youtubeChannel";
    public static final String USR_DATEOFBIRTH		="dateOfBirth";
    /**
     * USR_ABOUT and USR_OTHERINTEREST hold the same key, so the value initialize passes to
     * setAbout is the "otherInterest" field.
     */
    public static final String USR_ABOUT	= "otherInterest";
    public static final String USR_OTHERINTEREST ="otherInterest";

    public static final String USR_ESTDYEAR			= "estdYear";

    public static final String USR_PERMITFOLLOW	= "data";
    /**
     * Same key as USR_PERMIT_DISCUSSION, so initialize reads "permitDiscussion" twice and calls
     * setPermitDiscussion twice with the same string.
     */
    public static final String USR_PERMITDISCUSSION ="permitDiscussion";


    /**
     * Returns null because parsed values go to DWMUserDetailsHolder's static setters, not to an
     * indexed instance.
     */
    @Override
	public DWMBaseHolder getDataHolderAt(int aIndex) {
		return null;
	}

	@Override
	public List<? extends DWMBaseHolder> getDataList() {
		return null;
	}


    @Override
    public void initialize (StringBuilder aParsableContent) throws IOException, JSONException {
        super.initialize(aParsableContent);
        JSONObject userData = new JSONObject(aParsableContent.toString());

        if(userData.has(USR_DATA) && !userData.isNull(USR_DATA)){
            // getJSONObject would throw on an array or string here. Returning early keeps every
            // static value as it was and raises no exception.
            if(!(userData.get(USR_DATA) instanceof JSONObject)){
                return;
            }
            JSONObject userDataObj = userData.getJSONObject(USR_DATA);

            // has() is true even for a key whose value is JSON null, so such a key still reaches
            // its getter.
            if(userDataObj.has(USR_ID))
                DWMUserDetailsHolder.set_id(userDataObj.getString(USR_ID));

            if(userDataObj.has(USR_ABOUT))
                DWMUserDetailsHolder.setAbout(userDataObj.getString(USR_ABOUT));

            if(userDataObj.has(USR_FNM))
                DWMUserDetailsHolder.setFirstName(userDataObj.getString(USR_FNM));

            if(userDataObj.has(USR_ESTDYEAR))
                DWMUserDetailsHolder.setEstdYear(userDataObj.getString(USR_ESTDYEAR));

            if(userDataObj.has(USR_LNM))
                DWMUserDetailsHolder.setLastName(userDataObj.getString(USR_LNM));

            if(userDataObj.has(USR_EMAIL))
                DWMUserDetailsHolder.setEmail(userDataObj.getString(USR_EMAIL));

            if(userDataObj.has(USR_PERMITDISCUSSION))
                DWMUserDetailsHolder.setPermitDiscussion(userDataObj.getString(USR_PERMITDISCUSSION));



            if(userDataObj.has(USR_USER_NM))
                DWMUserDetailsHolder.setUsername(userDataObj.getString(USR_USER_NM));

            // getBoolean accepts true/false or the strings "true"/"false"; any other value throws
            // JSONException. That ends initialize, so fields read earlier are already set and
            // later ones stay as before.
            if(userDataObj.has(USR_EMAIL_VERIFY))
                DWMUserDetailsHolder.setEmailVerification(userDataObj.getBoolean(USR_EMAIL_VERIFY));

            if(userDataObj.has(USR_DIFF_LVL))
                DWMUserDetailsHolder.setDifficultyLevel(userDataObj.getString(USR_DIFF_LVL));

            // getInt converts numbers and numeric strings, so a level of 3.7 is stored as 3. A
            // non-numeric value throws and aborts the remaining reads.
            if(userDataObj.has(USR_LEVEL))
                DWMUserDetailsHolder.setLevel(userDataObj.getInt(USR_LEVEL));

            if(userDataObj.has(USR_LEVEL_NAME))
                DWMUserDetailsHolder.setLevelName(userDataObj.getString(USR_LEVEL_NAME));

            if(userDataObj.has(USR_XP))
                DWMUserDetailsHolder.setXp(userDataObj.getInt(USR_XP));

            if(userDataObj.has(USR_PAID))
                DWMUserDetailsHolder.setPaid(userDataObj.getBoolean(USR_PAID));

            if(userDataObj.has(USR_POINTS))
                DWMUserDetailsHolder.setPoints(userDataObj.getInt(USR_POINTS));

            if(userDataObj.has(USR_LOGIN_CNT))
                DWMUserDetailsHolder.setLoginCount(userDataObj.getInt(USR_LOGIN_CNT));

            if(userDataObj.has(USR_YOUTUBECHANNEL))
                DWMUserDetailsHolder.setYoutubeChannel(userDataObj.getString(USR_YOUTUBECHANNEL));

            if(userDataObj.has(USR_WEBSITE))
                DWMUserDetailsHolder.setWebsite(userDataObj.getString(USR_WEBSITE));

            if(userDataObj.has(USR_FACEBOOKPAGE))
                DWMUserDetailsHolder.setFacebookPage(userDataObj.getString(USR_FACEBOOKPAGE));

            if(userDataObj.has(USR_CITY))
                DWMUserDetailsHolder.setCity(userDataObj.getString(USR_CITY));

            if(userDataObj.has(USR_ADDRESS))
                DWMUserDetailsHolder.setAddress(userDataObj.getString(USR_ADDRESS));

            if(userDataObj.has(USR_PINCODE))
                DWMUserDetailsHolder.setPincode(userDataObj.getString(USR_PINCODE));

            if(userDataObj.has(USR_PHONE))
                DWMUserDetailsHolder.setPhone(userDataObj.getString(USR_PHONE));

            if(userDataObj.has(USR_PERMIT_EMAIL))
                DWMUserDetailsHolder.setPermitEmail(userDataObj.getBoolean(USR_PERMIT_EMAIL));

            if(userDataObj.has(USR_PERMIT_PUSH))
                DWMUserDetailsHolder.setPermitPush(userDataObj.getBoolean(USR_PERMIT_PUSH));

            // Reads the same "permitDiscussion" key already passed to setPermitDiscussion above,
            // so the stored value does not change.
            if(userDataObj.has(USR_PERMIT_DISCUSSION))
                DWMUserDetailsHolder.setPermitDiscussion(userDataObj.getString(USR_PERMIT_DISCUSSION));

            if(userDataObj.has(USR_VISIBILITY))
                DWMUserDetailsHolder.setVisibility(userDataObj.getString(USR_VISIBILITY));

            if(userDataObj.has(USR_PERMIT_FOLLOW))
                DWMUserDetailsHolder.setPermitFollow(userDataObj.getBoolean(USR_PERMIT_FOLLOW));

            if(userDataObj.has(USR_FB_ID))
                DWMUserDetailsHolder.setFacebookId(userDataObj.getString(USR_FB_ID));

            if(userDataObj.has(USR_GPLUS_ID))
                DWMUserDetailsHolder.setGoogleId(userDataObj.getString(USR_GPLUS_ID));

            // getJSONArray throws if lookingFor is not an array. Otherwise a new list is filled in
            // array order, so [] clears the stored list.
            if(userDataObj.has(USR_LOOKING_FOR)){
                ArrayList<String> lookingFor = new ArrayList<String>();
                JSONArray jsonArray = userDataObj.getJSONArray(USR_LOOKING_FOR);
                for(int pos=0; pos < jsonArray.length(); pos++){
                    lookingFor.add(jsonArray.getString(pos));
                }

                // Replaces the whole stored list. If the key is absent the previous list stays.
                DWMUserDetailsHolder.setLookingFor(lookingFor);
            }

            // The date of birth is passed on as the raw string, with no parsing or format check
            // here.
            if(userDataObj.has(USR_DATEOFBIRTH))
                DWMUserDetailsHolder.setDateOfBirth(userDataObj.getString(USR_DATEOFBIRTH));

        }
    }

	@Override
	public DWMBaseHolder getDataHolder() {
		return null;
	}

	/**
	 * Always 0, since this parser keeps no models of its own.
	 */
	@Override
	public int getModelsCount() {
		return 0;
	}


}
