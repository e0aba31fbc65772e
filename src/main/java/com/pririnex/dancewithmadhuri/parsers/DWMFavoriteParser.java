/*
 * Parses a mixed list of favourites. Each item is wrapped in a DWMFavoriteHolder that records its
 * "type" and holds the inner item built by the matching static helper of another parser. Events,
 * contests and jobs are read from a nested object named after their type. Every other item,
 * including one whose nested object is missing, is read from the entry itself as a video or photo
 * with the FAVORITE list type. Entries without "type", or whose helper returns null, are left out.
 */
package com.pririnex.dancewithmadhuri.parsers;

import com.pririnex.dancewithmadhuri.holders.DWMBaseHolder;
import com.pririnex.dancewithmadhuri.holders.DWMFavoriteHolder;
import com.pririnex.dancewithmadhuri.utils.DWMConstants;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DWMFavoriteParser extends DWMBaseParser {

	/**
	 * Stays null when "data" is missing or empty; the count and position accessors treat that as
	 * an empty list.
	 */
	List<DWMFavoriteHolder> mFavoriteHolderList = null;

	@Override
	public void initialize(StringBuilder response) throws IOException, JSONException {
		super.initialize(response);
		JSONObject json = new JSONObject(response.toString());
		JSONArray data = null;
		// A "data" value that is present but null makes getJSONArray throw, which ends initialize.
		if (json.has("data")) {
			data = json.getJSONArray("data");
		}

		if (data != null && data.length() != 0) {
			mFavoriteHolderList = new ArrayList<DWMFavoriteHolder>();
			for (int i = 0; i < data.length(); i++) {
				JSONObject object = data.getJSONObject(i);
				if (object.has("type")) {
					DWMBaseHolder baseHolder = null;
					DWMFavoriteHolder favHolder = new DWMFavoriteHolder();
					String type = object.getString("type");
					favHolder.setmType(type);
					// Type matching ignores case, so "Event" and "EVENT" both take this branch.
					if (type.equalsIgnoreCase("event") && object.has("event")) {
						baseHolder = DWMEventListParser.getEventHolder(object.getJSONObject("event"));
					} else if (type.equalsIgnoreCase("contest") && object.has("contest")) {
						baseHolder = DWMContestListParser.getContestHolder(object.getJSONObject("contest"));
					} else if (type.equalsIgnoreCase("job") && object.has("job")) {
						baseHolder = DWMJobListParser.getJobHolder(object.getJSONObject("job"));
					} else {
						baseHolder = DWMFavoriteVideoPhotoParser.getFavoriteVideoPhotHolder(object,
								DWMConstants.FAVORITE);
					}
                    if (baseHolder != null){
					favHolder.setmHolder(baseHolder);
					mFavoriteHolderList.add(favHolder);
                    }
				}
			}
		}
	}

	@Override
	public int getModelsCount() {
		return mFavoriteHolderList == null ? 0 : mFavoriteHolderList.size();
	}

	@Override
	public DWMBaseHolder getDataHolderAt(int position) {
		return mFavoriteHolderList == null ? null : mFavoriteHolderList.get(position);
	}

	@Override
	public DWMBaseHolder getDataHolder() {
		return null;
	}

	@Override
	public List<? extends DWMBaseHolder> getDataList() {
		return mFavoriteHolderList;
	}
}
