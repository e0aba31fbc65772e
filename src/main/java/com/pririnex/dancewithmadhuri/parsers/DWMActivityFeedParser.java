/*
 * Turns a server JSON response into a list of DWMActivityFeedHolder items for one of three
 * requests chosen by mReqType: a feed whose data is an array, recent activities under
 * data.activities, or achievements under data.achievements. initialize routes to one of three
 * parse methods, each of which creates mActivityFeedList and passes every array element to
 * parseActivity. parseActivity reads the common fields, then dispatches on content type and
 * activity kind through parseActivityContent to the matching holder parser. Results come out only
 * through getDataList and getModelsCount; the single-holder getters return null.
 */
package com.pririnex.dancewithmadhuri.parsers;

import com.pririnex.dancewithmadhuri.client.DWMServerUtils;
import com.pririnex.dancewithmadhuri.holders.DWMActivityFeedHolder;
import com.pririnex.dancewithmadhuri.holders.DWMBaseHolder;
import com.pririnex.dancewithmadhuri.holders.DWMCertificateHolder;
import com.pririnex.dancewithmadhuri.holders.DWMContestHolder;
import com.pririnex.dancewithmadhuri.holders.DWMContestResultHolder;
import com.pririnex.dancewithmadhuri.holders.DWMLessonHolder;
import com.pririnex.dancewithmadhuri.holders.DWMParticipantHolder;
import com.pririnex.dancewithmadhuri.holders.DWMStoriesHolder;
import com.pririnex.dancewithmadhuri.utils.DWMUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class responsible for parsing JSON for all activityfeed requests.
 */
public class DWMActivityFeedParser extends DWMBaseParser {
    private static final String CREATED_TIMESTAMP = "createdTimestamp";
    /**
     * CONTENT_TYPE and TYPE share the key "type": on an activity it names the content type, on the
     * nested content object it names the story type.
     */
    private static final String CONTENT_TYPE = "type";
    private static final String CONTENT_ID = "contentId";
    private static final String TYPE = "type";
    private static final String VISIBILITY = "visibility";
    private static final String KIND = "kind";
    private static final String OWNER = "owner";
    private static final String ID = "_id";
    private static final String FIRST_NAME = "firstName";
    private static final String LAST_NAME = "lastName";
    private static final String PROFILE_PIC = "profilePic";

    /**
     * Array keys inside the data object for recent-activity and achievement responses.
     */
    private static final String ACTIVITIES = "activities";
    private static final String ACHIEVEMENTS = "achievements";
    /**
     * Stays null until a parse method finds a non-empty array; getModelsCount then reports 0 and
     * getDataList returns null.
     */
    private ArrayList<DWMActivityFeedHolder> mActivityFeedList = null;
    // 150: activity feed request
    private int mReqType = DWMServerUtils.REQ_GET_ACTIVITY_FEED;

    /**
     * Content type by its wire string; the lower-cased string is also the key under which the
     * content object is nested, e.g. "Story" is looked up as "story".
     */
    public enum ContentType {
        USER("User"),
        STORY("Story"),
        LESSON("Lesson"),
        CONTEST("Contest"),
        EVENT("Event"),
        JOB("Job");

        public final String contentType;

        private ContentType(String contentType) {
            this.contentType = contentType;
        }

        /**
         * Exact, case-sensitive scan; an unknown or null string returns null, which
         * parseActivityContent treats as no content.
         */
        public static ContentType getContentType(String contentType) {
            for (ContentType contentEnum : ContentType.values()) {
                if (contentEnum.contentType.equals(contentType))
                    return contentEnum;
            }
            return null;
        }
    }

    /**
     * The kind decides both whether a recent activity is dropped and which parser builds the
     * content.
     */
    public enum ActivityKind {
        LIKE("like"),
        UPLOAD_PHOTO("uploadPhoto"),
        UPLOAD_VIDEO("uploadVideo"),
        ENROLL("enroll"),
        PARTICIPATE("participate"),
        WATCH_FITNESS("watchFitness"),
        DISCUSS("discuss"),
        COMMENT("comment"),
        CREATE("create"),
        WIN("win"),
        FOLLOW("follow"),
        PROMOTE("promote"),
        CERTIFICATE("certificate"),
        FEATURED("featured");

        public final String activityKind;

        private ActivityKind(String activityKind) {
            this.activityKind = activityKind;
        }

        public String getActivityKind() {
            return this.activityKind;
        }

