/*
 * Turns an event response into a list of event holders, finding the array either as "data" itself
 * or under "data.events". getEventHolder copies selected fields from each element, including
 * organiser details from a nested user object. Unlike the contest parser, JSON errors met while
 * extracting the array are caught inside initialize rather than thrown. The list backs getDataList
 * and getDataHolderAt, and the status and count come from base parser fields.
 */
package com.pririnex.dancewithmadhuri.parsers;

import com.pririnex.dancewithmadhuri.holders.DWMBaseHolder;
import com.pririnex.dancewithmadhuri.holders.DWMEventHolder;
import com.pririnex.dancewithmadhuri.utils.DWMUtils;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DWMSrchEventParser extends DWMBaseParser {

    /***
     * JSON Event Constants
     *
     */

    public static final String EVENT_ID = "_id";
    public static final String EVENT_UID = "usr_id";
    public static final String EVENT_LOCATION = "location";
    public static final String EVENT_CITY = "city";
    public static final String EVENT_COUNTRY = "country";
    public static final String EVENT_STARTDATE = "startDate";
    public static final String EVENT_ENDDATE = "endDate";
    public static final String EVENT_TITLE = "title";
    public static final String EVENT_USER = "user";
    public static final String EVENT_FNM = "firstName";
    public static final String EVENT_LNM = "lastName";
    public static final String EVENT_DESC = "description";
    public static final String EVENT_TYPE = "type";
    public static final String EVENT_DANCESTYLE = "danceStyle";
    public static final String EVENT_PHONE = "phone";
    public static final String EVENT_EMAIL = "email";
    public static final String EVENT_BANNER = "banner";
    public static final String EVENT_ENTRANCE = "entrance";
    public static final String EVENT_FEES = "fee";
    public static final String EVENT_PAID = "paid";
    public static final String EVENT_ISVERIFIED = "verified";
    public static final String EVENT_VISIBILITY = "visibility";
    public static final String EVENT_THUMBNAIL = "thumbnail";

    /**
     * Null if "data" is missing or null, or if extraction fails before the list is created;
     * otherwise it holds one holder per parsed element.
     */
    ArrayList<DWMEventHolder> mEventList;

    @Override
    public void initialize(StringBuilder s) throws IOException, JSONException {
        super.initialize(s);
        JSONArray jsonArr = null;
        DWMUtils.Log("Debug", "initialize");
        JSONObject mainJson = new JSONObject(s.toString());

        if (mainJson.has("data") && !mainJson.isNull("data")) {
            // The catch block swallows every JSONException raised in this block. If "events" is
            // not an array, the throw comes before the list is created, so mEventList stays null.
            // A bad third element instead leaves a list with the first two holders.
            try {
                // data is either the event array itself or an object holding it
                if (mainJson.get("data") instanceof JSONArray) {
                    jsonArr = mainJson.getJSONArray("data");
                } else if (mainJson.get("data") instanceof JSONObject) {
                    if (mainJson.getJSONObject("data").has("events")) {
                        jsonArr = mainJson.getJSONObject("data").getJSONArray("events");
                    }
                }
                // instantiates event list
                mEventList = new ArrayList<DWMEventHolder>();

                // jsonArr stays null when "data" is an object without "events", which leaves an
                // empty, non-null list.
                if (jsonArr != null) {
                    for (int i = 0; i < jsonArr.length(); i++) {
                        JSONObject jsonObj = jsonArr.getJSONObject(i);
                        // creates holder for each object & add it to the arraylist
                        DWMEventHolder holder = getEventHolder(jsonObj);
                        mEventList.add(holder);
                    }
                }
            } catch (JSONException e) {

            }
        }
    }

    /**
     * Protected rather than private, so a subclass can reuse or override how an event element
     * becomes a holder; absent keys leave the holder's defaults.
     */
    protected DWMEventHolder getEventHolder(JSONObject jsonObj) throws JSONException {
        DWMUtils.Log("Debug", "getholder");
        DWMEventHolder eventHolder = new DWMEventHolder();
        if (jsonObj.has(EVENT_ID)) {
            eventHolder.setmEventId(jsonObj.getString(EVENT_ID));
        }
        if (jsonObj.has(EVENT_CITY)) {
            eventHolder.setmCity(jsonObj.getString(EVENT_CITY));
        }
        if (jsonObj.has(EVENT_THUMBNAIL)) {
            eventHolder.setmThumbnail(jsonObj.getString(EVENT_THUMBNAIL));
        }
        if (jsonObj.has(EVENT_ENDDATE)) {
            eventHolder.setmEndDate(jsonObj.getString(EVENT_ENDDATE));
        }
        if (jsonObj.has(EVENT_STARTDATE)) {
            eventHolder.setmStartDate(jsonObj.getString(EVENT_STARTDATE));
        }

        // user is either an object, which supplies usr_id, firstName, lastName and visibility, or
        // a plain value that becomes the uid on its own; "user":"u1" sets the uid to u1 and sets
        // no names.
        if (jsonObj.has(EVENT_USER)) {
            if (jsonObj.get(EVENT_USER) instanceof JSONObject) {
                JSONObject userObj = jsonObj.getJSONObject(EVENT_USER);
                if (userObj.has(EVENT_UID)) {
                    eventHolder.setmUid(userObj.getString(EVENT_UID));
                }
                if (userObj.has(EVENT_FNM)) {
                    eventHolder.setmFnm(userObj.getString(EVENT_FNM));
                }
                if (userObj.has(EVENT_LNM)) {
                    eventHolder.setmLastNm(userObj.getString(EVENT_LNM));
                }
                if (userObj.has(EVENT_VISIBILITY)) {
                    eventHolder.setmVisibility(userObj.getString(EVENT_VISIBILITY));
                }
            } else {
                // getString converts a numeric user value to its text form, so the uid is always
                // stored as a string.
                eventHolder.setmUid(jsonObj.getString(EVENT_USER));
            }
        }

        if (jsonObj.has(EVENT_TITLE)) {
            eventHolder.setmTitle(jsonObj.getString(EVENT_TITLE));
        }

        return eventHolder;
    }


    @Override
    public DWMBaseHolder getDataHolder() {
        return null;
    }

    @Override
    public ArrayList<? extends DWMBaseHolder> getDataList() {
        return mEventList;
    }

    @Override
    public int getModelsCount() {
        // The count comes from the base parser's mCount, not from the number of parsed events.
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
    public DWMBaseHolder getDataHolderAt(int pos) {
        // pos must be a valid index into the list built by initialize; an index outside 0 to size
        // minus 1 throws IndexOutOfBoundsException.
        return mEventList.get(pos);
    }
}
