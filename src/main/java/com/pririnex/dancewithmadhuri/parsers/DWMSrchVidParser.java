/*
 * Builds a list of DWMBaseVideoHolder objects from a video search response, using the same flow as
 * the other search parsers. It returns early on a literal null body and otherwise lets the base
 * parser read the response. It then picks the array from "data" or "data.videos" and maps each
 * entry with getVideoHolder. mVideoList feeds getDataList and getDataHolderAt, so initialize must
 * have built it before those are called.
 */
package com.pririnex.dancewithmadhuri.parsers;

import com.pririnex.dancewithmadhuri.holders.DWMBaseHolder;
import com.pririnex.dancewithmadhuri.holders.DWMBaseVideoHolder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DWMSrchVidParser extends DWMBaseParser {
	public static final String DATA = "data";
	public static final String VID_DESCRIPTION = "description";
	public static final String VID_ID = "_id";
	public static final String VID_DURATION = "duration";
	public static final String VID_LIKE_COUNT = "likeCount";
	public static final String VID_ORIGIN = "origin";
	public static final String VID_THUMBNAIL = "thumbnail";
	public static final String VID_TITLE = "title";
	public static final String VID_VIEW_COUNT = "viewCount";

	ArrayList<DWMBaseVideoHolder> mVideoList;

	@Override
	public void initialize(StringBuilder apiResponse) throws IOException, JSONException {
		// Text exactly equal to null ends here, skipping both super.initialize and list creation.
		if(apiResponse.toString() != null && apiResponse.toString().equals("null"))
		{
			return;
		}

		super.initialize(apiResponse);

		JSONObject masterObj = new JSONObject(apiResponse.toString());

		// Get the array if data is found
		if (masterObj.has(DATA)) {
			JSONArray videoDataArray = null;

			// A "data" object without "videos", or a "data" value of another type, gives an empty
			// list rather than null.
			if (masterObj.get(DATA) instanceof JSONArray) {
				videoDataArray = masterObj.getJSONArray(DATA);
			} else if (masterObj.get(DATA) instanceof JSONObject) {
				if (masterObj.getJSONObject(DATA).has("videos"))
					videoDataArray = masterObj.getJSONObject(DATA).getJSONArray("videos");
			}

			mVideoList = new ArrayList<DWMBaseVideoHolder>();

			if (videoDataArray != null) {

				for (int iCount = 0; iCount < videoDataArray.length(); iCount++) {
					JSONObject dataObj = videoDataArray.getJSONObject(iCount);
					// Add data to holder and add holder to list
					mVideoList.add(getVideoHolder(dataObj));
				}
			}
		}
	}

	/**
	 * Duration is kept as a string while like and view counts go through getInt, so a count that
	 * can't be read as a number throws JSONException and stops the whole parse.
	 */
	private DWMBaseVideoHolder getVideoHolder(JSONObject obj) throws IOException, JSONException {
		 DWMBaseVideoHolder holder = new DWMBaseVideoHolder();

		if (obj.has(VID_ID))
			holder.setmVideoId(obj.getString(VID_ID));

		if (obj.has(VID_DESCRIPTION))
			holder.setmVideoDescp(obj.getString(VID_DESCRIPTION));

		if (obj.has(VID_DURATION))
			holder.setmVideoDuration(obj.getString(VID_DURATION));

		if (obj.has(VID_LIKE_COUNT))
			holder.setmLikeCount(obj.getInt(VID_LIKE_COUNT));

		if (obj.has(VID_ORIGIN))
			holder.setmVideoOrigin(obj.getString(VID_ORIGIN));

		if (obj.has(VID_THUMBNAIL))
			holder.setmVideoThumb(obj.getString(VID_THUMBNAIL));

		if (obj.has(VID_TITLE))
			holder.setmTitle(obj.getString(VID_TITLE));

		if (obj.has(VID_VIEW_COUNT))
			holder.setmViewCount(obj.getInt(VID_VIEW_COUNT));

		return holder;
	}

	@Override
	public int getModelsCount() {
		// Count comes from the base parser, not mVideoList.size().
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

		// Not Applicable in this Parser
		return null;
	}

	@Override
	public DWMBaseHolder getDataHolderAt(int index) {
		// Throws IndexOutOfBoundsException for an index outside the parsed list, and
		// NullPointerException if no list was built.
		return mVideoList.get(index);
	}

	@Override
	public List<? extends DWMBaseHolder> getDataList() {
		return mVideoList;
	}

}
