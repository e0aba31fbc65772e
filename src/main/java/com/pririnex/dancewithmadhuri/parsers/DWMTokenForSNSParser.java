/*
 * Reads only the "_id" inside a "data" object into the id field and builds no holders, so the
 * count is 0 and every holder accessor returns null.
 */
package com.pririnex.dancewithmadhuri.parsers;

import android.util.Log;

import com.pririnex.dancewithmadhuri.holders.DWMBaseHolder;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DWMTokenForSNSParser extends DWMBaseParser {

    /**
     * Stays null when "data" is absent, JSON null, or lacks "_id".
     */
    String id;

    @Override
    public void initialize(StringBuilder builder) throws IOException, JSONException {
        super.initialize(builder);
        // There is no guard for a body of "null"; a non-object body throws JSONException.
        JSONObject obj = new JSONObject(builder.toString());
        if (obj.has("data")) {
            // getJSONObject throws on a JSON null value, so that case is skipped here.
            if (!obj.isNull("data")) {
                JSONObject dObj = obj.getJSONObject("data");
                if (dObj.has("_id"))
                    id = dObj.getString("_id");
                Log.d("type", String.valueOf(id));
            }

        }
    }

    @Override
    public int getModelsCount() {
        // Fixed at 0 because no holders are produced.
        return 0;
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
        return null;
    }

    @Override
    public List<? extends DWMBaseHolder> getDataList() {
        return null;
    }

    @Override
    public DWMBaseHolder getDataHolder() {
        return null;
    }
}
