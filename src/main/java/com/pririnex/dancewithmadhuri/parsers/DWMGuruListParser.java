/*
 * Parses guru responses in two forms. When the reply has "data", it must be an array: each element
 * becomes a DWMGuruHolder, and the whole list is saved through DWMGuruDao.createOrUpdateAll.
 * Without "data", the top-level object itself is read as one guru into mGuruHolder and is not
 * saved. The DAO is built once from the Context passed to the constructor.
 */
package com.pririnex.dancewithmadhuri.parsers;

import android.content.Context;
import android.util.Log;

import com.pririnex.dancewithmadhuri.dao.DWMGuruDao;
import com.pririnex.dancewithmadhuri.holders.DWMBaseHolder;
import com.pririnex.dancewithmadhuri.holders.DWMGuruHolder;
import com.pririnex.dancewithmadhuri.utils.DWMUtils;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DWMGuruListParser extends DWMBaseParser {

    ArrayList<DWMGuruHolder> mGuruList;
    DWMGuruHolder mGuruHolder = null;
    DWMGuruDao mGuruDao;

    public static final String GURU_DATA = "data";
    public static final String GURU_ID = "_id";
    public static final String GURU_WIKI = "wiki";
    public static final String GURU_DANCE_STYLE = "danceStyle";
    public static final String GURU_IMG_FORE = "foregroundImage";
    public static final String GURU_IMG_BACK = "backgroundImage";
    public static final String GURU_NAME = "name";
    public static final String GURU = "guru";

    public DWMGuruListParser(Context context){
        mGuruDao = new DWMGuruDao(context);
    }

    @Override
    public void initialize(StringBuilder objBuffer) throws IOException,
            JSONException {
        // A literal "null" body returns before super.initialize, leaving status, list and holder
        // unset.
        if(objBuffer.toString()==null||objBuffer.toString().equals("null")){
            return;
        }
        super.initialize(objBuffer);

        JSONObject jObject = new JSONObject(objBuffer.toString());
        if (jObject.has(GURU_DATA)) {
            // getJSONArray throws if "data" is an object, so initialize fails rather than falling
            // back to the single form.
            JSONArray jArray = jObject.getJSONArray(GURU_DATA);
            mGuruList = new ArrayList<DWMGuruHolder>();
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject jObjectChild = jArray.getJSONObject(i);
                mGuruList.add(getGuruHolder(jObjectChild));
            }
            // Saved only after every element parsed; an empty array still calls createOrUpdateAll
            // with an empty list.
            mGuruDao.createOrUpdateAll(mGuruList);
        } else {
            // The single-guru form is kept in memory only; it never reaches the DAO.
            mGuruHolder = getGuruHolder(jObject);
            DWMUtils.Log("GURU", " parse guru "+mGuruHolder.toString());
        }
    }

    /**
     * Every key is optional; missing ones leave the holder's defaults, and a value that cannot be
     * read as a string throws out of initialize.
     */
    private DWMGuruHolder getGuruHolder(JSONObject jObject)
            throws IOException, JSONException {

        DWMGuruHolder holder = new DWMGuruHolder();
        if (jObject.has(GURU_ID)) {
            holder.setmGuruId(jObject.getString(GURU_ID));
        }

        if (jObject.has(GURU_DANCE_STYLE)) {
            holder.setmDanceStyle(jObject.getString(GURU_DANCE_STYLE));
        }

        if (jObject.has(GURU_WIKI)) {
            holder.setmWikiPath(jObject.getString(GURU_WIKI));
            Log.d("wiki",String.valueOf(jObject.getString(GURU_WIKI)));
        }

        if (jObject.has(GURU_IMG_FORE)) {
            holder.setmForegroundImg(jObject.getString(GURU_IMG_FORE));
        }

        if (jObject.has(GURU_IMG_BACK)) {
            holder.setmBackgroundImg(jObject.getString(GURU_IMG_BACK));
        }

        if (jObject.has(GURU_NAME)) {
            holder.setmGuruName(jObject.getString(GURU_NAME));
        }

        return holder;
    }

    @Override
    public int getModelsCount() {
        // mCount comes from the base parser and is not set here.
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
        // Null when the reply had no "data" list; a position out of range still throws.
        if(mGuruList == null){
            return null;
        }
        return mGuruList.get(position);
    }

    @Override
    public ArrayList<? extends DWMBaseHolder> getDataList() {
        return mGuruList;
    }

    @Override
    public DWMBaseHolder getDataHolder() {
        return mGuruHolder;
    }

}
