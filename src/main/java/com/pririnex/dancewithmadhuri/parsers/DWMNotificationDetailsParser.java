/*
 * Turns a notification-details JSON response into one DWMNotificationDetailsHolder. initialize
 * gives the content to the base parser first, then parses only when the status error code is zero
 * and a "data" object is present. It reads the notification's id and content type first. It then
 * uses the content type's value as the key of a nested content object, and reads the notifier
 * object separately. The result is held in detailsHolder and exposed only through getDataHolder,
 * while the list-style accessors return 0 or null.
 */
package com.pririnex.dancewithmadhuri.parsers;

import com.pririnex.dancewithmadhuri.holders.DWMBaseHolder;
import com.pririnex.dancewithmadhuri.holders.DWMNotificationDetailsHolder;
import com.pririnex.dancewithmadhuri.utils.DWMUtils;

import java.io.IOException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parser for Notification Details
 *
 */
public class DWMNotificationDetailsParser extends DWMBaseParser {

    private static final String ID = "_id";
    private static final String NTFN_CONTENT_TYPE = "contentType";
    private static final String NTFN_STORY_TYPE = "type";
    private static final String NTFN_VIDEOTHUMBNAIL = "thumbnail";
    private static final String NTFN_IMAGE = "image";
    private static final String NTFN_FNAME = "firstName";
    private static final String NTFN_LNAME = "lastName";
    private static final String NTFN_VISIBILITY = "visibility";
    private static final String NTFN_PROPIC = "profilePic";
    private static final String NTFN_MESSAGE = "message";
    private static final String NTFN_DANCESTYLE = "danceStyle";
    private static final String NTFN_VIDEOID = "videoId";
    private static final String NTFN_VIDEOORGIN = "videoOrigin";
    private static final String NTFN_VIDEOURL = "sourceurl";
    private static final String NTFN_TITLE = "title";
    private static final String NTFN_RATING = "rating";
    private static final String NTFN_VIEWCOUNT = "viewCount";
    private static final String NTFN_LIKECOUNT = "likeCount";
    private static final String NTFN_JOB = "job";
    private static final String NTFN_USER = "user";
    private static final String NTFN_NOTIFIER = "notifier";
    private static final String NTFN_CMMNTER = "commenter";
    private static final String NTFN_CMMNTTEXT = "commentText";
    private static final String NTFN_CMMNTIMAGE = "commentImage";
    private static final String NTFN_PARTICIPANTS = "participant";
    private static final String NTFN_ENTITY = "entity";
    private static final String NTFN_ENTITYID = "entityId";
    private static final String NTFN_RESULT = "result";
    private static final String NTFN_ALBUMTITLE = "albumTitle";


    // contest keys
    private static final String PARTICIPANT_CONTEST = "contest";
    private static final String NTFN_PARTICIPANT = "participant";

    /**
     * Stays null until a response with status code 0 and a "data" object has been parsed, so
     * getDataHolder can return null.
     */
    DWMNotificationDetailsHolder detailsHolder = null;

