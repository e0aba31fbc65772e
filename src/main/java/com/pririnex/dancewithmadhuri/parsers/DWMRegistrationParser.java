/*
 * Handles a registration response: initialize passes the text to the base parser and logs it,
 * without building any holder. The status message, error code and count come from the base
 * parser's mStatus and mCount fields. The holder and list accessors all return null.
 */
package com.pririnex.dancewithmadhuri.parsers;

import com.pririnex.dancewithmadhuri.holders.DWMBaseHolder;
import com.pririnex.dancewithmadhuri.utils.DWMUtils;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;

public class DWMRegistrationParser extends DWMBaseParser {
	public DWMRegistrationParser() {
	}

	@Override
	public void initialize(StringBuilder s) throws IOException, JSONException {
		super.initialize(s);
		// Logs the complete raw response text after base parsing.
		DWMUtils.Log(s.toString());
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
	public DWMBaseHolder getDataHolderAt(int pos) {
		return null;
	}

	@Override
	public List<? extends DWMBaseHolder> getDataList() {
		return null;
	}
}
