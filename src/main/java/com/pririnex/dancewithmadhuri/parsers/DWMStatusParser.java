/*
 * Handles responses that carry only a status: initialize passes the text to the base parser and
 * logs the raw body under the tag GMM, while the model accessors here return 0 or null because no
 * models are parsed.
 */
package com.pririnex.dancewithmadhuri.parsers;

import com.pririnex.dancewithmadhuri.holders.DWMBaseHolder;
import com.pririnex.dancewithmadhuri.utils.DWMUtils;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;

public class DWMStatusParser extends DWMBaseParser {
	@Override
	public void initialize(StringBuilder apiResponse) throws IOException, JSONException {
		super.initialize(apiResponse);

		DWMUtils.Log("GMM", " Res :" + apiResponse.toString());
	}

	@Override
	public int getModelsCount() {
		// Not Applicable
		return 0;
	}

	@Override
	public DWMBaseHolder getDataHolder() {
		// Not Applicable
		return null;
	}

	@Override
	public DWMBaseHolder getDataHolderAt(int index) {
		// Not Applicable
		return null;
	}

	@Override
	public List<? extends DWMBaseHolder> getDataList() {
		// Not Applicable
		return null;
	}

}
