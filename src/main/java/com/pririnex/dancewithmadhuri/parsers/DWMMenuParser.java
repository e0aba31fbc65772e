/*
 * Parses the app's menu response and stores its parts. It clears the category and dance-style
 * tables first. Then it fills them from the "learn", "move" and "unite" sections, and each section
 * writes its own rows as it is parsed. The search fields replace the stored search list. Web link
 * strings and user levels go to preferences, and three credential strings are kept for the
 * getters. The raw response is also written to a file before any table is cleared.
 */
package com.pririnex.dancewithmadhuri.parsers;

import android.content.Context;
import android.util.Log;

import com.pririnex.dancewithmadhuri.DWMSalsaApplication;
import com.pririnex.dancewithmadhuri.dao.DWMCategoryDao;
import com.pririnex.dancewithmadhuri.dao.DWMDanceStylesDao;
import com.pririnex.dancewithmadhuri.dao.DWMSearchDao;
import com.pririnex.dancewithmadhuri.holders.DWMBaseHolder;
import com.pririnex.dancewithmadhuri.holders.DWMDanceStyleHolder;
import com.pririnex.dancewithmadhuri.holders.DWMMenuHolder;
import com.pririnex.dancewithmadhuri.holders.DWMSearchHolder;
import com.pririnex.dancewithmadhuri.utils.DWMFileUtils;
import com.pririnex.dancewithmadhuri.utils.DWMPrefUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DWMMenuParser extends DWMBaseParser {

	private final String KEY_LEARN = "learn";
	private final String KEY_MOVE = "move";
	private final String KEY_UNITE = "unite";
	private final String KEY_APPLICATIONARN = "applicationArn";
	private final String KEY_ACCESSKEY = "AWSaccesskey";
	private final String KEY_SECRETKEY = "AWSsecretkey";
	private final String KEY_ID = "_id";
	private final String KEY_CATEGORY = "category";
	private final String KEY_DANCE_STYLES = "danceStyles";
	private final String KEY_DANCE_STYLE = "danceStyle";
	private final String KEY_DANCE_WIKI_PATH = "danceWikiPath";
	private final String KEY_IMAGE = "image";
	private final String KEY_IMAGE_BASE_PATH = "imageBasePath";
	private final String KEY_SRCH = "searchFields";
	private final String KEY_CAT = "category";
	private final String KEY_QUERY = "query";
	private static final String KEY_WEB_LINKS = "webLinks";
	private static final String ABOUT_DWM = "aboutDWM";
	private static final String ABOUT_ROBOSOFT = "aboutRobosoft";
	private static final String PRIVACY_POLICY = "privacyPolicy";
	private static final String TERMS_OF_USE = "termsOfUse";
	private static final String KEY_USER_LEVELS = "userLevels";

	private static final String HELP = "help";

	/**
	 * DAOs built from the constructor's context. Category and dance-style rows are cleared on
	 * every initialize, while search rows are cleared only when new search fields arrive.
	 */
	DWMCategoryDao mCategoryDao ;
	DWMDanceStylesDao mDanceStylesDao;
	DWMSearchDao mSearchDao;
	
	/**
	 * Replaced for each category that lists dance styles, so it ends holding the last such
	 * category's styles.
	 */
	ArrayList<DWMDanceStyleHolder> mDanceStyleList; 
	/**
	 * Replaced for each section parsed, so after initialize it holds only the last of learn, move
	 * and unite that was present.
	 */
	ArrayList<DWMMenuHolder> mCategoryList;
	
	/**
	 * Each stays null unless the response carries its key.
	 */
	private String ApplicationArn = null;
	private String AccessKey = null;
	private String SecretKey = null;


	
	/**
	 * Only the context is used here. Each DAO is created once and reused across initialize calls.
	 */
	public DWMMenuParser(Context ctx, int menuType) {

		mCategoryDao = new DWMCategoryDao(ctx);
		mDanceStylesDao = new DWMDanceStylesDao(ctx);
		mSearchDao = new DWMSearchDao(ctx);
	}

	@Override
    public void initialize(StringBuilder json) throws IOException, JSONException {
        // Unlike the other parsers here, super.initialize is not called first.
        JSONObject object = new JSONObject(json.toString());

       JSONObject dataObj = null;

        // A response without "data" still reaches the clearing below.
        if (object.has("data")) {
            dataObj = object.getJSONObject("data");
        }

        // The raw response is saved even when it has no "data".
        DWMFileUtils.writeStringAsFile(json.toString(), "menu_data.txt");
        // Clearing happens before the null check, so a response without "data" leaves both tables
        // empty.
        mCategoryDao.deleteAll();
		mDanceStylesDao.deleteAll();

		if (dataObj == null) {
			return;
		}
		
		// The sections are parsed in this order, and each is stored with its key as the type. A
		// failure in one is caught inside parseCategories, so the later sections are still
		// attempted.
		if (dataObj.has(KEY_LEARN)) {
			parseCategories(dataObj.getJSONArray(KEY_LEARN), KEY_LEARN);
		}
		
		if (dataObj.has(KEY_MOVE)) {
			parseCategories(dataObj.getJSONArray(KEY_MOVE), KEY_MOVE);
		}
		
		if (dataObj.has(KEY_UNITE)) {
			parseCategories(dataObj.getJSONArray(KEY_UNITE), KEY_UNITE);
		}
		
		if (dataObj.has(KEY_APPLICATIONARN)) {
			ApplicationArn = dataObj.getString(KEY_APPLICATIONARN);
		}
		
		if (dataObj.has(KEY_ACCESSKEY)) {
			AccessKey = dataObj.getString(KEY_ACCESSKEY);
		}
		
		if (dataObj.has(KEY_SECRETKEY)) {
			SecretKey = dataObj.getString(KEY_SECRETKEY);
		}
		
		// Search rows are replaced only when "searchFields" is present.
		if (dataObj.has(KEY_SRCH))
			parseSearch(dataObj.getJSONArray(KEY_SRCH));

		if(dataObj.has(KEY_WEB_LINKS)){

			// All five link keys are required here. getString throws on any missing one, which
			// ends initialize after categories and search are stored but before any preference is
			// written.
			JSONObject aboutObj = dataObj.getJSONObject(KEY_WEB_LINKS);
			String aboutDwm = aboutObj.getString(ABOUT_DWM);
			String aboutRobosoft = aboutObj.getString(ABOUT_ROBOSOFT);
			String privacyPolicy = aboutObj.getString(PRIVACY_POLICY);
			String termsofuse = aboutObj.getString(TERMS_OF_USE);
			String help = aboutObj.getString(HELP);
			Log.d("help",help);


			// Each value is written through the application-wide preference instance under its own
			// key.
			DWMPrefUtils.getInstance(DWMSalsaApplication.getContext()).editPrefString("pref_about_dwm",aboutDwm);
			DWMPrefUtils.getInstance(DWMSalsaApplication.getContext()).editPrefString("pref_about_robosoft",aboutRobosoft);
			DWMPrefUtils.getInstance(DWMSalsaApplication.getContext()).editPrefString("pref_privacy_policy",privacyPolicy);
			DWMPrefUtils.getInstance(DWMSalsaApplication.getContext()).editPrefString("pref_terms_of_use", termsofuse);
			DWMPrefUtils.getInstance(DWMSalsaApplication.getContext()).editPrefString("pref_help",help);
		}
		// The value is kept unparsed, as the string getString returns.
		if(dataObj.has(KEY_USER_LEVELS)){

			String levelStr = dataObj.getString(KEY_USER_LEVELS);
			DWMPrefUtils.getInstance(DWMSalsaApplication.getContext()).editPrefString("pref_user_levels",levelStr);
		}
	}
	
	/**
	 * Builds a holder for each element, copying "category" and "query" when present. It then swaps
	 * the stored search list for the new one.
	 */
	private void parseSearch(JSONArray arraySearch) throws IOException, JSONException {
		
		// getJSONArray never returns null, so this only guards direct calls.
		if (arraySearch == null)
			return;

		ArrayList<DWMSearchHolder> searchList = new ArrayList<>();
		for (int i = 0; i < arraySearch.length(); i++) {
			
			DWMSearchHolder search = new DWMSearchHolder();
			JSONObject obj = arraySearch.getJSONObject(i);
			
			if(obj.has(KEY_CAT))
				search.setCatagory(obj.getString(KEY_CAT));
			
			if(obj.has(KEY_QUERY))
				search.setQuery(obj.getString(KEY_QUERY));
			
			searchList.add(search);
		}
		
		// Delete and create run only after every element parsed. A JSONException mid-loop leaves
		// the old rows in place.
		mSearchDao.deleteAll();
		mSearchDao.createAll(searchList);
	}

	/**
	 * Errors do not propagate, because any exception is logged and the rest of the section is
	 * dropped. Dance styles already stored for earlier categories stay, while none of this
	 * section's categories are written.
	 */
	private void parseCategories(JSONArray data, String type) {
		try {
			
			// Sized to the section's element count, and replaces the previous section's list.
			mCategoryList = new ArrayList<>(data.length());
			for(int count = 0 ; count < data.length() ; count++){
				
				DWMMenuHolder category = new DWMMenuHolder();			
				JSONObject object = data.getJSONObject(count);
				
				// An id that is absent or JSON null falls back to the section name. For example, a
				// "learn" entry without "_id" gets the id "learn".
				if(!object.isNull(KEY_ID) && object.has(KEY_ID)){
					category.setCategoryId(object.getString(KEY_ID));
				}
				else{
					category.setCategoryId(type);
				}
				// Without a name the category keeps its default, and its dance styles then get
				// that default as their dance type.
				if(!object.isNull(KEY_CATEGORY) && object.has(KEY_CATEGORY)){
					category.setCategoryName(object.getString(KEY_CATEGORY));
				} 
				category.setType(type);
				
				// Categories without dance styles are still stored, just with no style list or
				// joined string.
				if( !object.isNull(KEY_DANCE_STYLES) && object.has(KEY_DANCE_STYLES)){
					JSONArray arrayDanceStyles = object.getJSONArray(KEY_DANCE_STYLES);
					// Each dance style gets the section name as its category id, not the
					// category's own id, and the category name as its dance type.
					mDanceStyleList = new ArrayList<>(arrayDanceStyles.length());
					String danceStyles = "";
					for (int i = 0; i < arrayDanceStyles.length(); i++) {
						
						DWMDanceStyleHolder danceStyle = new DWMDanceStyleHolder();
						JSONObject objectDanceStyle = arrayDanceStyles.getJSONObject(i);
						
						if(!objectDanceStyle.isNull(KEY_ID) && objectDanceStyle.has(KEY_ID)){
							danceStyle.setDanceId(objectDanceStyle.getString(KEY_ID));
						}
						if(!objectDanceStyle.isNull(KEY_DANCE_STYLE) && objectDanceStyle.has(KEY_DANCE_STYLE)){
							danceStyle.setDanceStyle(objectDanceStyle.getString(KEY_DANCE_STYLE));
						}
						if(!objectDanceStyle.isNull(KEY_DANCE_WIKI_PATH) && objectDanceStyle.has(KEY_DANCE_WIKI_PATH)){
							danceStyle.setDanceWikiPath(objectDanceStyle.getString(KEY_DANCE_WIKI_PATH));
						}
						if(!objectDanceStyle.isNull(KEY_IMAGE) && objectDanceStyle.has(KEY_IMAGE)){
							danceStyle.setImage(objectDanceStyle.getString(KEY_IMAGE));
						}
						danceStyle.setCategoryId(type);
						danceStyle.setDanceType(category.getCategoryName());
						mDanceStyleList.add(danceStyle);
						// Reads the name with the same null guard used above; a style lacking
						// "danceStyle" adds an empty name.
						danceStyles = danceStyles + (objectDanceStyle.isNull(KEY_DANCE_STYLE) ? "" : objectDanceStyle.getString(KEY_DANCE_STYLE));
						// The separator is skipped after the last element, so styles "A", "B" and
						// "C" join as "A,B,C".
						if(i != arrayDanceStyles.length() -1 ){
							danceStyles += ",";
						}
					}
					category.setDanceStyles(danceStyles);
					category.setDanceStyleList(mDanceStyleList);
					// Styles are stored per category during the loop, ahead of the category rows,
					// which are written together at the end.
					mDanceStylesDao.createAll(mDanceStyleList);
				}
				mCategoryList.add(category);
			}
			
			// Reached only when every entry of the section parsed. An empty section array writes
			// an empty list.
			mCategoryDao.createAll(mCategoryList);

		} catch(Exception e){
			// The message names the section that failed. The exception is logged and not rethrown.
			Log.e("DWMMenuParser", "Failed to parse categories for " + type, e);
		}
	}
	
	/**
	 * Null until an initialize finds the matching key in "data". A later response without it keeps
	 * the earlier value.
	 */
	public String getApplicationArn(){
		return ApplicationArn;
	}
	
	public String getAccessKey(){
		return AccessKey;
	}

	public String getSecretKey(){
		return SecretKey;
	}

	@Override
	public int getModelsCount() {
		// Returns 0 if no section was parsed, since mCategoryList is then still null.
		return mCategoryList == null ? 0 : mCategoryList.size();
	}

	@Override
	public DWMBaseHolder getDataHolder() {
		return null;
	}

	/**
	 * Throws when no section was parsed, because the list is then null, or when pos falls outside
	 * the last parsed section.
	 */
	@Override
	public DWMBaseHolder getDataHolderAt(int pos) {
		return mCategoryList.get(pos);
	}

	@Override
	public List<? extends DWMBaseHolder> getDataList() {
		// Null when no section was parsed. Otherwise it is only the last section's categories, not
		// all three.
		return mCategoryList;
	}
	
}
