/*
 * Turns discussion-related server JSON into DWMDiscussionHolder objects, with the request type
 * given to the constructor deciding in initialize how the response is read. Listing requests
 * flatten every discussion and its comments into one list, replace the locally stored discussions
 * through DWMDiscussionDao, and then empty the in-memory list. A comments response keeps the
 * parsed comments in memory for getDataList, while create responses keep one holder for
 * getDataHolder. Every shape goes through parseDiscussion, which marks comments with their parent
 * id and flags the last comment of each thread.
 */
package com.pririnex.dancewithmadhuri.parsers;

import android.content.Context;
import android.util.Log;

import com.pririnex.dancewithmadhuri.client.DWMServerUtils;
import com.pririnex.dancewithmadhuri.dao.DWMDiscussionDao;
import com.pririnex.dancewithmadhuri.holders.DWMBaseHolder;
import com.pririnex.dancewithmadhuri.holders.DWMDiscussionHolder;
import com.pririnex.dancewithmadhuri.utils.DWMUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DWMDiscussionParser extends DWMBaseParser{

	public static final String ID = "_id";
	public static final String COMMENTER = "commenter";
	public static final String FIRST_NAME = "firstName";
	public static final String LAST_NAME = "lastName";
	public static final String VISIBILITY = "visibility";
	public static final String PROFILE_PIC = "profilePic";
	public static final String USER_LEVEL = "userLevel";
	public static final String LEVEL_NAME = "levelName";
	public static final String USER_NAME = "userName";
	public static final String COMMENT_TEXT = "commentText";
	public static final String COMMENT_IMAGE = "commentImage";
	public static final String ENTITY_ID = "entityId";
	public static final String ENTITY = "entity";
	public static final String CREATED_TIME_STAMP = "createdTimestamp";
	public static final String COMMENTS = "comments";

	/**
	 * Built by the listing and comments paths; null until one of them sees a non-null data value.
	 */
	private List<DWMDiscussionHolder> mDiscussionHolderList = null;
	/**
	 * Set only by parseCreateDiscussion and returned by getDataHolder.
	 */
	private DWMDiscussionHolder mDiscussion = null;
	/**
	 * Stays null for any request type not listed in the constructor; only parseGetDiscussion uses
	 * it, and that method is reached only for those same four types.
	 */
	private DWMDiscussionDao mDiscussionDao = null;
	private int mReqType;
	public DWMDiscussionParser(Context context,int requestType) {
		Log.d("discussion", "discussion parser is called");
		// Only request types whose discussion list is cached locally need the DAO
		if(requestType == DWMServerUtils.REQ_GET_USER_DISCUSSION ||
				requestType == DWMServerUtils.REQ_GET_VIDEO_DISCUSSION ||
				requestType == DWMServerUtils.REQ_GET_STORY_DISCUSSION ||
				requestType == DWMServerUtils.REQ_GET_LESSON_DISCUSSION )
			mDiscussionDao = new DWMDiscussionDao(context);
		mReqType = requestType;
	}
	
	/**
	 * Call once after construction: super.initialize runs first on the raw text, then the body is
	 * parsed as a JSON object and routed by mReqType. A request type matched by no case leaves
	 * every result field unset, and a body that is not a JSON object raises JSONException.
	 */
	public void initialize(StringBuilder response) throws IOException,JSONException
	{
		super.initialize(response);
		JSONObject rootObject = new JSONObject(response.toString());

		switch(mReqType)
		{
		case DWMServerUtils.REQ_GET_USER_DISCUSSION:
		case DWMServerUtils.REQ_GET_LESSON_DISCUSSION:
		case DWMServerUtils.REQ_GET_STORY_DISCUSSION:
		case DWMServerUtils.REQ_GET_VIDEO_DISCUSSION:
			parseGetDiscussion(rootObject);
			break;

		case DWMServerUtils.REQ_CREATE_COMMENTS_ON_DISCUSSION:
			parseCommentsForaDiscussion(rootObject);
			break;

		case DWMServerUtils.REQ_CREATE_LESSON_DISCUSSION:
		case DWMServerUtils.REQ_CREATE_STORY_DISCUSSION:
		case DWMServerUtils.REQ_CREATE_VIDEO_DISCUSSION:
			parseCreateDiscussion(rootObject);
			break;

		case DWMServerUtils.REQ_CREATE_USER_DISCUSSION:
			parseCreateDiscussion(rootObject);
			break;
		}
	}

	/**
	 * Here data is a single discussion object; the parent is parsed only to get its id and is not
	 * added to the list, so the list holds only the comments. Example: three comments give a list
	 * of three, each pointing at the parent id, and only index 2 has the last-comment flag.
	 * Without a comments key the list stays null.
	 */
	private void parseCommentsForaDiscussion(JSONObject rootObject) throws JSONException {

		// A missing or JSON null "data" leaves mDiscussionHolderList null, so getDataList returns
		// null and getModelsCount returns 0.
		if(rootObject.has("data") && !rootObject.isNull("data"))
		{
			JSONObject dataObject = rootObject.getJSONObject("data");
			
			DWMDiscussionHolder discussionObject = parseDiscussion(dataObject,null,false,false);

			
			if(dataObject.has(COMMENTS)) {
				
				JSONArray commentsArray = dataObject.getJSONArray(COMMENTS);
				mDiscussionHolderList = new ArrayList<DWMDiscussionHolder>();

				for(int i=0;i<commentsArray.length();i++)
				{
					boolean isLast = (i == commentsArray.length()-1)? true : false;
					DWMDiscussionHolder commentObject = parseDiscussion(commentsArray.getJSONObject(i), 
							discussionObject.getDiscussionId(), true, isLast);

					mDiscussionHolderList.add(commentObject);
				}
			}
		}
	}

	/**
	 * Here data must be an array, otherwise getJSONArray throws. Each discussion is followed
	 * directly by its own comments, so data [A with comments a1 and a2, B with none] becomes [A,
	 * a1, a2, B].
	 */
	private void parseGetDiscussion(JSONObject rootObject) throws JSONException
	{
		if(rootObject.has("data") && !rootObject.isNull("data"))
		{
			JSONArray dataArray = rootObject.getJSONArray("data");
			mDiscussionHolderList = new ArrayList<DWMDiscussionHolder>();
			JSONObject dataObject;

			for(int i=0;i<dataArray.length();i++)
			{
				dataObject = dataArray.getJSONObject(i);
				DWMDiscussionHolder discussionObject = parseDiscussion(dataObject,null,false,false);
				List<DWMDiscussionHolder> commentList = null;
				
				if(dataObject.has(COMMENTS)) {
					
					JSONArray commentsArray = dataObject.getJSONArray(COMMENTS);
					commentList = new ArrayList<DWMDiscussionHolder>();

					for(int j=0;j<commentsArray.length();j++)
					{
						boolean isLast = (j == commentsArray.length()-1)? true : false;
						DWMDiscussionHolder commentObject = parseDiscussion(commentsArray.getJSONObject(j), 
								discussionObject.getDiscussionId(), true, isLast);

						commentList.add(commentObject);
					}
				}
				
				mDiscussionHolderList.add(discussionObject);
				if(commentList != null)
					mDiscussionHolderList.addAll(commentList);
			}
			
			// Deleting before inserting makes the stored set match this response exactly instead
			// of adding to earlier rows.
			mDiscussionDao.deleteAll();
			mDiscussionDao.createAll(mDiscussionHolderList);
			// After clearing, getDataList returns an empty list rather than null, and
			// getModelsCount returns 0 for listing requests.
			mDiscussionHolderList.clear();
		}													
	}
	private void parseCreateDiscussion(JSONObject rootObject) throws JSONException
	{
		if(rootObject.has("data") && !rootObject.isNull("data")) {
			JSONObject dataObject = rootObject.getJSONObject("data");
			mDiscussion = parseDiscussion(dataObject,null,false,false);
		}
	}

	/**
	 * Fills a holder from one discussion or comment object, copying each key only when present.
	 * discussionId is the parent id and is null for top-level discussions; isComment and
	 * isLastComment are stored as given.
	 */
	private DWMDiscussionHolder parseDiscussion(JSONObject discussionObject, String discussionId, boolean isComment, boolean isLastComment) throws JSONException {

		DWMDiscussionHolder holder = new DWMDiscussionHolder();

		if(discussionObject.has(ID))
			holder.setDiscussionId(discussionObject.getString(ID));

		holder.setCommentDiscussionId(discussionId);
		holder.setComment(isComment);
		holder.setLastComment(isLastComment);

		if(discussionObject.has(COMMENT_TEXT))
			holder.setCommentText(discussionObject.getString(COMMENT_TEXT));

		if(discussionObject.has(COMMENT_IMAGE))
			holder.setCommentImage(discussionObject.getString(COMMENT_IMAGE));

		// The commenter may be a nested object or a plain value; when reading it as an object
		// fails, the catch stores the raw value with setCommenter instead. Fields already set
		// before a failure inside the object stay on the holder.
		if(discussionObject.has(COMMENTER)) {
			try
			{
				JSONObject commenterObject = discussionObject.getJSONObject(COMMENTER);

				if(commenterObject.has(ID))
					holder.setCommenterId(commenterObject.getString(ID));

				String firstName = commenterObject.has(FIRST_NAME) ? commenterObject.getString(FIRST_NAME) : null;
				String lastName = commenterObject.has(LAST_NAME) ? commenterObject.getString(LAST_NAME) : null;
				holder.setUserName(DWMUtils.getFullName(firstName, lastName));

				if(commenterObject.has(VISIBILITY))
					holder.setVisibility(commenterObject.getString(VISIBILITY));

				if(commenterObject.has(PROFILE_PIC))
					holder.setProfilePic(commenterObject.getString(PROFILE_PIC));

				// The user level is taken from the levelName key.
				if(commenterObject.has(LEVEL_NAME))
					holder.setUserLevel(commenterObject.getString(LEVEL_NAME));
			}catch (Exception e) {
				holder.setCommenter(discussionObject.getString(COMMENTER));
			}
		}

		if(discussionObject.has(ENTITY_ID))
			holder.setEntityId(discussionObject.getString(ENTITY_ID));

		if(discussionObject.has(ENTITY))
			holder.setEntity(discussionObject.getString(ENTITY));

		if(discussionObject.has(CREATED_TIME_STAMP))
			holder.setCreatedTimestamp(discussionObject.getString(CREATED_TIME_STAMP));

		return holder;
	}
	//============ Instance  retrieving interface
	@Override
	public List<? extends DWMBaseHolder> getDataList() {
		return mDiscussionHolderList;
	}
	@Override
	public DWMBaseHolder getDataHolderAt(int index) {
		// Always null: this parser gives no indexed access.
		return null;
	}
	@Override
	public DWMBaseHolder getDataHolder() {
		return mDiscussion;
	}
	@Override
	public int getModelsCount() {
		// Returns 0 when no list was built, which happens for create, single-item and missing-data
		// responses.
		return mDiscussionHolderList == null ? 0 : mDiscussionHolderList.size();
	}
}
