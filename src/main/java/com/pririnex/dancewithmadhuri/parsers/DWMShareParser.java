/*
 * Parses a share response, turning the "data" value into a single share holder. The holder stays
 * null until initialize sees a non-null "data". getDataHolder and getDataHolderAt both return that
 * same holder, and the status and count come from the base parser's fields.
 */
package com.pririnex.dancewithmadhuri.parsers;

import com.pririnex.dancewithmadhuri.holders.DWMBaseHolder;
import com.pririnex.dancewithmadhuri.holders.DWMShareHolder;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class DWMShareParser extends DWMBaseParser {

	DWMShareHolder mShareHolder;

	@Override
	public void initialize(StringBuilder s) throws IOException, JSONException {
		super.initialize(s);

		JSONObject mainJson = new JSONObject(s.toString());

		if(mainJson.has("data") && !mainJson.isNull("data")) {
			mShareHolder = new DWMShareHolder();
			// getString converts a non-string "data" value to its text form, so the content is
			// always set as a string.
			mShareHolder.setContent(mainJson.getString("data"));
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
	public DWMBaseHolder getDataHolderAt(int pos) {
		// pos is ignored, so every index returns the single share holder.
		return mShareHolder;
	}
	
	@Override
	public DWMBaseHolder getDataHolder() {
		return mShareHolder;
	}

	@Override
	public ArrayList<? extends DWMBaseHolder> getDataList() {
		return null;
	}

}