        /**
         * Same exact-match lookup; null means an unknown kind, which matches no kind branch, so
         * content is built only where the type alone decides (Event, Job, non-win Contest,
         * non-certificate Story).
         */
        public static ActivityKind getActivityKind(String activityKind) {
            for (ActivityKind contentEnum : ActivityKind.values()) {
                if (contentEnum.activityKind.equals(activityKind))
                    return contentEnum;
            }
            return null;
        }
    }

    /**
     * Story subtypes taken from the nested content's "type" field; parseStory splits them into
     * story-parser and photo-parser groups.
     */
    public enum StoryTypes {
        PHOTO_CONTEST_SUBMISSION("photoContestSubmission"),
        CONTEST_SUBMISSION("contestSubmission"),
        PEROFRMANCE("performance"),
        PHOTO("photo"),
        VIDEO("video"),
        ENDORSEMENT("endorsement");
        public final String storyTypes;

        StoryTypes(String storyTypes) {
            this.storyTypes = storyTypes;
        }

        public String getStoryTypes() {
            return this.storyTypes;
        }

        public static StoryTypes getStoryType(String storyTypes) {
            for (StoryTypes storyEnum : StoryTypes.values()) {
                if (storyEnum.storyTypes.equals(storyTypes))
                    return storyEnum;
            }

            return null;
        }
    }

    /**
     * reqType selects the parse path in initialize; the no-argument constructor keeps the default
     * activity-feed request.
     */
    public DWMActivityFeedParser(int reqType) {
        mReqType = reqType;
    }

    public DWMActivityFeedParser() {
    }

    /**
     * The base initialize runs first on the raw text, then the text is parsed again as a JSON
     * object; any request type other than the feed and recent-list ones falls through to
     * achievements.
     */
    @Override
    public void initialize(StringBuilder result) throws IOException, JSONException {
        super.initialize(result);
        JSONObject root = new JSONObject(result.toString());
        if (mReqType == DWMServerUtils.REQ_GET_ACTIVITY_FEED)
            parseActivityFeed(root);
        else {
            // 179: user's recent activities; anything else: achievements
            if (mReqType == DWMServerUtils.REQ_RECENT_LIST) {
                DWMUtils.Log("recentlist", "request for achievements");
                parseRecentActivity(root);
            } else {
                DWMUtils.Log("recentlist", "request for achievements");
                parseAchievements(root);
            }
        }
    }


    /**
     * Achievements sit inside a data object; a missing data or achievements key, or an empty
     * array, returns early with the list still null. A data value that is not an object makes
     * getJSONObject throw out of initialize.
     */
    private void parseAchievements(JSONObject root) throws JSONException,
            IOException {

        JSONObject json_data = null;
        JSONArray activityJSONList = null;
        if (root.has("data")) json_data = root.getJSONObject("data");
        // json_data is only assigned when "data" exists, so it is checked for null first.
        if (json_data != null && json_data.has(ACHIEVEMENTS)) activityJSONList = json_data.getJSONArray(ACHIEVEMENTS);
        if (activityJSONList == null || activityJSONList.length() == 0) return;
        // The list must exist before parseActivity runs, because that method appends to it
        // directly.
        mActivityFeedList = new ArrayList<DWMActivityFeedHolder>();
        for (int i = 0; i < activityJSONList.length(); i++) {
            JSONObject json_prof = activityJSONList.getJSONObject(i);
            parseActivity(json_prof, false);
        }
    }

    /**
     * Unlike the other two paths, the feed expects data to be the array itself; if data is present
     * but not an array, getJSONArray throws and the method returns quietly without creating the
     * list.
     */
    private void parseActivityFeed(JSONObject root) throws JSONException,
            IOException {
        JSONArray activityJSONList = null;
        if (root.has("data")) {
                try {
                activityJSONList = root.getJSONArray("data");
            } catch (JSONException e) {
                return;
            }
        }
        if (activityJSONList == null || activityJSONList.length() == 0)
            return;
        mActivityFeedList = new ArrayList<DWMActivityFeedHolder>();
        for (int i = 0; i < activityJSONList.length(); i++) {
            JSONObject json_prof = activityJSONList.getJSONObject(i);
            parseActivity(json_prof, false);
        }
    }

    /**
     * Same shape as parseAchievements but reads data.activities and passes true, so parseActivity
     * drops award-type kinds.
     */
    private void parseRecentActivity(JSONObject root) throws JSONException,
            IOException {
        JSONObject json_data = null;
        JSONArray activityJSONList = null;
        if (root.has("data")) json_data = root.getJSONObject("data");
        if (json_data != null && json_data.has(ACTIVITIES)) activityJSONList = json_data.getJSONArray(ACTIVITIES);
        if (activityJSONList == null || activityJSONList.length() == 0) return;
        mActivityFeedList = new ArrayList<DWMActivityFeedHolder>();
        for (int i = 0; i < activityJSONList.length(); i++) {
            JSONObject json_prof = activityJSONList.getJSONObject(i);
            parseActivity(json_prof, true);
        }

    }

