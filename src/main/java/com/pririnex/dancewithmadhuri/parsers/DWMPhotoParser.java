/*
 * Turns a photo list response into DWMPhotHolder objects, and for the photo-album request also
 * stores them through two DAOs. initialize reads "data" as an array and maps each element with the
 * static getPhotoHolder. When the parser was built for REQ_PHOTO_ALBUM, the parsed photos and the
 * album names derived from them replace the stored rows, and the in-memory list is then cleared.
 * For other request types the list is kept and served through getDataList and getModelsCount.
 */
package com.pririnex.dancewithmadhuri.parsers;

import android.content.Context;

import com.pririnex.dancewithmadhuri.client.DWMServerUtils;
import com.pririnex.dancewithmadhuri.dao.DWMProfileAlbumListDao;
import com.pririnex.dancewithmadhuri.dao.DWMProfilePhotoDao;
import com.pririnex.dancewithmadhuri.holders.DWMAlbumListHolder;
import com.pririnex.dancewithmadhuri.holders.DWMBaseHolder;
import com.pririnex.dancewithmadhuri.holders.DWMPhotHolder;
import com.pririnex.dancewithmadhuri.utils.DWMUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DWMPhotoParser extends DWMBaseParser {

	private List<DWMPhotHolder> mPhotoHolderList = null;
	private DWMProfilePhotoDao mProfilePhotoAlbumDao = null;
	private DWMProfileAlbumListDao mProfileAlbumListDao = null;
	public int mReqType;

	public static final String ID = "_id";
	public static final String DESCRIPTION = "description";
	public static final String TITLE = "title";
	public static final String IMAGE = "image";
	public static final String THUMBNAIL = "thumbnail";
	public static final String TYPE = "type";
	public static final String FAVORITED = "favorited";
	public static final String LIKE_COUNT = "likeCount";
	public static final String VIEW_COUNT = "viewCount";
	public static final String USER = "user";
	public static final String FIRST_NAME = "firstName";
	public static final String LAST_NAME = "lastName";
	public static final String ALBUM_TITLE = "albumTitle";
	public static final String COMMENTS = "comments";
	public static final String LIKED = "liked";


	/**
	 * The DAOs exist only for REQ_PHOTO_ALBUM, and a null DAO is what later tells initialize to
	 * skip storage.
	 */
	public DWMPhotoParser(Context context, int req_type){
		mReqType = req_type;
		if(mReqType == DWMServerUtils.REQ_PHOTO_ALBUM ) {
			mProfilePhotoAlbumDao = new DWMProfilePhotoDao(context);
			mProfileAlbumListDao = new DWMProfileAlbumListDao(context);
		}
	}

	@Override
	public void initialize(StringBuilder jsonStr) throws IOException, JSONException {
		super.initialize(jsonStr);
		JSONObject rootObj = new JSONObject(jsonStr.toString());
		// isNull is true for a JSON null, so "data": null is handled like a missing key and the
		// list stays null.
		if ((rootObj.has("data")) && (!rootObj.isNull("data"))){

			JSONArray mAlbumArray = null;

			try{
				mAlbumArray = rootObj.getJSONArray("data");
			} catch(JSONException e){
				// Data is not an array; leave the album array null.
				rootObj.getJSONObject("data");
			}

			if (mAlbumArray != null) {
				mPhotoHolderList = new ArrayList<DWMPhotHolder>();
				for (int i = 0; i < mAlbumArray.length(); i++) {
					JSONObject albumObj = mAlbumArray.getJSONObject(i);
					DWMPhotHolder mPhotoHolder = DWMPhotoParser.getPhotoHolder(albumObj);
					mPhotoHolderList.add(mPhotoHolder);
				}
			}
		
		}
	

		// Both tables are emptied even when no list was parsed, so a response without a "data"
		// array leaves no stored photos or album names. Photo rows are written first, and the
		// album names are then derived from the same list.
		if(mProfilePhotoAlbumDao !=null){
			mProfilePhotoAlbumDao.deleteAll();
			mProfileAlbumListDao.deleteAll();
			if(mPhotoHolderList !=null){
				mProfilePhotoAlbumDao.createAll(mPhotoHolderList);

				// get Album NAme list
				List<DWMAlbumListHolder> albumNameList = DWMPhotHolder.getAlbumNames(mPhotoHolderList);
				mProfileAlbumListDao.createAll(albumNameList);
				// Once stored, the list is emptied, so for an album request getDataList returns an
				// empty list and getModelsCount returns 0.
				mPhotoHolderList.clear();
			}

		}

	}

	/**
	 * Each known key is copied into a new holder only when present, so absent fields keep the
	 * holder's defaults. A likeCount or viewCount that cannot be read as a number makes getInt
	 * throw JSONException out of this method.
	 */
	public static DWMPhotHolder getPhotoHolder(JSONObject jSonObject)throws JSONException {

		DWMPhotHolder mPhotoHolder = new DWMPhotHolder();
		DWMUtils.Log("string json : "+jSonObject.toString());
		if (jSonObject.has(ID)) {
			mPhotoHolder.setPhotoId(jSonObject.getString(ID));
		}

		if(jSonObject.has(ALBUM_TITLE)) {
			mPhotoHolder.setAlbumTitle(jSonObject.getString(ALBUM_TITLE));
		}

		if (jSonObject.has(DESCRIPTION)) {
			mPhotoHolder.setDescription(jSonObject.getString(DESCRIPTION));
		}
		if (jSonObject.has(IMAGE)) {
			mPhotoHolder.setImage(jSonObject.getString(IMAGE));
		}
		if (jSonObject.has(THUMBNAIL)) {
			mPhotoHolder.setThumbnail(jSonObject.getString(THUMBNAIL));
		}
		if (jSonObject.has(LIKE_COUNT)) {
			mPhotoHolder.setmLikeCount(jSonObject.getInt(LIKE_COUNT));
		}
		if (jSonObject.has(VIEW_COUNT)) {
			mPhotoHolder.setmViewCount(jSonObject.getInt(VIEW_COUNT));
		}
		if (jSonObject.has(TITLE)) {
			mPhotoHolder.setTitle(jSonObject.getString(TITLE));
		}
		if (jSonObject.has(TYPE)) {
			mPhotoHolder.setType(jSonObject.getString(TYPE));
		}
		if (jSonObject.has(USER)) {
			// Both names are read before either is set. If "user" is not an object or lacks either
			// name, the JSONException is caught and neither name is set.
			try{
				JSONObject album_slide = jSonObject.getJSONObject(USER);
				String fname = album_slide.getString(FIRST_NAME);
				String lname = album_slide.getString(LAST_NAME);
				mPhotoHolder.setFirstName(fname);
				mPhotoHolder.setLastName(lname);
			}catch(JSONException e){
				
			}
		}

		return mPhotoHolder;
	}

	@Override
	public List<? extends DWMBaseHolder> getDataList() {
		return mPhotoHolderList;
	}

	@Override
	public DWMBaseHolder getDataHolder() {
		return null;
	}

	@Override
	public DWMBaseHolder getDataHolderAt(int location) {
		return null;
	}

	@Override
	public int getModelsCount() {
		// Returns 0 when no array was parsed, because the list stays null.
		return mPhotoHolderList == null ? 0 : mPhotoHolderList.size();
	}
}
