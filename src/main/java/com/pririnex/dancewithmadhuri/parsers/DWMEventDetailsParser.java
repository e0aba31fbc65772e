/*
 * Turns a server response holding one event's full details into a DWMEventDetailsHolder, and
 * stores it and its participants through the two DAOs built in the constructor. initialize reads
 * the "data" object and hands it to getEventDetailHolder. That method copies each present key into
 * the holder, joins dance-style arrays into one string with getDanceStyles, and builds a holder
 * for each participant entry through getParticipantsHolder. getParticipantsHolder also raises the
 * shared isRegisteredUser flag when a participant is the session user, and the event holder then
 * copies that flag. The result is read back through getDataHolder, while the list accessors return
 * null.
 */
package com.pririnex.dancewithmadhuri.parsers;

import android.content.Context;

import com.pririnex.dancewithmadhuri.client.DWMSession;
import com.pririnex.dancewithmadhuri.dao.DWMEventDetailsDao;
import com.pririnex.dancewithmadhuri.dao.DWMEventParticipantDao;
import com.pririnex.dancewithmadhuri.holders.DWMBaseHolder;
import com.pririnex.dancewithmadhuri.holders.DWMEventDetailsHolder;
import com.pririnex.dancewithmadhuri.holders.DWMEventParticipantHolder;
import com.pririnex.dancewithmadhuri.utils.DWMUtils;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DWMEventDetailsParser extends DWMBaseParser {

    /**
     * Parsed result of the last initialize; it stays null when the response has no usable "data"
     * object or when parsing that object fails.
     */
    DWMEventDetailsHolder mEventDetailHolder;

    private static final String EVENT_TITLE = "title";
    private static final String EVENT_DESC = "description";
    private static final String EVENT_ENTRANCE = "entrance";
    private static final String EVENT_ENDDATE = "endDate";
    private static final String EVENT_STARTDATE = "startDate";
    private static final String EVENT_COUNTRY = "country";
    private static final String EVENT_CITY = "city";
    private static final String EVENT_THUMBNAIL = "thumbnail";
    private static final String EVENT_LOCATION = "location";
    private static final String EVENT_USER = "user";
    private static final String EVENT_FEES = "fee";
    private static final String EVENT_PAID = "paid";
    private static final String EVENT_ISVERIFIED = "verified";
    private static final String EVENT_PHONE = "phone";
    private static final String EVENT_EMAIL = "email";
    private static final String EVENT_BANNER = "banner";
    private static final String EVENT_TYPE = "type";
    private static final String EVENT_WEBSITE_URL = "websiteURL";
    private static final String EVENT_ID = "_id";
    private static final String FIRST_NAME = "firstName";
    private static final String LAST_NAME = "lastName";
    private static final String EVENT_VISIBILITY = "visibility";
    /**
     * Same key text as EVENT_ID; the event's own id and its creator's id are told apart only by
     * the object they are read from, the top level or the nested "user" object.
     */
    private static final String CREATOR_UID = "_id";
    private static final String DANCE_STYLE = "danceStyle";
    private static final String EVENT_FAVORITED = "favorited";
    private static final String EVENT_PARTICIPANTS = "participants";

    private static final String USER_ID = "_id";

    DWMEventDetailsDao mEventDetailDao;
    DWMEventParticipantDao mParticipantsDao;
    Context mContext;

    /**
     * The context is kept because getParticipantsHolder reads the session user id through it.
     */
    public DWMEventDetailsParser(Context context) {
        super();
        mContext = context;
        mEventDetailDao = new DWMEventDetailsDao(mContext);
        mParticipantsDao = new DWMEventParticipantDao(mContext);
    }

    /**
     * Shared between the participant loop and the event holder: it starts false, only ever turns
     * true in getParticipantsHolder, and is copied into the holder only after every participant
     * has been read, so the copy reflects all matches.
     */
    boolean isRegisteredUser = false;

    @Override
    public void initialize(StringBuilder response) throws IOException,
            JSONException {
        super.initialize(response);
        DWMUtils.Log("Debug","initialize");
        // A response that is not a JSON object throws JSONException out of initialize; only errors
        // inside the "data" object are caught below.
        JSONObject dataNode = new JSONObject(response.toString());
        // has alone would accept an explicit JSON null, which getJSONObject cannot read as an
        // object.
        if (dataNode.has("data") && !dataNode.isNull("data")) {

                DWMUtils.Log("TestDev",dataNode.toString());
            JSONObject object;
            // Any JSONException here, such as a "data" or "user" value that is not an object, is
            // printed and swallowed: mEventDetailHolder keeps its earlier value (null on a first
            // call) and nothing is saved.
            try {
                object = dataNode.getJSONObject("data");
                mEventDetailHolder = getEventDetailHolder(object);
                // Runs only after the whole holder, participants included, has been built and
                // those participants stored, so a half-parsed event is never saved.
                mEventDetailDao.createOrUpdate(mEventDetailHolder);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Every field is optional: each setter runs only when its key is present, so absent keys leave
     * the holder's defaults. Values of the wrong JSON type throw, except for fee and favorited,
     * which are handled below.
     */
    private DWMEventDetailsHolder getEventDetailHolder(JSONObject object)
            throws JSONException {
        DWMUtils.Log("Debug","getholder");
        DWMEventDetailsHolder mHolder = new DWMEventDetailsHolder();

        if (object.has(EVENT_ID)) {
            mHolder.setmEventId(object.getString(EVENT_ID));
        }


        if (object.has(EVENT_CITY)) {
            mHolder.setmCity(object.getString(EVENT_CITY));
        }

        if (object.has(EVENT_COUNTRY)) {
            mHolder.setmCountry(object.getString(EVENT_COUNTRY));
        }

        if (object.has(EVENT_PHONE)) {
            mHolder.setmPhone(object.getString(EVENT_PHONE));
        }

        if (object.has(EVENT_EMAIL)) {
            mHolder.setmEmail(object.getString(EVENT_EMAIL));
        }

        if (object.has(EVENT_THUMBNAIL)) {
            mHolder.setmThumbnail(object.getString(EVENT_THUMBNAIL));
        }

        if (object.has(EVENT_BANNER)) {
            mHolder.setmBanner(object.getString(EVENT_BANNER));
        }

        if (object.has(EVENT_LOCATION)) {
            mHolder.setmLocation(object.getString(EVENT_LOCATION));
        }

        if (object.has(EVENT_ENDDATE)) {
            mHolder.setmEndDate(object.getString(EVENT_ENDDATE));
        }

        if (object.has(EVENT_STARTDATE)) {
            mHolder.setmStartDate(object.getString(EVENT_STARTDATE));
        }

        // Creator details come from the nested "user" object; getJSONObject throws if "user" is
        // null or not an object, which ends the whole parse.
        if (object.has(EVENT_USER)) {
            JSONObject userObj = object.getJSONObject(EVENT_USER);
            if (userObj.has(USER_ID)) {
                mHolder.setmCreatorId(userObj.getString(USER_ID));
            }

            if (userObj.has(FIRST_NAME)) {
                mHolder.setmFName(userObj.getString(FIRST_NAME));
            }

            if (userObj.has(LAST_NAME)) {
                mHolder.setmLName(userObj.getString(LAST_NAME));
            }

            // Visibility and verified are read from the creator object, not from the event itself.
            if (userObj.has(EVENT_VISIBILITY)) {
                mHolder.setmVisibility(userObj.getString(EVENT_VISIBILITY));
            }

            if (userObj.has(EVENT_ISVERIFIED)) {
                mHolder.setmVerified(userObj.getBoolean(EVENT_ISVERIFIED));
            }

        }

        if (object.has(EVENT_ENTRANCE)) {
            mHolder.setmEntrance(object.getString(EVENT_ENTRANCE));
        }

        if (object.has(EVENT_DESC)) {
            mHolder.setmDesc(object.getString(EVENT_DESC));
        }

        if (object.has(EVENT_TITLE)) {
            mHolder.setmTitle(object.getString(EVENT_TITLE));
        }

        // getInt accepts numbers and numeric strings and truncates decimals, so 12.5 gives 12; any
        // other value, such as "free" or null, throws and the fee falls back to 0.
        if (object.has(EVENT_FEES)) {
            try {
            mHolder.setmFee(object.getInt(EVENT_FEES));
            }  catch(JSONException e) {
                mHolder.setmFee(0);
            }
        }

        if (object.has(EVENT_WEBSITE_URL)) {
            mHolder.setmWebsiteUrl(object.getString(EVENT_WEBSITE_URL));
        }

        if (object.has(EVENT_PAID)) {
            mHolder.setPaid(object.getBoolean(EVENT_PAID));
        }

        // The array is flattened into one comma-separated string; a "danceStyle" value that is not
        // an array throws.
        if (object.has(DANCE_STYLE)) {
            mHolder.setmDanceStyle(getDanceStyles(object
                    .getJSONArray(DANCE_STYLE)));
        }

        if (object.has(EVENT_TYPE)) {
            mHolder.setmType(object.getString(EVENT_TYPE));
        }

        // The flag may arrive as a boolean or as a number. getBoolean accepts true/false or their
        // string forms; anything else is retried as an int, where 1 means true and any other
        // number, such as 0 or 2, means false. A value that is neither throws from getInt.
        if (object.has(EVENT_FAVORITED)) {
            try {
                mHolder.setmFavourited(object.getBoolean(EVENT_FAVORITED));
            } catch (JSONException e) {
                int favourited = object.getInt(EVENT_FAVORITED);
                if (favourited == 1)
                    mHolder.setmFavourited(true);
                else
                    mHolder.setmFavourited(false);
            }
        }

        // The participant list is built only when the key exists; an empty array still yields an
        // empty list, which is set on the holder and stored.
        if (object.has(EVENT_PARTICIPANTS)) {
            ArrayList<DWMEventParticipantHolder> participantsList = new ArrayList<DWMEventParticipantHolder>();
            JSONArray participantsArray = object
                    .getJSONArray(EVENT_PARTICIPANTS);
            if (participantsArray.length() > 0) {
                for (int i = 0; i < participantsArray.length(); i++) {
                    DWMEventParticipantHolder participantsHolder = getParticipantsHolder(participantsArray
                            .getJSONObject(i));
                    participantsList.add(participantsHolder);
                }
            }
            mHolder.setmParticipants(participantsList);
            // Must come after the loop, since getParticipantsHolder sets isRegisteredUser while
            // each participant is read.
            mHolder.setmIsRegisteredUser(isRegisteredUser);
            // Participants are written here, before initialize saves the event itself.
            mParticipantsDao.createOrUpdateAll(participantsList);

        }

        return mHolder;

    }

    private static final String PARTICIPANTS_ID = "_id";
    private static final String PARTICIPANTS_EVENT = "event";
    private static final String PARTICIPANTS_PROPIC = "profilePic";
    private static final String PARTICIPANTS_LEVEL = "levelName";
    private static final String PARTICIPANTS_VISIBILITY = "visibility";

    /**
     * Builds one participant; as a side effect it can set isRegisteredUser when this participant
     * is the session user.
     */
    private DWMEventParticipantHolder getParticipantsHolder(JSONObject object)
            throws JSONException {

        DWMEventParticipantHolder mHolder = new DWMEventParticipantHolder();

        if (object.has(PARTICIPANTS_ID)) {
            mHolder.setmPartcipantsId(object.getString(PARTICIPANTS_ID));
        }

        if (object.has(PARTICIPANTS_EVENT)) {
            mHolder.setmEventId(object.getString(PARTICIPANTS_EVENT));
        }

        // Unlike the event's own "user" key, a null user here is skipped rather than thrown on.
        if (object.has(EVENT_USER) && !object.isNull(EVENT_USER)) {
            JSONObject userObj = object.getJSONObject(EVENT_USER);

            if (userObj.has(USER_ID)) {
                String mUserId = userObj.getString(USER_ID);
                mHolder.setmUserId(mUserId);
                // With no session user id stored, no participant can match, and the flag stays as
                // it was.
                if (DWMSession.getUserID(mContext) != null) {
                    if ((mUserId.equals(DWMSession.getUserID(mContext)))) {
                        isRegisteredUser = true;
                    }
                }
            }
            if (userObj.has(FIRST_NAME)) {
                mHolder.setmFName(userObj.getString(FIRST_NAME));
            }

            if (userObj.has(LAST_NAME)) {
                mHolder.setmLName(userObj.getString(LAST_NAME));
            }

            if (userObj.has(PARTICIPANTS_PROPIC)) {
                mHolder.setmProfilePic(userObj.getString(PARTICIPANTS_PROPIC));
            }

            if (userObj.has(PARTICIPANTS_VISIBILITY)) {
                mHolder.setmVisibility(userObj
                        .getString(PARTICIPANTS_VISIBILITY));
            }

            if (userObj.has(PARTICIPANTS_LEVEL)) {
                mHolder.setmLevelName(userObj.getString(PARTICIPANTS_LEVEL));
            }

            // The participant's dance styles use the same comma-joined form as the event's.
            if (userObj.has(DANCE_STYLE)) {
                 mHolder.setmDanceStyle(getDanceStyles(userObj.getJSONArray(DANCE_STYLE)));
            }
        }

        return mHolder;

    }

    /**
     * Joins the string form of every element, with ", " between elements and none after the last:
     * ["Salsa","Tango"] becomes "Salsa, Tango", and an empty array gives "".
     */
    private String getDanceStyles(JSONArray mArray) throws JSONException {
        String danceStyles = "";

        if (mArray.length() != 0) {
            for (int i = 0; i < mArray.length(); i++) {
                danceStyles += mArray.get(i);
                if (i != mArray.length() - 1) {
                    danceStyles += ", ";
                }
            }
        }
        return danceStyles;
    }

    /**
     * mCount and mStatus belong to DWMBaseParser; nothing in this class sets them.
     */
    @Override
    public int getModelsCount() {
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

    /**
     * Both list accessors return null because this parser holds a single event, which is read
     * through getDataHolder.
     */
    @Override
    public DWMBaseHolder getDataHolderAt(int position) {
        return null;
    }

    @Override
    public ArrayList<? extends DWMBaseHolder> getDataList() {
        return null;
    }

    @Override
    public DWMBaseHolder getDataHolder() {
        return mEventDetailHolder;
    }

}
