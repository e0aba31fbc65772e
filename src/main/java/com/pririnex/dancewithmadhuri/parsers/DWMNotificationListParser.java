/*
 * Builds a list of DWMNotificationHolder objects from the "notifications" array inside a
 * response's "data" object. Each array element becomes one holder, and keys missing from an
 * element leave that holder's field unset. Only getDataList exposes the result; the count and
 * single-holder accessors return 0 or null.
 */
package com.pririnex.dancewithmadhuri.parsers;

import com.pririnex.dancewithmadhuri.dao.DWMPerformanceDao;
import com.pririnex.dancewithmadhuri.holders.DWMBaseHolder;
import com.pririnex.dancewithmadhuri.holders.DWMNotificationHolder;
import com.pririnex.dancewithmadhuri.holders.DWMPerformanceHolder;
import com.pririnex.dancewithmadhuri.utils.DWMUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parser for Notification List
 *
 */
public class DWMNotificationListParser extends DWMBaseParser {

	public static final String NTFN_KEY = "notifications"; //$NON-NLS-1$
	public static final String NTFN_ID = "_id"; //$NON-NLS-1$
	public static final String NTFN_JOB = "job"; //$NON-NLS-1$
	public static final String NTFN_CONTENT_TYPE = "contentType"; //$NON-NLS-1$
	public static final String NTFN_MESSAGE = "message"; //$NON-NLS-1$
	public static final String NTFN_NOTIFIER = "notifier"; //$NON-NLS-1$
	public static final String NTFN_USER= "user"; //$NON-NLS-1$
	public static final String NTFN_CREATEDTIMESTAMP = "createdTimestamp"; //$NON-NLS-1$
	public static final String NTFN_IMAGE = "image"; //$NON-NLS-1$

	/**
	 * Null until a response with a "data" object has been parsed; a new list replaces the old one
	 * on each such call.
	 */
	ArrayList<DWMNotificationHolder> mNotificationList = null;

	private DWMPerformanceDao mPerformanceDao = null;
	DWMPerformanceHolder mPerformanceHolder = null;
	boolean mIsLoggedInUser;

	@Override
	public void initialize(StringBuilder content) throws IOException, JSONException {

		if(content.toString() != null && !content.toString().equals("null")){
			super.initialize(content);

			// Unlike the details parser, this one parses without checking the status error code.
			JSONObject jobj = new JSONObject(content.toString());
			if(jobj.has("data")){
				DWMUtils.Log("Debug", "data "); //$NON-NLS-1$
				JSONObject dataJson = jobj.getJSONObject("data");

				// getJSONArray throws JSONException when "data" has no "notifications" array, so
				// such a response ends the call without creating a list.
				JSONArray	notifications		    = dataJson.getJSONArray(NTFN_KEY);

				mNotificationList = new ArrayList <>();
				for(int j=0; j < notifications.length(); j++){
					DWMNotificationHolder holder = new DWMNotificationHolder();
					JSONObject json = notifications.getJSONObject(j);
					if(json.has(NTFN_ID))
						holder.setId(json.getString(NTFN_ID));
					if(json.has(NTFN_JOB))
						holder.setJob(json.getString(NTFN_JOB));
					if(json.has(NTFN_CONTENT_TYPE))
						holder.setContentType(json.getString(NTFN_CONTENT_TYPE));
					if(json.has(NTFN_MESSAGE))
						holder.setMessage(json.getString(NTFN_MESSAGE));
					if(json.has(NTFN_NOTIFIER))
						holder.setNotifier(json.getString(NTFN_NOTIFIER));
					if(json.has(NTFN_USER))
						holder.setUser(json.getString(NTFN_USER));
					if(json.has(NTFN_CREATEDTIMESTAMP))
						holder.setCreatedTimestamp(json.getString(NTFN_CREATEDTIMESTAMP));
					if(json.has(NTFN_IMAGE))
						holder.setImage(json.getString(NTFN_IMAGE));

					// Every element is added, even one with none of the known keys, so the list
					// keeps the same order and length as the JSON array.
					mNotificationList.add(holder);
				}
			}
		}
	}

	/**
	 * Always 0 here; callers that need the number of notifications should use the size of
	 * getDataList.
	 */
	@Override
	public int getModelsCount() {
		return 0;
	}

	@Override
	public List<? extends DWMBaseHolder> getDataList() {
		return mNotificationList;
	}

	@Override
	public DWMBaseHolder getDataHolder() {
		return null;
	}

	@Override
	public DWMBaseHolder getDataHolderAt(int position) {
		return null;
	}

}
