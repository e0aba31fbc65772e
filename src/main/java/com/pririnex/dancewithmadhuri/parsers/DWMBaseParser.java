package com.pririnex.dancewithmadhuri.parsers;

import android.util.Log;

import com.pririnex.dancewithmadhuri.DWMSalsaApplication;
import com.pririnex.dancewithmadhuri.holders.DWMBaseHolder;
import com.pririnex.dancewithmadhuri.holders.DWMRequestHolder;
import com.pririnex.dancewithmadhuri.utils.DWMPrefUtils;
import com.pririnex.dancewithmadhuri.utils.DWMUtils;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base class for all the parsers
 */
public abstract class DWMBaseParser {

	/**
	 * Key data
	 */
	protected final String KEY_DATA = "data";
	
	/**
	 * Status code constant for success
	 */
	public static final int STATUS_CODE_SUCESS = 0;
	
	/**
	 * Status code for no network
	 */
	public static final int STATUS_NONETWORK = 1;
	
	/**
	 * Status code for encoding failure
	 */
	public static final int STATUS_ERR_ENCODING = 0;
	
	/**
	 * Holds the errors occurred if any
	 */
	DWMRequestHolder mStatus;

	public static final String KEY_STATUS_ERROR = "code";
	public static final String KEY_STATUS_ERROR_MESSAGE = "debugMessage";
	public static final String KEY_META = "meta";

	/**
	 * Models count
	 */
	int mCount;

	public DWMBaseParser() {
		mStatus = new DWMRequestHolder();

	}

	/**
	 * Gets the response as a JSON string and converts it into the respective data models.
	 * 
	 * @param jsonData
	 *            The JSON data that has to be parsed.
	 * @throws IOException
	 *             IO erros if occurs.
	 *
	 */
	public void initialize(StringBuilder jsonData) throws IOException, JSONException {

		try {

			// StringBuilder.toString never returns null, so only the literal text "null" stops
			// parsing here.
			if(jsonData.toString() == null || jsonData.toString().equals("null") ){
				Log.d("response","null");
				return;
			}
			Log.d("response",jsonData.toString() );

			DWMUtils.Log("RES " + jsonData.toString());

			Log.e("Resp string ", jsonData.toString());

			JSONObject jsonObj = new JSONObject(jsonData.toString());

			// The top-level "code" is only logged; the status code is taken from "meta" alone.
			if(jsonObj.has(KEY_STATUS_ERROR)) {
				
				Log.d("objstatus",String.valueOf(jsonObj.getInt(KEY_STATUS_ERROR)));
			}
			
			if(jsonObj.has(KEY_META)) {
				
				JSONObject metaObj = jsonObj.getJSONObject(KEY_META);
				
				if(metaObj.has(KEY_STATUS_ERROR)) {
					
					// Without "meta.code" the code stays at whatever DWMRequestHolder starts with,
					// which subclasses compare against STATUS_CODE_SUCESS.
					setStatusCode(metaObj.getInt(KEY_STATUS_ERROR));
				}
				
				if(metaObj.has(KEY_STATUS_ERROR)){
					Log.d("status_in_baseparser",String.valueOf(metaObj.getInt(KEY_STATUS_ERROR)));
				}
				
				if(metaObj.has(KEY_STATUS_ERROR_MESSAGE)) {
					
					setStatusMessage(metaObj.getString(KEY_STATUS_ERROR_MESSAGE));
				}
				if (metaObj.has("currentDate")) {
					// Stores the server's date string in preferences under "current_date" on every
					// response that carries it.
					DWMPrefUtils.getInstance(DWMSalsaApplication.getContext()).editPrefString("current_date", metaObj.getString("currentDate"));
				}
			}

		} catch (Exception e) {

			// Any parse failure is swallowed, so subclasses still run their own parsing of the
			// same text and may throw there.
			e.printStackTrace();
		} 
	}
	
	/**
	 * Gets the error status code
	 * @return Error code
	 */
	public int getStatusErrorCode() {

		return mStatus.getError();
	}

	/**
	 * Returns the error status message.
	 * @return Status message
	 */
	public String getStatusMessage() {
		
		// mStatus is set in the constructor, so this branch is reached only if a subclass clears
		// it.
		if(mStatus == null)
			return "success";

		return mStatus.getStatusMsg();
	}

	/**
	 * Sets the error code.
	 * @param sCode
	 */
	public void setStatusCode(int sCode) {
		mStatus.setError(sCode);
	}

	/**
	 * Sets the status message
	 * @param sMsg
	 */
	public void setStatusMessage(String sMsg) {
		mStatus.setStatusMsg(sMsg);
	}

	/**
	 * Returns the entire list obtained after parsing
	 * @return List of data models
	 */
	public abstract List<? extends DWMBaseHolder> getDataList();

	/**
	 * Gets the data holder model
	 * 
	 * @return Data holder
	 */
	public abstract DWMBaseHolder getDataHolder();

	/**
	 * Gets the data holder model at the specified position.
	 * @param position Position in the list
	 * @return Data holder model
	 */
	public abstract DWMBaseHolder getDataHolderAt(int position);

	/**
	 * Returns the count after parsing complete
	 * @return The models count
	 */
	public abstract int getModelsCount();

}
