/*
 * Refreshes the like count, view count, liked flag and favorited flag of a story holder supplied
 * by the caller. It copies them from the response's "data" object. It creates no new model:
 * initialize changes the given holder in place, and getDataHolder returns that same instance.
 */
package com.pririnex.dancewithmadhuri.parsers;

import com.pririnex.dancewithmadhuri.holders.DWMBaseHolder;
import com.pririnex.dancewithmadhuri.holders.DWMBaseStoryHolder;
import com.pririnex.dancewithmadhuri.utils.DWMUtils;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class DWMLikeParser extends DWMBaseParser {

    public static final String LIKE_COUNT = "likeCount";
    public static final String VIEW_COUNT = "viewCount";
    public static final String IS_LIKED   = "liked";
    public static final String IS_FAVORITED = "favorited";

    /**
     * Shared with the caller, which sees the updates without calling getDataHolder.
     */
    DWMBaseStoryHolder mBaseHolder = null;
    int mReqType;

    public DWMLikeParser(DWMBaseStoryHolder story) {

        this.mBaseHolder = story;
    }


    @Override
    public void initialize(StringBuilder json) throws IOException, JSONException {
        super.initialize(json);

        DWMUtils.Log("onapistatus","response : " + json.toString());

        JSONObject object = new JSONObject(json.toString());

        // When "data" is absent or JSON null the holder is left exactly as it was.
        if (object.has("data") && !object.isNull("data")) {

            JSONObject infoObj = object.getJSONObject("data");

            // Fields are applied one by one. If getInt or getBoolean throws on a later key, the
            // earlier updates stay on the holder.
            if (infoObj.has(LIKE_COUNT))
                mBaseHolder.setmLikeCount(infoObj.getInt(LIKE_COUNT));

            if (infoObj.has(VIEW_COUNT))
                mBaseHolder.setmViewCount(infoObj.getInt(VIEW_COUNT));

            if (infoObj.has(IS_LIKED))
                mBaseHolder.setMbIsLiked(infoObj.getBoolean(IS_LIKED));

            if (infoObj.has(IS_FAVORITED))
                mBaseHolder.setMbIsFavorite(infoObj.getBoolean(IS_FAVORITED));

        }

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
    public DWMBaseHolder getDataHolder() {
        // Returns the constructor's holder, with whatever initialize managed to update.
        return mBaseHolder;
    }

    @Override
    public DWMBaseHolder getDataHolderAt(int pos) {
        return null;
    }

    @Override
    public ArrayList<? extends DWMBaseHolder> getDataList() {
        return null;
    }
}
