/*
 * Builds DWMObjectiveHolder entries from three parallel arrays, title, target and current, inside
 * a response's "data" object. Entries at the same index in each array describe one objective, and
 * the title array's length sets how many holders are made. The list is read through getDataList or
 * by position through getDataHolderAt.
 */
package com.pririnex.dancewithmadhuri.parsers;

import com.pririnex.dancewithmadhuri.holders.DWMBaseHolder;
import com.pririnex.dancewithmadhuri.holders.DWMObjectiveHolder;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * User - Objective Parser
 *
 */
public class DWMObjectiveListParser extends DWMBaseParser {

	//KEYS
	public static final String KEY_TITLE	= "title"; //$NON-NLS-1$
	public static final String KEY_TARGET	= "target"; //$NON-NLS-1$
	public static final String KEY_CURRENT	= "current"; //$NON-NLS-1$

    /**
     * Created only when the response has a "data" object; it is left empty if "data" has no title
     * array.
     */
    ArrayList<DWMObjectiveHolder> mObjectiveList;

    @Override
	public void initialize(StringBuilder content) throws IOException, JSONException {

        if (content.toString() != null && !content.toString().equals("null")) {
            super.initialize(content);

            JSONObject job = new JSONObject(content.toString());

            if (job.has("data")) {
                JSONObject jdata = job.getJSONObject("data");

                mObjectiveList = new ArrayList<DWMObjectiveHolder>();

                // The title key alone decides whether parsing runs; once it is present, target and
                // current must also exist or getJSONArray throws.
                if (jdata.has(KEY_TITLE)) {

                    JSONArray title = jdata.getJSONArray(KEY_TITLE);
                    JSONArray target = jdata.getJSONArray(KEY_TARGET);
                    JSONArray current = jdata.getJSONArray(KEY_CURRENT);

                    // For example, title ["A","B"], target [5,10] and current [2,7] give two
                    // holders: (A, 5, 2) and (B, 10, 7). A target or current array shorter than
                    // title makes get(i) throw JSONException.
                    for (int i = 0; i < title.length(); i++) {
                        DWMObjectiveHolder mObjectiveHolder = new DWMObjectiveHolder();

                        if(target.get(i) != null)
                            mObjectiveHolder.setObjectiveTargetCount(target.getInt(i));
                        if (current != null && current.get(i) != null)
                            mObjectiveHolder.setObjectiveCurrentCount(current.getInt(i));
                        if (title != null && title.get(i) != null)
                            mObjectiveHolder.setObjectiveTitle(title.getString(i));

                        mObjectiveList.add(mObjectiveHolder);
                    }
                }
            }
        }
	}

	@Override
	public int getModelsCount() {
		// mCount comes from the base parser and is not assigned in this class.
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
		// Requires initialize to have created the list and position to be between 0 and size-1.
		return mObjectiveList.get(position);
	}

	@Override
	public ArrayList<? extends DWMBaseHolder> getDataList() {
		return mObjectiveList;
	}
}
