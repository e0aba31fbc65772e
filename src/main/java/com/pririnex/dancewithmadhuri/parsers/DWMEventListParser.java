/*
 * Parses a response of event summaries into DWMEventHolder objects and keeps them in the local
 * store through DWMEventListDao. When the response carries a non-null "data" array, initialize
 * builds one holder per element and replaces the stored events with them. Otherwise it reads the
 * whole top-level object as a single event, which is kept only in memory. getEventHolder is public
 * and static so other parsers can build event holders from nested objects, as DWMFavoriteParser
 * does. Results are read through getDataList or getDataHolderAt, or through getDataHolder for the
 * single-event case.
 */
package com.pririnex.dancewithmadhuri.parsers;

import android.content.Context;

import com.pririnex.dancewithmadhuri.dao.DWMEventListDao;
import com.pririnex.dancewithmadhuri.holders.DWMBaseHolder;
import com.pririnex.dancewithmadhuri.holders.DWMEventHolder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DWMEventListParser extends DWMBaseParser {

    /**
     * Set only by the single-event branch of initialize.
     */
    DWMEventHolder mEventHolder;
    /**
     * Set only by the "data" branch of initialize; otherwise it stays null and getDataList returns
     * null.
     */
    ArrayList<DWMEventHolder> mEventList;

    public static final String EVENT_TITLE = "title";
    public static final String EVENT_DESC = "description";
    public static final String EVENT_ENTRANCE = "entrance";
    public static final String EVENT_ENDDATE = "endDate";
    public static final String EVENT_STARTDATE = "startDate";
    public static final String EVENT_COUNTRY = "country";
    public static final String EVENT_CITY = "city";
    public static final String EVENT_THUMBNAIL = "thumbnail";
    public static final String EVENT_LOCATION = "location";
    public static final String EVENT_USER = "user";
    public static final String EVENT_FEES = "fee";
    public static final String EVENT_PAID = "paid";
    public static final String EVENT_ISVERIFIED = "verified";
    public static final String EVENT_PHONE = "phone";
    public static final String EVENT_EMAIL = "email";
    public static final String EVENT_BANNER = "banner";
    public static final String EVENT_TYPE = "type";
    public static final String EVENT_ID = "_id";
    public static final String EVENT_FNM = "firstName";
    public static final String EVENT_LNM = "lastName";
    public static final String EVENT_VISIBILITY = "visibility";
    /**
     * Same text as EVENT_ID; it is used only on the nested "user" object, to read the creator id.
     */
    public static final String EVENT_UID = "_id";
    public static final String EVENT_DANCESTYLE = "danceStyle";

    DWMEventListDao mEventDao;

    public DWMEventListParser(Context context) {
        super();
        mEventDao = new DWMEventListDao(context);
    }

    @Override
    public void initialize(StringBuilder response) throws IOException,
            JSONException {
        super.initialize(response);
        // toString never returns null, so only the literal text "null" stops parsing here.
        if (response.toString() == null
                || response.toString().equals("null"))
            return;
        JSONObject dataNode = new JSONObject(response.toString());
        if (dataNode.has("data") && !dataNode.isNull("data")) {
            // A "data" value that is an object rather than an array throws JSONException out of
            // initialize, as does any element that is not an object.
            JSONArray informationArray = dataNode.getJSONArray("data");
            mEventList = new ArrayList<DWMEventHolder>();
            for (int i = 0; i < informationArray.length(); i++) {
                JSONObject object = informationArray.getJSONObject(i);
                mEventList.add((getEventHolder(object)));
            }
            // The stored events give way to the new list only once all of it has parsed; a single
            // event leaves them as they are.
            mEventDao.deleteAll();
            mEventDao.createAll(mEventList);
        } else {
            mEventHolder = getEventHolder(dataNode);
        }
    }

    /**
     * Copies each present key into a new holder, and missing keys leave its defaults. Only summary
     * fields are read here, and a value of the wrong type throws except inside "user".
     */
    public static DWMEventHolder getEventHolder(JSONObject object)
            throws JSONException {
        DWMEventHolder mHolder = new DWMEventHolder();

        if (object.has(EVENT_ID)) {
            mHolder.setmEventId(object.getString(EVENT_ID));
        }

        if (object.has(EVENT_CITY)) {
            mHolder.setmCity(object.getString(EVENT_CITY));
        }

        if (object.has(EVENT_THUMBNAIL)) {
            mHolder.setmThumbnail(object.getString(EVENT_THUMBNAIL));
        }

        if (object.has(EVENT_ENDDATE)) {
            mHolder.setmEndDate(object.getString(EVENT_ENDDATE));
        }

        if (object.has(EVENT_STARTDATE)) {
            mHolder.setmStartDate(object.getString(EVENT_STARTDATE));
        }

        if (object.has(EVENT_USER)) {

            // Any failure while reading the creator, such as a null or non-object "user", is
            // swallowed. Setters that already ran keep their values, so a holder can end up with a
            // creator id but no names.
            try {
                JSONObject userObj = object.getJSONObject(EVENT_USER);
                if (userObj.has(EVENT_UID)) {
                    mHolder.setmUid(userObj.getString(EVENT_UID));
                }
                if (userObj.has(EVENT_FNM)) {
                    mHolder.setmFnm(userObj.getString(EVENT_FNM));
                }
                if (userObj.has(EVENT_LNM)) {
                    mHolder.setmLastNm(userObj.getString(EVENT_LNM));
                }
                if (userObj.has(EVENT_VISIBILITY)) {
                    mHolder.setmVisibility(userObj.getString(EVENT_VISIBILITY));
                }
            } catch (Exception e) {
                // user details are optional; skip them if they cannot be read
            }
        }

        if (object.has(EVENT_DESC) && !object.isNull(EVENT_DESC)) {
            mHolder.setDescription(object.getString(EVENT_DESC));
        }

        // Dance styles stay a list here, with each element converted through getString, unlike the
        // comma-joined string the details parser builds.
        if (object.has(EVENT_DANCESTYLE) && !object.isNull(EVENT_DANCESTYLE)) {
            JSONArray mArray = object.getJSONArray(EVENT_DANCESTYLE);
            List<String> danceStyles = new ArrayList<String>();
            for (int i = 0; i < mArray.length(); i++) {
                danceStyles.add(mArray.getString(i));
            }
            mHolder.setDanceStyleTv(danceStyles);

        }

        if (object.has(EVENT_TITLE)) {
            mHolder.setmTitle(object.getString(EVENT_TITLE));
        }

        return mHolder;
    }

    /**
     * mCount and mStatus come from DWMBaseParser and are not set in this class.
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

    @Override
    public DWMBaseHolder getDataHolderAt(int position) {
        return mEventList.get(position);
    }

    @Override
    public ArrayList<? extends DWMBaseHolder> getDataList() {
        return mEventList;
    }

    @Override
    public DWMBaseHolder getDataHolder() {
        return mEventHolder;
    }

}