    /**
     * Builds one holder and appends it only after its content object is found and parsed; an early
     * return or any exception drops the activity, leaving only a log line.
     */
    private void parseActivity(JSONObject root, boolean isRequestedByActivities) throws JSONException,
            IOException {
        DWMUtils.Log("recentlist", "json achiev : " + root.toString());
        DWMActivityFeedHolder activityHolder = new DWMActivityFeedHolder();
        if (root.has(CONTENT_ID))
            activityHolder.setmContentId(root.getString(CONTENT_ID));
        String contentTypeStr = null;
        ContentType contentType = null;
        // The raw type string is stored even when it maps to no ContentType; contentType then
        // stays null.
        if (root.has(CONTENT_TYPE)) {
            contentTypeStr = root.getString(CONTENT_TYPE);
            contentType = ContentType.getContentType(contentTypeStr);
            activityHolder.setmContentType(contentTypeStr);
        }

        ActivityKind activityKind = null;
        if (root.has(KIND)) {
            String kindString = root.getString(KIND);
            activityHolder.setmKind(kindString);
            DWMUtils.Log("kind", "kind : " + kindString);
            activityKind = ActivityKind.getActivityKind(kindString);
        }
        if (root.has("userLevelName")) activityHolder.setUserLevelName(root.getString("userLevelName"));

        // Recent activities skip promote, certificate, win and featured kinds; on the achievements
        // path the flag is false and they are kept.
        if (isRequestedByActivities)
            if (activityKind == ActivityKind.PROMOTE || activityKind == ActivityKind.CERTIFICATE ||
                    activityKind == ActivityKind.WIN || activityKind == ActivityKind.FEATURED) {
                return;
            }

        // owner is either an object with name and picture fields or a plain id string;
        // getJSONObject throws for the string form and the catch stores it as the user id.
        if (root.has(OWNER)) {
            try {
                JSONObject ownerJson = root.getJSONObject(OWNER);
                if (ownerJson.has(FIRST_NAME))
                    activityHolder.setmFirstName(ownerJson.getString(FIRST_NAME));
                if (ownerJson.has(LAST_NAME))
                    activityHolder.setmLastName(ownerJson.getString(LAST_NAME));
                if (ownerJson.has(PROFILE_PIC))
                    activityHolder.setmProfilePic(ownerJson.getString(PROFILE_PIC));

            } catch (Exception e) {
                activityHolder.setmUserId(root.getString(OWNER));
            }
        }
        if (root.has(ID))
            activityHolder.setmActivityId(root.getString(ID));
        if (root.has(CREATED_TIMESTAMP))
            activityHolder.setmCreatedTimeStamp(root
                    .getString(CREATED_TIMESTAMP));
        // A missing "type" leaves contentTypeStr null, so toLowerCase below throws; this outer
        // catch logs it and the activity is dropped.
        try {
            String contentTypeSt = contentTypeStr;
            // The content must sit under the lower-cased type, e.g. type "Contest" needs a
            // "contest" key, otherwise nothing is added.
            if (root.has(contentTypeStr.toLowerCase())) {
                try {
                    JSONObject json = null;
                    String storyType = null;
                    // Certificate and win activities hold several objects side by side (story and
                    // lesson, or contest and participant), so the whole activity is passed on;
                    // other kinds pass only the nested object, whose own type field is the story
                    // type.
                    if (activityKind == ActivityKind.CERTIFICATE || activityKind == ActivityKind.WIN) {
                        json = root;
                    } else {
                        json = root.getJSONObject(contentTypeSt.toLowerCase());
                        if (json.has(TYPE)) {
                            storyType = json.getString(TYPE);
                            activityHolder.setType(storyType);
                        }
                    }
                    activityHolder.setmBaseHolder(parseActivityContent(json, contentType, activityKind, storyType));
                    // A story with no type set on the holder is not added, except certificates,
                    // which never read one. Other contents are added even when
                    // parseActivityContent returned null, e.g. a User activity of kind like.
                    if (contentType == ContentType.STORY && activityHolder.getType() == null && activityKind != ActivityKind.CERTIFICATE)
                        return;
                    mActivityFeedList.add(activityHolder);
                } catch (Exception e) {
                    // A failure while parsing content, such as a missing story or participant key,
                    // drops only this activity; the caller's loop goes on.
                    DWMUtils.Log("exception", "exception : " + e.toString() + "json : " + root.toString());
                }
            }
        } catch (Exception e) {
            DWMUtils.Log("recentActivity", "content type string : " + e.toString() + " id : "
                    + activityHolder.getmActivityId());
        }

    }

