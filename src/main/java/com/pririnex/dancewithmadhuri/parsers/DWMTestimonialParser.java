/*
 * Parses testimonial responses in two shapes: an array under "data" becomes mTestList and is
 * written to DWMTestimonialDao, and a top-level object with a "testimonial" key becomes one
 * holder. getTestimonialHolder maps the same four keys for both shapes. Unlike a full replace,
 * nothing is deleted from the DAO before the write.
 */
package com.pririnex.dancewithmadhuri.parsers;

import android.content.Context;

import com.pririnex.dancewithmadhuri.dao.DWMTestimonialDao;
import com.pririnex.dancewithmadhuri.holders.DWMBaseHolder;
import com.pririnex.dancewithmadhuri.holders.DWMTestimonialHolder;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DWMTestimonialParser extends DWMBaseParser {

    ArrayList<DWMTestimonialHolder> mTestList;
    DWMTestimonialDao mTestDao;
    DWMTestimonialHolder mTestimonialHolder;

    public static final String TEST_ID = "_id";
    public static final String TEST_PROFILE = "profilePic";
    public static final String TEST_UNM = "userName";
    /**
     * Same key as TEST_TESTI; this one chooses the single-object branch, the other reads the text.
     */
    public static final String LES_TESTIMONIAL = "testimonial";
    public static final String TEST_TESTI = "testimonial";
    public static final String TEST_DATA = "data";


    public DWMTestimonialParser(Context context) {

        mTestDao = new DWMTestimonialDao(context);
    }

    @Override
    public void initialize(StringBuilder builder) throws IOException, JSONException {
        // A body of the literal text "null" leaves both mTestList and mTestimonialHolder null.
        if (builder.toString() == null || builder.toString().equals("null"))
            return;
        super.initialize(builder);
        JSONObject obj = new JSONObject(builder.toString());

        if (obj.has(TEST_DATA)) {
            // A "data" value that is not an array throws JSONException here, before anything is
            // stored.
            JSONArray testJsonArr = obj.getJSONArray(TEST_DATA);
            JSONObject testObj;
            mTestList = new ArrayList<DWMTestimonialHolder>();
            for (int i = 0; i < testJsonArr.length(); i++) {
                testObj = testJsonArr.getJSONObject(i);
                mTestList.add(getTestimonialHolder(testObj));

            }
            // Rows already stored and absent from this response are not removed here.
            mTestDao.createOrUpdateAll(mTestList);
        } else if (obj.has(LES_TESTIMONIAL)) {
            // Parsed from the top-level object itself; with neither key present nothing is set.
            mTestimonialHolder = getTestimonialHolder(obj);

        }


    }

    /**
     * Copies each present key; missing keys leave the holder's defaults.
     */
    private DWMTestimonialHolder getTestimonialHolder(JSONObject testObj) throws IOException, JSONException {
        DWMTestimonialHolder testimonial = new DWMTestimonialHolder();

        if (testObj.has(TEST_ID))
            testimonial.setmTestiId(testObj.getString(TEST_ID));
        if (testObj.has(TEST_PROFILE))
            testimonial.setmProfilePis(testObj.getString(TEST_PROFILE));
        if (testObj.has(TEST_UNM))
            testimonial.setmUsrNm(testObj.getString(TEST_UNM));
        if (testObj.has(TEST_TESTI))
            testimonial.setmTestimonial(testObj.getString(TEST_TESTI));
        return testimonial;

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
        // Valid only after the "data" branch, with position inside mTestList.
        return mTestList.get(position);
    }

    @Override
    public ArrayList<? extends DWMBaseHolder> getDataList() {
        return mTestList;
    }

    @Override
    public DWMBaseHolder getDataHolder() {
        // Null unless the single-testimonial branch ran.
        return mTestimonialHolder;
    }
}
