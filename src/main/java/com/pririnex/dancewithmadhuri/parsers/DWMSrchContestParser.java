/*
 * Turns a contest response into a list of contest holders. initialize locates the contest array,
 * either as "data" itself or as "data.contests", and getContestHolder copies selected fields from
 * each element, including organiser details from a nested user object. The resulting list backs
 * getDataList and getDataHolderAt, while the status and count come from base parser fields. If
 * "data" is missing or null, the list stays null; if "data" is an object without "contests", the
 * list is empty.
 */
package com.pririnex.dancewithmadhuri.parsers;

import com.pririnex.dancewithmadhuri.holders.DWMBaseHolder;
import com.pririnex.dancewithmadhuri.holders.DWMContestHolder;
import com.pririnex.dancewithmadhuri.utils.DWMUtils;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DWMSrchContestParser extends DWMBaseParser {

    /***
     * JSON Contest Constants
     *
     */

    public static final String CONTEST_ID = "_id";
    public static final String CONTEST_UID = "usr_id";
    public static final String CONTEST_LOCATION = "location";
    public static final String CONTEST_CITY = "city";
    public static final String CONTEST_COUNTRY = "country";
    public static final String CONTEST_STARTDATE = "startDate";
    public static final String CONTEST_ENDDATE = "endDate";
    public static final String CONTEST_TITLE = "title";
    public static final String CONTEST_USER = "user";
    public static final String CONTEST_FNM = "firstName";
    public static final String CONTEST_LNM = "lastName";
    public static final String CONTEST_DESC = "description";
    public static final String CONTEST_TYPE = "type";
    public static final String CONTEST_DANCESTYLE = "danceStyle";
    public static final String CONTEST_PHONE = "phone";
    public static final String CONTEST_EMAIL = "email";
    public static final String CONTEST_BANNER = "banner";
    public static final String CONTEST_ENTRANCE = "entrance";
    public static final String CONTEST_FEES = "fee";
    public static final String CONTEST_PAID = "paid";
    public static final String CONTEST_ISVERIFIED = "verified";
    public static final String CONTEST_VISIBILITY = "visibility";
    public static final String CONTEST_THUMBNAIL = "thumbnail";

    /**
     * Null until initialize sees a non-null "data"; after that it holds one holder per array
     * element, in array order.
     */
    ArrayList<DWMContestHolder> mContestList;

    @Override
    public void initialize(StringBuilder s) throws IOException, JSONException {
        super.initialize(s);
        // Stays null when "data" is neither an array nor an object with a "contests" key, so the
        // loop is skipped and the list is empty.
        JSONArray jsonArr = null;

        DWMUtils.Log("Debug", "initialize");
        JSONObject mainJson = new JSONObject(s.toString());

        if (mainJson.has("data") && !mainJson.isNull("data")) {

            // data is either the contest array itself or an object holding it
            if (mainJson.get("data") instanceof JSONArray) {
                jsonArr = mainJson.getJSONArray("data");
            } else if (mainJson.get("data") instanceof JSONObject) {
                if (mainJson.getJSONObject("data").has("contests")) {
                    // getJSONArray throws JSONException if "contests" is present but is not an
                    // array, and that exception propagates out of initialize.
                    jsonArr = mainJson.getJSONObject("data").getJSONArray("contests");
                }

            }
            // instantiates contest list
            mContestList = new ArrayList<DWMContestHolder>();

            if (jsonArr != null) {
                for (int i = 0; i < jsonArr.length(); i++) {
                    // A non-object element throws JSONException out of initialize; mContestList
                    // then holds only the holders added before that element.
                    JSONObject jsonObj = jsonArr.getJSONObject(i);
                    // creates holder for each object & add it to the arraylist
                    DWMContestHolder holder = getContestHolder(jsonObj);
                    mContestList.add(holder);
                }
            }
            DWMUtils.Log("SRCH", "-- mContestList " + mContestList.size());
        }
    }

    /**
     * Reads only the id, city, thumbnail, dates, user details and title; other keys named by the
     * constants above are not read. Any field absent from the element keeps the holder's default.
     */
    private DWMContestHolder getContestHolder(JSONObject jsonObj) throws JSONException {
        DWMUtils.Log("SRCH", "getholder");
        DWMContestHolder contestHolder = new DWMContestHolder();
        if (jsonObj.has(CONTEST_ID)) {
            contestHolder.setmContestId(jsonObj.getString(CONTEST_ID));
        }
        if (jsonObj.has(CONTEST_CITY)) {
            contestHolder.setmCity(jsonObj.getString(CONTEST_CITY));
        }
        if (jsonObj.has(CONTEST_THUMBNAIL)) {
            contestHolder.setmThumbnail(jsonObj.getString(CONTEST_THUMBNAIL));
        }
        if (jsonObj.has(CONTEST_ENDDATE)) {
            contestHolder.setmEndDate(jsonObj.getString(CONTEST_ENDDATE));
        }
        if (jsonObj.has(CONTEST_STARTDATE)) {
            contestHolder.setmStartDate(jsonObj.getString(CONTEST_STARTDATE));
        }

        // user may be an embedded object or a plain value; "user":"u1" sets the uid to u1 and
        // leaves the names unset, while the object form reads usr_id, firstName, lastName and
        // visibility.
        if (jsonObj.has(CONTEST_USER)) {
            if (jsonObj.get(CONTEST_USER) instanceof JSONObject) {
                JSONObject userObj = jsonObj.getJSONObject(CONTEST_USER);
                if (userObj.has(CONTEST_UID)) {
                    contestHolder.setmUid(userObj.getString(CONTEST_UID));
                }
                if (userObj.has(CONTEST_FNM)) {
                    contestHolder.setmFnm(userObj.getString(CONTEST_FNM));
                }
                if (userObj.has(CONTEST_LNM)) {
                    contestHolder.setmLastNm(userObj.getString(CONTEST_LNM));
                }
                if (userObj.has(CONTEST_VISIBILITY)) {
                    contestHolder.setmVisibility(userObj.getString(CONTEST_VISIBILITY));
                }
            } else {
                // getString converts a numeric user value to its decimal text, so a numeric id is
                // still stored as a string.
                contestHolder.setmUid(jsonObj.getString(CONTEST_USER));
            }
        }

        if (jsonObj.has(CONTEST_TITLE)) {
            contestHolder.setmTitle(jsonObj.getString(CONTEST_TITLE));
        }

        return contestHolder;
    }


    @Override
    public DWMBaseHolder getDataHolder() {
        return null;
    }

    @Override
    public ArrayList<? extends DWMBaseHolder> getDataList() {
        return mContestList;
    }

    @Override
    public int getModelsCount() {
        // The count comes from the base parser's mCount, not from the size of mContestList, so the
        // two are separate values.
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
        // pos must lie between 0 and the list size minus 1, in the list built by initialize; any
        // other index throws IndexOutOfBoundsException.
        return mContestList.get(pos);
    }
}
