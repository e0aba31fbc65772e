/*
 * Parses a "data" array of favourited videos and photos into DWMFavoriteVideoPhotoHolder objects
 * and tags each with the list type given to the constructor. initialize loops over the array and
 * passes each element to getFavoriteVideoPhotHolder. That method is public and static so
 * DWMFavoriteParser can reuse it for mixed favourite lists. Nothing is stored; results live in
 * mFavList and are read through getDataList, getDataHolderAt and getModelsCount.
 */
package com.pririnex.dancewithmadhuri.parsers;

import com.pririnex.dancewithmadhuri.holders.DWMBaseHolder;
import com.pririnex.dancewithmadhuri.holders.DWMFavoriteVideoPhotoHolder;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DWMFavoriteVideoPhotoParser extends DWMBaseParser {
	/**
	 * Passed on to every holder built by initialize; it is null when the no-argument constructor
	 * is used.
	 */
	String mListType;

	public DWMFavoriteVideoPhotoParser(String listType) {
		mListType = listType;
	}

	public DWMFavoriteVideoPhotoParser() {
	}

	public static final String FAV_ID = "_id";
	public static final String FAV_DURATION = "duration";
	public static final String FAV_DANCE_STYLE = "danceStyle";
	public static final String FAV_LIKE_COUNT = "likeCount";
	public static final String FAV_DESCRIPTION = "description";
	public static final String FAV_IMAGE = "image";
	public static final String FAV_THUMBNAIL = "thumbnail";
	public static final String FAV_TYPE = "type";
	public static final String FAV_TITLE = "title";
	public static final String FAV_USER = "user";
	public static final String FAV_FNAME = "firstName";
	public static final String FAV_LNAME = "lastName";
	public static final String FAV_CREATED_TIME_STAMP = "createdTimestamp";
	public static final String FAV_VIDEO_ID = "videoId";
	public static final String FAV_RATING = "rating";
	public static final String FAV_VIEW_COUNT = "viewCount";
	public static final String FAV_VIDEO_ORIGIN="videoOrigin";
	public static final String FAV_FEATURED="featured";
	public static final String FAV_COMMENTS="comments";
	public static final String FAV_SOURCE_URL = "sourceurl";

	public static final String USR_DATA = "data";
	public static final String FAV_USER_NAME = "userName";


	/**
	 * Null until a non-null "data" array is parsed; getModelsCount reports 0 in that case.
	 */
	ArrayList<DWMFavoriteVideoPhotoHolder> mFavList;

	@Override
	public void initialize(StringBuilder response) throws IOException,
			JSONException {
		super.initialize(response);
		JSONObject json = new JSONObject(response.toString());
		JSONArray informationArray;
		// A missing or null "data" leaves mFavList unset rather than empty, and a value that is
		// not an array throws.
		if (json.has(USR_DATA) && (!json.isNull(USR_DATA))) {
			informationArray = json.getJSONArray(USR_DATA);
			mFavList = new ArrayList<DWMFavoriteVideoPhotoHolder>();
			for (int i = 0; i < informationArray.length(); i++) {
				JSONObject object = informationArray.getJSONObject(i);
				DWMFavoriteVideoPhotoHolder holder = getFavoriteVideoPhotHolder(
						object, mListType);
				mFavList.add(holder);
			}
		}
	}
	
	/**
	 * Fills only the fields whose keys are present. A value of the wrong type throws, except for
	 * the user names, which are caught below.
	 */
	public static DWMFavoriteVideoPhotoHolder getFavoriteVideoPhotHolder(
			JSONObject object, String listType) throws JSONException {
		DWMFavoriteVideoPhotoHolder mFavDetailsHolder;
		mFavDetailsHolder = new DWMFavoriteVideoPhotoHolder();
		if (object.has(FAV_ID)) {
			mFavDetailsHolder.setmFavId(object.getString(FAV_ID));
		}

		if (object.has(FAV_DURATION)) {
			mFavDetailsHolder.setmFavDuration(object.getString(FAV_DURATION));
		}

		if (object.has(FAV_DANCE_STYLE)) {
			// Read with getString as a single value, unlike the event parsers, which walk an
			// array.
			mFavDetailsHolder.setmFavDanceStyle(object.getString(FAV_DANCE_STYLE));
		}

		if (object.has(FAV_DESCRIPTION)) {
			mFavDetailsHolder.setmFavDescp(object.getString(FAV_DESCRIPTION));
		}

		if (object.has(FAV_IMAGE)) {
			mFavDetailsHolder.setmFavImage(object.getString(FAV_IMAGE));
		}

		if (object.has(FAV_THUMBNAIL)) {
			mFavDetailsHolder
					.setmFavThumbnail(object.getString(FAV_THUMBNAIL));
		}

		if (object.has(FAV_VIDEO_ID)) {
			mFavDetailsHolder
					.setmFavVideoID(object.getString(FAV_VIDEO_ID));
		}
		
		if (object.has(FAV_VIDEO_ORIGIN)) {
			mFavDetailsHolder
					.setmFavVideoOrigin(object.getString(FAV_VIDEO_ORIGIN));
		}

		if (object.has(FAV_SOURCE_URL)) {
			mFavDetailsHolder
					.setmSourceUrl(object.getString(FAV_SOURCE_URL));
		}

		// type stays null when the key is absent, and "photo".equalsIgnoreCase(null) is false, so
		// such items take the title branch.
		String type = null;
		if (object.has(FAV_TYPE)) {
			type = object.getString(FAV_TYPE);
			mFavDetailsHolder.setmFavType(type);
		}

		// Photos carry their title under "albumTitle", so type "Photo" reads "albumTitle"; every
		// other type, including a missing one, reads "title".
		if ("photo".equalsIgnoreCase(type)) {
			if (object.has("albumTitle")) {
				mFavDetailsHolder.setmFavTitle(object
						.getString("albumTitle"));
			}

		} else {
			if (object.has(FAV_TITLE)) {
				mFavDetailsHolder.setmFavTitle(object.getString(FAV_TITLE));
			}
		}

		if (object.has(FAV_USER)) {
            try {
                JSONObject userObj = object.getJSONObject(FAV_USER);
                if (userObj.has(FAV_FNAME)) {
                    mFavDetailsHolder.setmFavFname(userObj
                            .getString(FAV_FNAME));
                }
                if (userObj.has(FAV_LNAME)) {
                    mFavDetailsHolder.setmFavLname(userObj
                            .getString(FAV_LNAME));
                }
            }catch (Exception e){
                // Any failure while reading the user, such as a null or non-object "user", blanks
                // both names, even one that was set before the failure.
                mFavDetailsHolder
                        .setmFavFname("");
                mFavDetailsHolder
                        .setmFavLname("");
            }
		}

		// Rating, view count and like count are numeric: getDouble and getInt accept numbers or
		// numeric strings and throw on anything else, which ends the whole parse.
		if (object.has(FAV_RATING)) {
			mFavDetailsHolder.setmFavRating(object
					.getDouble(FAV_RATING));
		}
		
		if (object.has(FAV_VIEW_COUNT)) {
			mFavDetailsHolder.setmFavViewCount(object.getInt(FAV_VIEW_COUNT));
		}
		
		if (object.has(FAV_LIKE_COUNT)) {
			mFavDetailsHolder.setmFavLikeCount(object.getInt(FAV_LIKE_COUNT));
		}
		
		// Set unconditionally and last, so a null listType is stored as null.
		mFavDetailsHolder.setmListType(listType);
		return mFavDetailsHolder;
	}

	@Override
	public int getModelsCount() {
		return mFavList == null ? 0 : mFavList.size();
	}

	@Override
	public String getStatusMessage() {
		return mStatus.getStatusMsg();
	}

	@Override
	public int getStatusErrorCode() {
		return mStatus.getError();
	}

	/**
	 * Expects initialize to have filled mFavList, and position must lie between 0 and
	 * getModelsCount() - 1.
	 */
	@Override
	public DWMBaseHolder getDataHolderAt(int position) {
		return mFavList.get(position);
	}

	@Override
	public ArrayList<? extends DWMBaseHolder> getDataList() {
		return mFavList;
	}

	/**
	 * Returns null because this parser yields only a list.
	 */
	@Override
	public DWMBaseHolder getDataHolder() {
		return null;
	}

}
