/*
 * Reads the server's reply to a video upload as a JSON object and keeps only data.performanceType
 * in the type field, logging it. The status message and error code come from the inherited
 * mStatus. Every holder and list accessor returns null, and the model count is always 0.
 */
package com.pririnex.dancewithmadhuri.parsers;

import android.util.Log;

import com.pririnex.dancewithmadhuri.holders.DWMBaseHolder;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DWMUploadVideoParser extends DWMBaseParser {

    /**
     * Stays null when "data" is absent, is JSON null or has no performanceType. It is not cleared
     * between initialize calls, so a second call without the key keeps the earlier value.
     */
    String type;

    @Override
    public void initialize (StringBuilder aParsableContent) throws IOException, JSONException {
        super.initialize(aParsableContent);
        JSONObject jsonObject_ = new JSONObject(aParsableContent.toString());
        if (jsonObject_.has("data")) {
            if (!jsonObject_.isNull("data")) {
                // getJSONObject throws JSONException if "data" holds an array or a plain value,
                // and that exception ends initialize.
                JSONObject dataObjJSONArr = jsonObject_.getJSONObject("data");
                if (dataObjJSONArr.has("performanceType")){
                    type =  dataObjJSONArr.getString("performanceType");
                }
                // Log rejects a null message, so the type is passed through String.valueOf
                Log.d("type", String.valueOf(type));
            }
        }
    }

    @Override
    public DWMBaseHolder getDataHolderAt(int aIndex) {
        return null;
    }

    @Override
    public List<? extends DWMBaseHolder> getDataList() {
        return null;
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
        return null;
    }

    @Override
    public int getModelsCount() {
        return 0;
    }
}
