/*
 * Parses the response to a contest submission into one participant holder that carries the
 * submission's id, type, title, counts, profile picture and video fields. There is no list;
 * getDataHolder returns the single holder and the other getters return null or 0.
 */
package com.pririnex.dancewithmadhuri.parsers;

import com.pririnex.dancewithmadhuri.holders.DWMBaseHolder;
import com.pririnex.dancewithmadhuri.holders.DWMContestParticipantHolder;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DWMContestSubmissionParser extends DWMBaseParser {

	public static final String CONTEST_ID = "contest";

	// Holder
	DWMContestParticipantHolder mContestParticipateHolder = null;

	@Override
	public void initialize(StringBuilder response) throws IOException, JSONException {
		super.initialize(response);
		// Text that is not a JSON object throws JSONException before any holder is created.
		JSONObject jSonResponse = new JSONObject(response.toString());

		JSONObject jData = new JSONObject();

		// With no "data" key jData stays empty and none of the fields below are set; a
		// JSON-null "data" throws JSONException.
		if (jSonResponse.has("data")) {

			jData = jSonResponse.getJSONObject("data");

		}

		// A new holder is made on every call, even without "data". In that case getDataHolder
		// returns an empty holder rather than null.
		mContestParticipateHolder = new DWMContestParticipantHolder();

		if (jData.has("_id")) {
			mContestParticipateHolder.setmSubmissionId(jData.getString("_id"));
		}

		if (jData.has("_id")) {
			mContestParticipateHolder.setmSubmissionId(jData.getString("_id"));
		}

		if (jData.has("type")) {
			mContestParticipateHolder.setmSubmissionType(jData.getString("type"));
		}

		if (jData.has("title")) {
			mContestParticipateHolder.setmSubmissionTitle(jData.getString("title"));
		}
		if (jData.has("viewCount")) {
			// viewCount and likeCount must be numeric; other values throw JSONException.
			mContestParticipateHolder.setmViewCount(jData.getInt("viewCount"));
		}
		if (jData.has("likeCount")) {
			mContestParticipateHolder.setmLikeCount(jData.getInt("likeCount"));
		}
		if (jData.has("profilePic")) {
			mContestParticipateHolder.setmSubProfilePic(jData.getString("profilePic"));

		}

		if (jData.has("videoId")) {
			mContestParticipateHolder.setmVideoId(jData.getString("videoId"));
		}
		if (jData.has("videoOrigin")) {
			mContestParticipateHolder.setmVideoOrigin(jData.getString("videoOrigin"));
		}
		if (jData.has("thumbnail")) {
			// The submission's thumbnail is stored as the video thumbnail.
			mContestParticipateHolder.setmVideoThumb(jData.getString("thumbnail"));
		}
		// The player reads the entry's video from its source url.
		if (jData.has("sourceurl")) {
			mContestParticipateHolder.setmSourceUrl(jData.getString("sourceurl"));
		}

	}

	@Override
	public List<? extends DWMBaseHolder> getDataList() {

		return null;
	}

	@Override
	public DWMBaseHolder getDataHolderAt(int position) {

		return null;
	}

	@Override
	public DWMBaseHolder getDataHolder() {

		return mContestParticipateHolder;
	}

	@Override
	public int getModelsCount() {

		// Always 0, because the response holds a single submission.
		return 0;
	}

}
