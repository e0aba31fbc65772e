/*
 * Parses the server's replies to follower-list and following-list requests and to follow,
 * unfollow, block and unblock actions, choosing the branch from the request type given to the
 * constructor, and copies successful results into local tables. initialize runs the base parser
 * first and then dispatches on mReqType. The list branches rebuild the table behind
 * DWMFollowFollowerDao. Follow and unfollow read a top-level boolean "status" and set the status
 * code themselves, while block and unblock branch on the error code already held in mStatus. The
 * target user is taken from mPostingHolder when one was given and otherwise from mUserId, and that
 * holder also receives the outcome through setStatus.
 */
package com.pririnex.dancewithmadhuri.parsers;

import com.pririnex.dancewithmadhuri.DWMSalsaApplication;
import com.pririnex.dancewithmadhuri.client.DWMServerUtils;
import com.pririnex.dancewithmadhuri.client.DWMSession;
import com.pririnex.dancewithmadhuri.dao.DWMBlockedDao;
import com.pririnex.dancewithmadhuri.dao.DWMFollowFollowerDao;
import com.pririnex.dancewithmadhuri.dao.DWMFollowedDao;
import com.pririnex.dancewithmadhuri.holders.DWMBaseHolder;
import com.pririnex.dancewithmadhuri.holders.DWMBlockedHolder;
import com.pririnex.dancewithmadhuri.holders.DWMFollowFollowingHolder;
import com.pririnex.dancewithmadhuri.holders.DWMFollowedHolder;
import com.pririnex.dancewithmadhuri.utils.DWMUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DWMFollowFollowingParser extends  DWMBaseParser {

    public static final String PERMIT_FOLLOW = "permitFollow";
    public static final String ID = "_id";
    public static final String LAST_NAME = "lastName";
    public static final String FIRST_NAME = "firstName";
    public static final String PROFILE_PIC = "profilePic";
    public static final String LEVEL_NAME = "levelName";
    public static final String VISIBILITY = "visibility";
    public static final String FOLLOWER = "follower";
    public static final String VERIFIED = "verified";
    public static final java.lang.String FOLLOWED = "followed";
    public static final java.lang.String FOLLOWEDBY_COUNT = "followedByCount";
    public static final java.lang.String FOLLOWED_COUNT = "followedCount";
    public static final java.lang.String FOLLOWED_BY = "followedBy";
    public static final String ERR = "err";
    public static final String STATUS = "status";
    /**
     * One of the DWMServerUtils request constants; a value matching no case leaves the work to
     * super.initialize alone.
     */
    private int mReqType;
    /**
     * Rebuilt on every list parse and kept only here: getDataList, getDataHolderAt and
     * getModelsCount do not expose it.
     */
    private List<DWMFollowFollowingHolder> mFollowFollowingHolders = null;
    /**
     * Optional target of a follow or block action; when present it wins over mUserId and is the
     * holder getDataHolder returns.
     */
    private DWMFollowFollowingHolder mPostingHolder = null;
    private String mUserId = null;
    /**
     * Set only from a follow reply's "status" field, so it stays false for other request types or
     * when "status" is absent.
     */
    private boolean mFollowStatus = false;
    private boolean mUnFollowStatus = false;

    /**
     * Carries no target user, so it suits the list requests, which need none.
     */
    public DWMFollowFollowingParser(int requestType){
        this.mReqType = requestType;
    }

    public DWMFollowFollowingParser(int requestType, DWMFollowFollowingHolder holder){
        this.mReqType = requestType;
        this.mPostingHolder = holder;
    }

    public DWMFollowFollowingParser(int requestType, String userId) {
            this.mReqType = requestType;
            this.mUserId = userId;
    }

    @Override
    public void initialize(StringBuilder objBuffer) throws IOException, JSONException {
        // Must run before the switch, because the block and unblock branches read mStatus, which
        // this class never assigns.
        super.initialize(objBuffer);

        JSONObject jObject = new JSONObject(objBuffer.toString());
        // Built for every request type, though only the two list branches use it.
        DWMFollowFollowerDao dao = new DWMFollowFollowerDao(DWMSalsaApplication.getContext());

        // Request types 120 and 119 read a list under "data"; getDataObject returns null when
        // "data" is absent or null, so those branches then parse nothing and the status code
        // from "meta" stands.
        switch(mReqType){
            case DWMServerUtils.REQ_GET_FOLLOWING_LIST:
                if (getDataObject(jObject) != null)
                    parserFollowFollowingResponse(dao, getDataObject(jObject).getJSONArray(FOLLOWED), false, true);
                break;
            case DWMServerUtils.REQ_GET_FOLLOWER_LIST:
                if (getDataObject(jObject) != null)
                    parserFollowFollowingResponse(dao, getDataObject(jObject).getJSONArray(FOLLOWED_BY), true, false);
                break;
            case DWMServerUtils.REQ_FOLLOW_A_USER:
                DWMUtils.Log("follow", "follow user 3 : "+jObject.toString());
                parseFollowStatus(jObject);
                break;
            case DWMServerUtils.REQ_UNFOLLOW_A_USER:
                parseUnfollowStatus(jObject);
                break;
            case DWMServerUtils.REQ_BLOCK_A_USER:
                parseBlockStatus(jObject);
                break;
            case DWMServerUtils.REQ_UNBLOCK_A_USER:
                parseUnblockStatus(jObject);
                break;
        }
    }

    /**
     * Returns null when "data" is missing or JSON null; if "data" holds something other than an
     * object, getJSONObject throws and initialize fails.
     */
    private JSONObject getDataObject(JSONObject jObject) throws JSONException{
        JSONObject jObjDataArray = null;
        if(jObject.has("data") && !jObject.isNull("data")){
            jObjDataArray = jObject.getJSONObject("data");
        }
        return jObjDataArray;
    }

    /**
     * Success here means error code 0 in mStatus. On success the blocked record is deleted by the
     * holder's user id, or else by mUserId, and nothing is deleted when both are null; on failure
     * only the holder is told false.
     */
    private void parseUnblockStatus(JSONObject jObject) throws JSONException{
        boolean isSuccess = false;
        if(mStatus.getError() == 0){
            isSuccess = true;
            if(mPostingHolder != null)
                mPostingHolder.setStatus(isSuccess);

            DWMBlockedDao dao = new DWMBlockedDao(DWMSalsaApplication.getContext());
            if(mPostingHolder != null) {
                dao.delete(mPostingHolder.getUserId());
            } else if(mUserId != null){
                dao.delete(mUserId);
            }
        } else if(mPostingHolder != null) {
            mPostingHolder.setStatus(isSuccess);
        }
    }

    /**
     * On error code 0 a new DWMBlockedHolder is written through createOrUpdate with the target's
     * id, and the posting holder is marked successful. Otherwise only the holder is marked failed.
     */
    private void parseBlockStatus(JSONObject jObject) throws JSONException{
        boolean isSuccess = false;
        if(mStatus.getError() == 0){
            isSuccess = true;
            if(mPostingHolder != null)
                mPostingHolder.setStatus(isSuccess);
            DWMBlockedDao dao = new DWMBlockedDao(DWMSalsaApplication.getContext());
            DWMBlockedHolder blockedHolder = new DWMBlockedHolder();
            if(mPostingHolder != null) {
                blockedHolder.setUserId(mPostingHolder.getUserId());
            } else if(mUserId != null){
                DWMUtils.Log("following user : user id : "+mUserId);
                blockedHolder.setUserId(mUserId);
            }
            dao.createOrUpdate(blockedHolder);
        } else if(mPostingHolder != null) {
            mPostingHolder.setStatus(isSuccess);
        }
    }

    /**
     * If the reply has no "status" field, nothing here runs, so the status code keeps whatever the
     * base parser set and mFollowStatus stays false. A non-boolean "status" makes getBoolean throw
     * out of initialize.
     */
    private void parseFollowStatus(JSONObject jObject) throws JSONException{
        DWMUtils.Log("follow", "follow user : "+jObject.toString());
        if(jObject.has(STATUS)) {
            boolean status = jObject.getBoolean(STATUS);
            DWMUtils.Log("follow", "follow user : "+status);
            mFollowStatus = status;
            if(mPostingHolder != null)
                mPostingHolder.setStatus(status);
            if (status) {
                // Overrides the base status code so that callers see 0 for a confirmed follow even
                // if "meta" said otherwise.
                setStatusCode(0);
                DWMFollowedDao dao = new DWMFollowedDao(DWMSalsaApplication.getContext());
                DWMFollowedHolder followedHolder = new DWMFollowedHolder();
                if(mPostingHolder != null) {
                    followedHolder.setUserId(mPostingHolder.getUserId());
                } else if(mUserId != null){
                    DWMUtils.Log("following user : user id : "+mUserId);
                    followedHolder.setUserId(mUserId);
                }
                dao.createOrUpdate(followedHolder);
                // The session's following count changes only after a confirmed follow, in step
                // with the row just written.
                DWMSession.incrementFollowingCount(DWMSalsaApplication.getContext());
            } else {
                // Error code 1 marks a refused follow; the message is replaced only when the reply
                // carries "err".
                setStatusCode(1);
                if (jObject.has(ERR)) {
                    setStatusMessage(jObject.getString(ERR));
                }
            }
        }
    }

    /**
     * Mirrors parseFollowStatus: true removes the followed row and decrements the session count,
     * false sets code 1 and takes the "err" text if present.
     */
    private void parseUnfollowStatus(JSONObject jObject) throws JSONException{
        if(jObject.has(STATUS)) {
            boolean status = jObject.getBoolean(STATUS);
            mUnFollowStatus = status;
            if(mPostingHolder != null)
                mPostingHolder.setStatus(status);
            if (status) {
                setStatusCode(0);
                DWMFollowedDao dao = new DWMFollowedDao(DWMSalsaApplication.getContext());
                if(mPostingHolder != null) {
                    dao.delete(mPostingHolder.getUserId());
                } else if(mUserId != null){
                    dao.delete(mUserId);
                }
                DWMSession.decrementFollowingCount(DWMSalsaApplication.getContext());
            } else {
                setStatusCode(1);
                if (jObject.has(ERR)) {
                    setStatusMessage(jObject.getString(ERR));
                }
            }
        }
    }

    /**
     * Builds one holder per array element, then clears the table with deleteAll before createAll,
     * so rows missing from this reply disappear; an empty array leaves the table empty.
     */
    private void parserFollowFollowingResponse(DWMFollowFollowerDao dao,
                JSONArray jArray, boolean isFollower, boolean isFollowing) throws JSONException{
        mFollowFollowingHolders = new ArrayList<>();
        for(int count = 0; count < jArray.length(); count++){
            JSONObject jObjectChild = jArray.getJSONObject(count);
            DWMFollowFollowingHolder holder = new DWMFollowFollowingHolder();

            holder.setFollower(isFollower);
            holder.setFollowing(isFollowing);

            // Every field is optional; a missing key leaves the holder's default value.
            if(jObjectChild.has(FIRST_NAME)){
                holder.setFirstName(jObjectChild.getString(FIRST_NAME));
            }
            if(jObjectChild.has(LAST_NAME)){
                holder.setLastName(jObjectChild.getString(LAST_NAME));
            }
            if(jObjectChild.has(LEVEL_NAME)){
                holder.setLevelName(jObjectChild.getString(LEVEL_NAME));
            }
            if(jObjectChild.has(PROFILE_PIC)){
                holder.setProfilePic(jObjectChild.getString(PROFILE_PIC));
            }
            if(jObjectChild.has(PERMIT_FOLLOW)){
                holder.setPermittedToFollow(jObjectChild.getBoolean(PERMIT_FOLLOW));
            }
            if(jObjectChild.has(ID)){
                holder.setUserId(jObjectChild.getString(ID));
            }
            if(jObjectChild.has(VISIBILITY)){
                holder.setVisibility(jObjectChild.getString(VISIBILITY));
            }
            if(jObjectChild.has(VERIFIED)){
                holder.setVerified(jObjectChild.getBoolean(VERIFIED));
            }
            mFollowFollowingHolders.add(holder);
        }
        // Runs only after the whole array parsed; a bad element throws first and leaves the stored
        // rows untouched.
        dao.deleteAll();
        dao.createAll(mFollowFollowingHolders);
    }

    @Override
    public DWMBaseHolder getDataHolder() {
        // Returns the posting holder carrying the setStatus result, or null when the parser was
        // built without one.
        return mPostingHolder;
    }

    @Override
    public List<? extends DWMBaseHolder> getDataList() {
        return null;
    }

    @Override
    public int getModelsCount() {
        return 0;
    }

    @Override
    public DWMBaseHolder getDataHolderAt(int position) {
        return null;
    }

    /**
     * True only after a follow reply whose "status" was true.
     */
    public boolean getFollowStatus(){
        return mFollowStatus;
    }

    /**
     * True only after an unfollow reply whose "status" was true.
     */
    public boolean getUnFollowStatus(){
        return mUnFollowStatus;
    }
}
