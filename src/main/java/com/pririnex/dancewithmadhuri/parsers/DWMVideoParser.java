/*
 * Pulls a single video URL from a response's data object and exposes it through getVideoUrl; the
 * holder and list accessors return null because no holder is built.
 */
package com.pririnex.dancewithmadhuri.parsers;

import com.pririnex.dancewithmadhuri.holders.DWMBaseHolder;
import com.pririnex.dancewithmadhuri.utils.MLog;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class DWMVideoParser extends DWMBaseParser {
	public static final String KEY_URL = "url";
	public static final String KEY_DATA = "data";
	/**
	 * Null until a response whose data object contains url is parsed; a later response without one
	 * keeps the old value.
	 */
	String mVideoUrl;

	@Override
	public void initialize(StringBuilder aJson) throws IOException,
			JSONException {
		super.initialize(aJson);
		// Logs the whole raw response text before parsing it.
		MLog.log("json document:::::::::::::" + aJson.toString());
		JSONObject lJsonDoc = new JSONObject(aJson.toString());

		// data must be present and non-null; if it is not an object, getJSONObject throws
		// JSONException.
		if (lJsonDoc.has(KEY_DATA) && !lJsonDoc.isNull(KEY_DATA)) {
			JSONObject object = lJsonDoc.getJSONObject(KEY_DATA);

			if (object.has(KEY_URL)) {
				mVideoUrl = object.getString(KEY_URL);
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
	public DWMBaseHolder getDataHolderAt(int iIndex) {
		return null;
	}

	@Override
	public DWMBaseHolder getDataHolder() {
		return null;
	}

	@Override
	public ArrayList<? extends DWMBaseHolder> getDataList() {
		return null;
	}

	/**
	 * Returns the URL from the most recent response that carried one, or null.
	 */
	public String getVideoUrl() {
		return mVideoUrl;
	}

}
