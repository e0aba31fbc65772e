/*
 * Parses a contest-list response into summary contest holders and replaces the stored contests
 * with them. When the response has no "data" key, it instead parses the whole object as one
 * contest without storing it. The two paths fill separate fields: a list parse leaves
 * mContestHolder unchanged, and a single parse leaves mContestList unchanged. Each getter
 * therefore returns whatever the last matching path set. The static getContestHolder reads only
 * summary fields and uses no parser state.
 */
package com.pririnex.dancewithmadhuri.parsers;

import android.content.Context;

import com.pririnex.dancewithmadhuri.dao.DWMContestListDao;
import com.pririnex.dancewithmadhuri.holders.DWMBaseHolder;
import com.pririnex.dancewithmadhuri.holders.DWMContestHolder;
import com.pririnex.dancewithmadhuri.utils.DWMUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DWMContestListParser extends DWMBaseParser {

    public static final String CONTEST_CITY = "city";
    /**
     * Holds the list from the last response with "data". While it is still null, getDataHolderAt
     * throws NullPointerException and getDataList returns null.
     */
    ArrayList<DWMContestHolder> mContestList = null;
    DWMContestListDao mContestDao = null;
    DWMContestHolder mContestHolder = null;
    public static final String CONTEST_ENDDATE = "endDate";
    public static final String CONTEST_STARTDATE = "startDate";
    public static final String CONTEST_THUMBNAIL = "thumbnail";
    public static final String CONTEST_FNM = "firstName";
    public static final String CONTEST_LNM = "lastName";
    public static final String CONTEST_USER = "user";
    public static final String CONTEST_TITLE = "title";
    public static final String CONTEST_UID = "_id";
    public static final String CONTEST_VISIBILITY = "visibility";
    public static final String CONTEST_ID = "_id";
    public DWMContestListParser(Context context) {
        mContestDao = new DWMContestListDao(context);
    }

    /**
     * Method To parse JSON response and get respective holder objects
     */
    @Override
    public void initialize(StringBuilder response) throws IOException,
            JSONException {
        super.initialize(response);

        // A body that is the text "null" skips all parsing and leaves both results as they were.
        if (response.toString() != null
                && !response.toString().equals("null")) {

            DWMUtils.Log("UGC", "--  contest parser --- " + response.toString());
            JSONObject jsonRespose = new JSONObject(response.toString());
            JSONObject jData;

            if (jsonRespose.has("data") && !jsonRespose.isNull("data")) {

                // Here "data" must be a JSON array; an object throws JSONException before the DAO
                // is touched.
                JSONArray jContestList = jsonRespose.getJSONArray("data");
                mContestList = new ArrayList<DWMContestHolder>();
                for (int i = 0; i < jContestList.length(); i++) {

                    jData = jContestList.getJSONObject(i);
                    mContestList.add(getContestHolder(jData));

                }

                // The stored contests give way to the new list only once all of it has parsed.
                mContestDao.deleteAll();
                mContestDao.createAll(mContestList);

            } else {

                // Without "data", the whole response object is treated as one contest; it is not
                // saved and the stored list stays.
                mContestHolder = getContestHolder(jsonRespose);

                DWMUtils.Log("UGC", "--  contest parser --- " + mContestHolder);
            }

        }

    }

    /**
     * Copies each present key into a new holder. A "user" value that cannot be read as an object
     * is caught and ignored, so the owner fields stay unset while title, description and dance
     * styles are still read.
     */
    public static final DWMContestHolder getContestHolder(JSONObject jData) throws JSONException {
        DWMContestHolder mContestHolder = new DWMContestHolder();

        if (jData.has(CONTEST_ID)) {
            mContestHolder.setmContestId(jData.getString(CONTEST_ID));
        }

        if (jData.has(CONTEST_CITY)) {
            mContestHolder.setmCity(jData.getString(CONTEST_CITY));
        }
        if (jData.has(CONTEST_THUMBNAIL)) {
            mContestHolder.setmThumbnail(jData.getString(CONTEST_THUMBNAIL));
        }

        if (jData.has(CONTEST_ENDDATE)) {
            mContestHolder.setmEndDate(jData.getString(CONTEST_ENDDATE));
        }
        if (jData.has(CONTEST_STARTDATE)) {
            mContestHolder.setmStartDate(jData.getString(CONTEST_STARTDATE));
        }

        if (jData.has(CONTEST_USER)) {

            try {
                JSONObject jUserData = jData.getJSONObject(CONTEST_USER);
                if (jUserData != null) {
                    if (jUserData.has(CONTEST_UID)) {
                        mContestHolder.setmUid(jUserData.getString(CONTEST_UID));
                    }

                    if (jUserData.has(CONTEST_FNM)) {
                        mContestHolder.setmFnm(jUserData.getString(CONTEST_FNM));
                    }

                    if (jUserData.has(CONTEST_LNM)) {
                        mContestHolder.setmLastNm(jUserData.getString(CONTEST_LNM));
                    }
                    if (jUserData.has(CONTEST_VISIBILITY)) {
                        mContestHolder.setmVisibility(jUserData.getString(CONTEST_VISIBILITY));
                    }
                }
            } catch (Exception e) {
            }
        }

        if (jData.has(CONTEST_TITLE)) {
            mContestHolder.setmTitle(jData.getString(CONTEST_TITLE));
        }
        if (jData.has("description") && !jData.isNull("description")) {
            mContestHolder.setDescription(jData.getString("description"));
        }
        // Dance styles are kept as a list of strings, one per array element, rather than joined
        // into one string.
        if (jData.has("danceStyle") && !jData.isNull("danceStyle")) {

            JSONArray jDanceStyleArray = jData.getJSONArray("danceStyle");
            List<String> danceStyleList = new ArrayList<String>();
            for (int i = 0; i < jDanceStyleArray.length(); i++) {

                danceStyleList.add(jDanceStyleArray.getString(i));
            }

            mContestHolder.setDanceStyleTv(danceStyleList);
        }
        return mContestHolder;

    }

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

        // A position outside 0..size-1 throws IndexOutOfBoundsException.
        return mContestList.get(position);
    }

    @Override
    public ArrayList<? extends DWMBaseHolder> getDataList() {

        return mContestList;
    }

    @Override
    public DWMBaseHolder getDataHolder() {

        // Set only by a response without "data"; it is null until then.
        return mContestHolder;
    }

}
