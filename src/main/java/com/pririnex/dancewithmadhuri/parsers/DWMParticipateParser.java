/*
 * Reads the event id and user id from an event-participation response's "data" object into two
 * string fields. It has no holders to expose, so all three holder accessors return null.
 */
package com.pririnex.dancewithmadhuri.parsers;

import com.pririnex.dancewithmadhuri.holders.DWMBaseHolder;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parser for event participation
 *
 */
public class DWMParticipateParser extends DWMBaseParser {

    //PARTICIPATION keys
	public static final String EVENT_ID = "event"; //$NON-NLS-1$
	public static final String USER_ID = "user"; //$NON-NLS-1$

	String mEventId;
	String mUser;
    
	@Override
	public void initialize(StringBuilder content) throws IOException, JSONException {

        // Unlike the other parsers here, there is no check for the text "null"; the content must
        // be a JSON object, or the JSONObject constructor throws.
        super.initialize(content);
        JSONObject jobj = new JSONObject(content.toString());
        // isNull guards against "data": null, which would otherwise make getJSONObject throw.
        if (jobj.has("data") && !jobj.isNull("data")) {
            JSONObject data = jobj.getJSONObject("data");
            if(data.has(EVENT_ID) ) {
                mEventId = data.getString(EVENT_ID);
            }
            if(data.has(USER_ID) ) {
                mUser = data.getString(USER_ID);
            }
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
		return null;
	}

	@Override
	public DWMBaseHolder getDataHolderAt(int position) {
		return null;
	}

	@Override
	public ArrayList<? extends DWMBaseHolder> getDataList() {
		return null;
	}
}