    @Override
    public void initialize(StringBuilder content) throws IOException, JSONException {
        // The literal text "null" is treated as an empty response, and nothing is parsed or passed
        // to the base parser.
        if(content.toString() != null && !content.toString().equals("null")){
            super.initialize(content);
            // Read after super.initialize has received this same content; any non-zero code leaves
            // detailsHolder unset.
            if(getStatusErrorCode() == 0){
                JSONObject jobj = new JSONObject(content.toString());
                if(jobj.has("data")){
                    DWMUtils.Log("Debug", "data "); //$NON-NLS-1$
                    JSONObject json = jobj.getJSONObject("data");
                    // Each successful call creates a fresh holder, so a second initialize replaces
                    // earlier values instead of merging with them.
                    detailsHolder = new DWMNotificationDetailsHolder();

                    //LEVEL 1 - NOTIFICATION DATA
                    if(json.has(ID))
                        detailsHolder.setmNotificationId(json.getString(ID));
                    // The content type must be stored before the next block, because its value is
                    // the key used to find the nested content object.
                    if(json.has(NTFN_CONTENT_TYPE))
                        detailsHolder.setmNotificationContentType(json.getString(NTFN_CONTENT_TYPE));

                    //LEVEL 2 - CONTENT DATA
                    if(json.has(detailsHolder.getmNotificationContentType())) {
                        JSONObject cntntObj = json.getJSONObject(detailsHolder.getmNotificationContentType());

                        if (cntntObj.has(ID))
                            detailsHolder.setmNotifiedItemId(cntntObj.getString(ID));
                        if(cntntObj.has(NTFN_USER))
                            detailsHolder.setmNotifiedUser(cntntObj.getString(NTFN_USER));
                        if(cntntObj.has(NTFN_RESULT))
                            detailsHolder.setmNotifiedResult(cntntObj.getString(NTFN_RESULT));
                        if(cntntObj.has(NTFN_STORY_TYPE))
                            detailsHolder.setmNotifiedItemContentType(cntntObj.getString(NTFN_STORY_TYPE));
                        if(cntntObj.has(NTFN_IMAGE))
                            detailsHolder.setmNotifiedItemImageUrl(cntntObj.getString(NTFN_IMAGE));
                        if (cntntObj.has(NTFN_TITLE))
                            detailsHolder.setmNotifiedItemTitle(cntntObj.getString(NTFN_TITLE));
                        if (cntntObj.has(NTFN_ALBUMTITLE))
                            detailsHolder.setmNotifiedItemAlbumTitle(cntntObj.getString(NTFN_ALBUMTITLE));
                        if (cntntObj.has(NTFN_DANCESTYLE)) {
                            // The dance style may arrive as a JSON array or as a single value; an
                            // array is flattened to one comma-separated string.
                            if (cntntObj.get(NTFN_DANCESTYLE) instanceof JSONArray)
                                detailsHolder.setmNotifiedVideoDanceStyle(getDanceStyles(cntntObj.getJSONArray(NTFN_DANCESTYLE)));
                            else
                                detailsHolder.setmNotifiedVideoDanceStyle(cntntObj.getString(NTFN_DANCESTYLE));
                        }
                        if (cntntObj.has(NTFN_VIDEOID))
                            detailsHolder.setmNotifiedVideoId(cntntObj.getString(NTFN_VIDEOID));
                        if (cntntObj.has(NTFN_VIDEOTHUMBNAIL))
                            detailsHolder.setmNotifiedVideoThubnailUrl(cntntObj.getString(NTFN_VIDEOTHUMBNAIL));
                        if(cntntObj.has(NTFN_VIDEOORGIN))
                            detailsHolder.setmNotifiedVideoOrgin(cntntObj.getString(NTFN_VIDEOORGIN));
                        if (cntntObj.has(NTFN_VIDEOURL))
                            detailsHolder.setmNotifiedVideoSourceUrl(cntntObj.getString(NTFN_VIDEOURL));
                        if (cntntObj.has(NTFN_RATING))
                            detailsHolder.setmNotifiedItemRating(cntntObj.getString(NTFN_RATING));
                        if (cntntObj.has(NTFN_VIEWCOUNT))
                            detailsHolder.setmNotifiedItemViewCount(cntntObj.getString(NTFN_VIEWCOUNT));
                        if (cntntObj.has(NTFN_LIKECOUNT))
                            detailsHolder.setmNotifiedItemLikeCount(cntntObj.getString(NTFN_LIKECOUNT));
                        if (cntntObj.has(NTFN_ENTITY))
                            detailsHolder.setmNotifiedItemEntity(cntntObj.getString(NTFN_ENTITY));
                        if (cntntObj.has(NTFN_ENTITYID))
                            detailsHolder.setmNotifiedItemEntityId(cntntObj.getString(NTFN_ENTITYID));

                        // A nested "contest" object supplies two values: its own _id becomes the
                        // participated item id, and its user becomes the contest participant id.
                        if (cntntObj.has(PARTICIPANT_CONTEST)) {
                            JSONObject participant = cntntObj.getJSONObject(PARTICIPANT_CONTEST);
                            if (participant.has(ID))
                                detailsHolder.setmParticipatedItemId(participant.getString(ID));
                            if (participant.has(NTFN_USER))
                                detailsHolder.setmContestParticipantId(participant.getString(NTFN_USER));
                        }

                    }
                    // The notifier is read whether or not the content object was found, so
                    // notifier fields can be set even when content fields are not.
                    if(json.has(NTFN_NOTIFIER)) {
                        JSONObject notifierObj = json.getJSONObject(NTFN_NOTIFIER);

                        if (notifierObj.has(ID))
                            detailsHolder.setmNotifierId(notifierObj.getString(ID));
                        if(notifierObj.has(NTFN_FNAME))
                            detailsHolder.setmNotifierFirstName(notifierObj.getString(NTFN_FNAME));
                        if(notifierObj.has(NTFN_LNAME))
                            detailsHolder.setmNotifierLastName(notifierObj.getString(NTFN_LNAME));
                        if(notifierObj.has(NTFN_PROPIC))
                            detailsHolder.setmNotifierProfilePic(notifierObj.getString(NTFN_PROPIC));
                        if(notifierObj.has(NTFN_VISIBILITY))
                            detailsHolder.setmNotifierVisibility(notifierObj.getString(NTFN_VISIBILITY));

                    }
                }
            }
        }
    }

    /**
     * Joins the array elements with ", " between them. For example, ["Salsa","Kathak"] gives
     * "Salsa, Kathak", and an empty array gives "".
     */
    private String getDanceStyles(JSONArray danceStyleArray) throws JSONException {
        String danceStyles = "";
        if(danceStyleArray.length() != 0) {
            for (int i = 0; i < danceStyleArray.length(); i++) {
                danceStyles += danceStyleArray.get(i);
                // This check leaves the separator off after the last element.
                if (i != (danceStyleArray.length() - 1))
                    danceStyles += ", ";
            }
        }
        return danceStyles;
    }

    /**
     * Returns 0 whatever was parsed; this parser yields a single holder, not a list.
     */
    @Override
    public int getModelsCount() {
        return 0;
    }

    @Override
    public List<? extends DWMBaseHolder> getDataList() {
        return null;
    }

    @Override
    public DWMBaseHolder getDataHolderAt(int index) {
        return null;
    }

    /**
     * Returns the holder built by initialize, or null if the response had a non-zero status or no
     * "data" object.
     */
    @Override
    public DWMBaseHolder getDataHolder() {
        return detailsHolder;
    }
}
