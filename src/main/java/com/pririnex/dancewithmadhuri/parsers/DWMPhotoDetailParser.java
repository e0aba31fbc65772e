/*
 * Refreshes the like count, view count, liked flag and favorited flag of a photo holder that the
 * caller supplies, using a photo-detail response. The holder is changed in place and returned by
 * getDataHolder. Fields missing from the response keep the values the holder already had.
 */
package com.pririnex.dancewithmadhuri.parsers;

import com.pririnex.dancewithmadhuri.client.DWMServerUtils;
import com.pririnex.dancewithmadhuri.holders.DWMBaseHolder;
import com.pririnex.dancewithmadhuri.holders.DWMPhotHolder;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DWMPhotoDetailParser extends DWMBaseParser{

	private DWMPhotHolder mPhotoHolder = null;
	public static final String DANCE_STYLE = "danceStyle";
	public static final String THUMBNAIL = "thumbnail";
	public static final String RATING = "rating";
	public static final String DURATION = "duration";
	public static final String LIKE_COUNT = "likeCount";
	int mReqType;

	public DWMPhotoDetailParser(int type,DWMPhotHolder mdwPhotHolder) {
		mPhotoHolder = mdwPhotHolder;
		mReqType = type;
	}

	@Override
	public void initialize(StringBuilder jsonStr) throws IOException, JSONException {
		super.initialize(jsonStr);
		JSONObject rootObjSong = new JSONObject(jsonStr.toString());

		// Any other request type parses nothing beyond the base class and leaves the holder
		// untouched.
		if (mReqType == DWMServerUtils.REQ_GET_PHOTO_DETAIL ) {

			JSONObject data = null;
			if (rootObjSong.has("data")) {
				data = rootObjSong.getJSONObject("data");
			}
			// A response without "data" returns here with no field changed.
			if(data == null)
				return;

			if(data.has(LIKE_COUNT)){
				int likeCount= data.getInt(LIKE_COUNT);
				mPhotoHolder.setmLikeCount(likeCount);
			}
			
			// These key names are shared with DWMPhotoParser, so both parsers read the same
			// response fields.
			if(data.has(DWMPhotoParser.VIEW_COUNT)){
				int view = data.getInt(DWMPhotoParser.VIEW_COUNT);
				mPhotoHolder.setmViewCount(view);
			}
			
			if(data.has(DWMPhotoParser.LIKED)){
				boolean islike= data.getBoolean(DWMPhotoParser.LIKED);
				mPhotoHolder.setMbIsLiked(islike);
			}
			if(data.has(DWMPhotoParser.FAVORITED)){
				boolean isFav= data.getBoolean(DWMPhotoParser.FAVORITED);
				mPhotoHolder.setMbIsFavorite(isFav);
			}
		}

		}

	

	@Override
	public int getModelsCount() {
		return 0;
	}
	@Override
	public List<? extends DWMBaseHolder> getDataList() {
		return null;
	}
	@Override
	public DWMBaseHolder getDataHolder() {
		return mPhotoHolder;
	}
	@Override
	public DWMBaseHolder getDataHolderAt(int location) {
		return null;
	}
}