    /**
     * The null check is needed because switching on a null enum throws. Combinations with no
     * branch, such as a User activity that is neither follow nor promote, return null.
     */
    private DWMBaseHolder parseActivityContent(JSONObject json, ContentType type, ActivityKind activityKind, String storyType)
            throws IOException, JSONException {

        if (type == null) return null;
        switch (type) {
            case USER:
                if (activityKind == ActivityKind.FOLLOW) {
                    return parseFollow(json);
                } else if (activityKind == ActivityKind.PROMOTE) {
                    return parsePromotedUser(json);
                }
                break;
            case LESSON:
                if (activityKind == ActivityKind.ENROLL) {
                    return parseEnroll(json);
                } else if (activityKind == ActivityKind.DISCUSS) {
                    return parseLessonDiscuss(json);
                } else if (activityKind == ActivityKind.WATCH_FITNESS) {
                    return parseFitness(json);
                }
                break;
            case STORY:
                // Certificate content needs both a "story" and a "lesson" object on the activity;
                // a missing one throws JSONException, caught in parseActivity.
                if (activityKind == ActivityKind.CERTIFICATE) {
                    JSONObject story = json.getJSONObject("story");
                    JSONObject lesson = json.getJSONObject("lesson");
                    DWMStoriesHolder storyHolder = DWMStoryParser.getStoryHolder(story, null, null, null);
                    DWMLessonHolder lessonHolder = (DWMLessonHolder) getDiscussionObject(lesson);
                    DWMCertificateHolder mCertificateHolder = new DWMCertificateHolder();
                    mCertificateHolder.setmLessonHolder(lessonHolder);
                    mCertificateHolder.setmStoriesHolder(storyHolder);
                    return mCertificateHolder;
                } else {
                    parseStory(json, storyType);
                    return parseStory(json, storyType);
                }
            case CONTEST:
                // A win pairs the contest with the winning participant's submission; other contest
                // kinds treat the nested object itself as the contest.
                if (activityKind == ActivityKind.WIN) {
                    JSONObject participantJson = json.getJSONObject("participant");
                    DWMContestHolder contestHolder = DWMContestListParser.getContestHolder(json.getJSONObject("contest"));
                    DWMParticipantHolder participantHolder = getParticipantHolder(participantJson);
                    DWMContestResultHolder contestResultHolder = new DWMContestResultHolder();
                    contestResultHolder.setParticipantHolder(participantHolder);
                    contestResultHolder.setContestHolder(contestHolder);
                    return contestResultHolder;
                } else {
                    return DWMContestListParser.getContestHolder(json);
                }
            case EVENT:
                return DWMEventListParser.getEventHolder(json);
            case JOB:
                return DWMJobListParser.getJobHolder(json);
            default:
                break;
        }
        return null;
    }

    /**
     * Fitness, lesson discussion and enroll activities all carry lesson fields, so they share
     * getDiscussionObject.
     */
    private DWMBaseHolder parseFitness(JSONObject json) throws JSONException {

        return getDiscussionObject(json);
    }

    private DWMBaseHolder parseLessonDiscuss(JSONObject json) throws JSONException {

        return getDiscussionObject(json);
    }

    /**
     * Promote and follow both parse the nested object as a user.
     */
    private DWMBaseHolder parsePromotedUser(JSONObject json) throws JSONException {
        return DWMUserParser.getUserHolder(json);


    }

    private DWMBaseHolder parseEnroll(JSONObject json) throws JSONException {

        return getDiscussionObject(json);
    }

    /**
     * Copies whichever lesson fields are present into a new DWMLessonHolder, leaving absent ones
     * unset. The description comes from lessonDescription, with lessonExcerpt used only when that
     * key is absent. calories is read with getInt, which throws JSONException for a value that is
     * not a number.
     */
    private DWMBaseHolder getDiscussionObject(JSONObject json) throws JSONException {
        DWMLessonHolder discussionHolder = new DWMLessonHolder();
        if (json.has("lessonName"))
            discussionHolder.setmLessonNm(json.getString("lessonName"));
        if (json.has("lessonImage"))
            discussionHolder.setmLessonImg(json.getString("lessonImage"));
        if (json.has("lessonType"))
            discussionHolder.setmLessonType(json.getString("lessonType"));
        if (json.has("danceStyle"))
            discussionHolder.setmDanceStyle(json.getString("danceStyle"));
        if (json.has("danceStyle"))
            discussionHolder.setmDanceStyle(json.getString("danceStyle"));
        if (json.has("uiCategory"))
            discussionHolder.setmUiCatagory(json.getString("uiCategory"));
        if (json.has("_id"))
            discussionHolder.setmId(json.getString("_id"));
        if (json.has("skillLevel"))
            discussionHolder.setmSkillLvl(json.getString("skillLevel"));
        if (json.has("lessonDescription"))
            discussionHolder.setmLessonDesc(json.getString("lessonDescription"));
        else if (json.has("lessonExcerpt"))
            discussionHolder.setmLessonDesc(json.getString("lessonExcerpt"));
        if (json.has("calories"))
            discussionHolder.setmCalories(json.getInt("calories"));
        return discussionHolder;
    }

    /**
     * The participant's own _id and result come from the top level, while the submission's _id,
     * media fields and counts come from the nested submission object; without a submission only id
     * and result are set.
     */
    private DWMParticipantHolder getParticipantHolder(JSONObject json) throws JSONException {
        DWMParticipantHolder participantHolder = new DWMParticipantHolder();
        if (json.has("_id")) {
            participantHolder.setParticipantId(json.getString("_id"));
        }
        if (json.has("result")) {
            participantHolder.setResult(json.getString("result"));
        }
        if (json.has("submission")) {
            JSONObject participateJson = json.getJSONObject("submission");
            if (participateJson.has("_id")) {
                participantHolder.setmId(participateJson.getString("_id"));
            }
            if (participateJson.has("type")) {
                participantHolder.setType(participateJson.getString("type"));
            }
            if (participateJson.has("title")) {
                participantHolder.setmTitle(participateJson.getString("title"));
            }
            if (participateJson.has("danceStyle")) {
                participantHolder.setDanceStyle(participateJson.getString("danceStyle"));
            }
            if (participateJson.has("videoId")) {
                participantHolder.setmVideoId(participateJson.getString("videoId"));
            }
            if (participateJson.has("thumbnail")) {
                participantHolder.setmVideoThumb(participateJson.getString("thumbnail"));
            }
            if (participateJson.has("videoOrigin")) {
                participantHolder.setmVideoOrigin(participateJson.getString("videoOrigin"));
            }
            if (participateJson.has("sourceurl")) {
                participantHolder.setmSourceUrl(participateJson.getString("sourceurl"));
            }
            if (participateJson.has("viewCount")) {
                participantHolder.setmViewCount(participateJson.getInt("viewCount"));
            }
            if (participateJson.has("likeCount")) {
                participantHolder.setmLikeCount(participateJson.getInt("likeCount"));
            }
        }
        return participantHolder;
    }

    private DWMBaseHolder parseFollow(JSONObject json) throws JSONException {
        return DWMUserParser.getUserHolder(json);
    }

    /**
     * Contest submissions, performances, videos and endorsements go to the story parser, photos
     * and photo contest submissions to the photo parser. An unknown type gives a null StoryTypes,
     * the switch on it throws, and the catch logs the type and returns null, as it does for any
     * parser exception.
     */
    private DWMBaseHolder parseStory(JSONObject json, String storyType)
            throws IOException, JSONException {
        if (storyType == null) return null;
        StoryTypes story = StoryTypes.getStoryType(storyType);
        try {
            switch (story) {
                case CONTEST_SUBMISSION:
                case PEROFRMANCE:
                case VIDEO:
                case ENDORSEMENT:
                    return DWMStoryParser.getStoryHolder(json, null, null, null);
                case PHOTO:
                case PHOTO_CONTEST_SUBMISSION:
                    return DWMPhotoParser.getPhotoHolder(json);
                default:
                    break;
            }
        } catch (Exception e) {
            DWMUtils.Log("recentlist", "story type : " + storyType);
        }
        return null;
    }

    /**
     * Zero when no parse path created the list.
     */
    @Override
    public int getModelsCount() {
        return mActivityFeedList == null ? 0 : mActivityFeedList.size();
    }

    @Override
    public List<? extends DWMBaseHolder> getDataList() {
        return mActivityFeedList;
    }

    /**
     * This parser only yields a list, so both single-holder getters return null.
     */
    @Override
    public DWMBaseHolder getDataHolder() {
        return null;
    }

    @Override
    public DWMBaseHolder getDataHolderAt(int mPOS) {
        return null;
    }
}
