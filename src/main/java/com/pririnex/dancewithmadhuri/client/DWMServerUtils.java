/*
 * Maps each integer request code to what a caller needs to issue that API call. getURL builds the
 * full endpoint from a base URL plus a resource path, addAccessTokenToHeader says whether the
 * access token goes in the header, and getRequestType returns a numeric kind from 1 to 4. The
 * three methods are static lookups that hold no state of their own and share only the constants,
 * so they can be called in any order. Many codes share one path and differ only in kind. Four
 * direct upload codes are handled apart in all three methods: an empty URL, no token header, and
 * kind 2.
 */
package com.pririnex.dancewithmadhuri.client;

/**
 * Contains URLs and Request Types
 */
public class DWMServerUtils {

    /**
     * Request codes identify each call across the three lookups. Every code is a distinct int, and
     * the switches below rely on that, because two case labels with the same value in one switch
     * do not compile. Apart from these two, the codes run one by one from 100 to 223.
     */
    public static final int REQ_SAVE_TOKEN = 225;
    public static final int REQ_GOOGLE_STOP_SUBSCRIPTION = 226;



    /**
     * Maps to '/auth/refreshToken' with kind 2, and like every code other than the direct uploads
     * it keeps the token header.
     */
    public static final int REQ_REFRESH_TOKEN=102;

    public static final int REQ_LOGIN_EMAIL = 100;
    public static final int REQ_SIGNUP = 101;
    public static final int REQ_MENUS = 103;
    public static final int REQ_LIST_GURU = 104;
    public static final int REQ_LOGIN_FACEBOOK = 105;
    public static final int REQ_LOGIN_GPLUS = 106;
    public static final int REQ_PROFILE_PERFORMANCE = 107;

    public static final int REQ_LIST_USERS = 108;
    public static final int REQ_LIST_LESSON=109;
    public static final int REQ_QUICK_START =110;
    public static final int REQ_PHOTO_ALBUM=111;
    public static final int REQ_LIST_MADZ_MINZ=112;
    public static final int REQ_SURPRISE_VIDEO=113;
    public static final int REQ_GET_USER_DISCUSSION =114;
    public static final int REQ_CREATE_USER_DISCUSSION = 115;
    public static final int REQ_GET_COMMENTS_ON_DISCUSSION = 116;
    public static final int REQ_CREATE_COMMENTS_ON_DISCUSSION = 117;
    public static final int REQ_COURSE_RELATED_VIDEO=118;
    public static final int REQ_GET_FOLLOWER_LIST = 119;
    public static final int REQ_GET_FOLLOWING_LIST = 120;
    public static final int REQ_FOLLOW_A_USER = 121;
    public static final int REQ_UNFOLLOW_A_USER = 122;
    public static final int REQ_BLOCK_A_USER = 123;
    public static final int REQ_LIST_LESSON_POST=124;
    public static final int REQ_VIDEO_URL=125;
    public static final int REQ_USR_PERFMNCE_VIDEO = 126;
    public static final int REQ_HOME = 127;
    public static final int REQ_TESTIMONIAL = 128;
    public static final int REQ_ENDORSEMENT = 129;
    public static final int REQ_LEADER_BOARD = 130;
    public static final int REQ_USERS = 131;
    public static final int REQ_FRESH_PERFORMANCES = 132;
    public static final int REQ_IN_PROGRESS_PERFORMANCES = 133;
    public static final int REQ_MY_RATING = 134;
    public static final int REQ_RATE_PERFORMANCE = 135;
    public static final int REQ_GET_PERFORMANCE_RATING = 136;
    public static final int REQ_LIKE_POST = 137;
    public static final int REQ_FAVORITE_POST = 138;
    public static final int REQ_FAVORITE_GET = 139;
    public static final int REQ_GET_EPIC_PERFORMANCES = 140;
    public static final int REQ_GCM_REGISTER = 141;
    public static final int REQ_UPLOAD_USER_PERFORMANCE = 142;
    public static final int REQ_INITIATE_PROF_PIC_UPLOAD = 143;
    public static final int REQ_PROF_PIC_UPLOAD = 144;
    public static final int REQ_DANCE_CATEGORIES = 145;
    public static final int REQ_UPLOAD_PHOTO_ALBUM_TO_AMAZON = 146;
    public static final int REQ_INTITIATE_PHOTO_ALBUM = 147;
    public static final int REQ_INITIATE_USER_PERFORMANCE = 148;
    public static final int REQ_VIDEO_WATCHED = 149;
    public static final int REQ_GET_ACTIVITY_FEED = 150;
    public static final int REQ_CREATE_LESSON_DISCUSSION = 151;
    public static final int REQ_CREATE_STORY_DISCUSSION = 152;
    public static final int REQ_CREATE_VIDEO_DISCUSSION= 153;
    public static final int REQ_GET_LESSON_DISCUSSION= 154;
    public static final int REQ_GET_STORY_DISCUSSION= 155;
    public static final int REQ_GET_VIDEO_DISCUSSION= 156;
    public static final int REQ_UNBLOCK_A_USER = 157;
    public static final int REQ_GET_LIKE_STATUS = 158;
    public static final int REQ_GET_QUCK_VIDEO = 159;
    public static final int REQ_SHARE_CONTENT_USER = 160;
    public static final int REQ_SHARE_CONTENT_STORY = 161;
    public static final int REQ_SHARE_CONTENT_GURU = 162;
    public static final int REQ_SHARE_CONTENT_DANCERCISE = 163;
    public static final int REQ_UPDATE_FIRST_LOGIN_FLAG = 164;
    public static final int REQ_ENROLLS = 165;
    public static final int REQ_GET_RECENT_LIST = 166;
    public static final int REQ_PROFILE_DETAILS = 167;
    public static final int REQ_FORGOT = 168;
    public static final int REQ_SHARE = 169;
    public static final int REQ_GET_PHOTO_DETAIL = 170;
    public static final int REQ_OBJECTIVES = 171;
    public static final int REQ_LOGOUT = 172;
    public static final int REQ_DELETE_PHOTO = 173;
    public static final int REQ_PROF_ABT = 174;
    public static final int REQ_PROF_DANCESTYLE = 175;
    public static final int REQ_LIST_JOBS = 176;
    public static final int REQ_POST_SHOWCASE = 177;
    public static final int REQ_APPLY_JOB = 178;
    public static final int REQ_RECENT_LIST = 179;
    public static final int REQ_DEL_SHOWCASE = 180;
    public static final int REQ_EVENTS = 181;
    public static final int REQ_CONTESTS = 182;
    public static final int REQ_UPDATE_DETAILS = 183;
    public static final int REQ_PROCESS_CHECKOUT = 184;
    public static final int REQ_DEL_VIDEO = 185;
    public static final int REQ_CREATE_EVENT = 186;
    public static final int REQ_USER_CONTENTS = 187;
    public static final int REQ_FAVOURITE_JOB = 188;
    public static final int REQ_CREATE_CONTEST = 189;
    public static final int REQ_GET_USERS_DETAILS = 190;
    public static final int REQ_CREATE_JOB = 191;
    public static final int REQ_SRCH_ALL = 192;
    public static final int REQ_JOB_APPLICANT_STATUS = 193;
    public static final int REQ_EVENT_DETAILS = 194;
    public static final int REQ_EVENT_PARTICIPATE = 195;
    public static final int REQ_CONTEST_DETAILS = 196;
    public static final int REQ_USER_NOTIFICATION = 197;
    public static final int REQ_USER_PROFILE_INFO = 198;
    public static final int REQ_UPDATE_JOB = 199;
    public static final int REQ_FAV_CONTEST = 200;
    public static final int REQ_BLOCKED_USERS = 201;
    public static final int REQ_POST_CONTEST_STATUS = 202;
    public static final int REQ_CONTEST_PARTICIPATE = 203;
    public static final int REQ_FAV_EVENT = 204;
    public static final int REQ_INTITIATE_CONTEST_UPLOAD = 205;
    public static final int REQ_UPLOAD_CONTEST = 206;
    public static final int REQ_EDIT_EVENT = 207;
    public static final int REQ_EDIT_CONTEST = 208;
    public static final int REQ_ORDER_PAID = 209;
    public static final int REQ_SUBSCRIPTION_PLANS = 210;
    public static final int REQ_USER_SUBSCRIPTIONS = 211;
    public static final int REQ_SUCRIBE_PLAN = 212;
    public static final int REQ_SUBSCRIBED_ORDER = 213;
    public static final int REQ_VID_VIEWED = 214;
    public static final int REQ_GET_ACHIEVEMENTS = 215;
    public static final int REQ_GET_NOTIFICATION_DETAILS = 216;
    public static final int REQ_LIST_RELATED_LESSON = 217;
    public static final int REQ_APPVERSION_CHECK = 218;
    public static final int REQ_GOOGLE_SUBSCRIPTION_PLANS = 219;
    public static final int REQ_GOOGLE_USER_SUBSCRIPTIONS = 220;
    public static final int REQ_GOOGLE_USER_SUBSCRIBED = 221;
    public static final int REQ_SAVE_UPLOAD_DETAILS = 222;
    public static final int REQ_LESSON = 223;



    /** Paths to append to the domain URL */

//    REF TOKEN
    public static final String PATH_REFRESH_TOKEN="/auth/refreshToken";

//    LOGIN URLS
    public static final String PATH_LOGIN = "/auth/email/app_login";
    /**
     * Each path starts with a slash and is joined to the base URL with nothing added in between,
     * so a base ending in a slash would give a doubled slash.
     */
    public static final String PATH_LOGIN_FACEBOOK = "/auth/facebook/token";
    public static final String PATH_LOGIN_GPLUS = "/auth/google/token";
    public static final String PATH_LOGOUT = "/auth/logout";

//    MENUS
    public static final String PATH_MENUS = "/menus";

    public static final String PATH_GET_GURUS = "/gurus";

//    USERS
    public static final String PATH_USERS = "/users";
    /**
     * Holds the same string as PATH_USERS, but getURL refers only to PATH_USERS, so editing this
     * one alone changes no URL that getURL builds.
     */
    public static final String PATH_GET_USERS = "/users";
    public static final String PATH_GET_LESSONS = "/lessons";
    /**
     * Same value as PATH_VIDEO below, so REQ_LIST_MADZ_MINZ and the video codes reach one resource
     * path even though getURL names different constants.
     */
    public static final String PATH_GET_MADZ_MINZ = "/videos";
    public static final String PATH_GET_SURPRISE = "/surpriseme";


    public static final String PATH_DISCUSSION = "/discussions";

    public static final String PATH_TESTIMONIAL = "/testimonials";
    public static final String PATH_ENDORSEMENT = "/endorsements";

    public static final String PATH_LEADER_BOARD = "/leaderboards";
    public static final String PATH_HOME = "/home";
    public static final String PATH_FEED = "/activityfeed";
    public static final String PATH_STORIES = "/stories";
    public static final String PATH_UPLOAD = "/uploads";
    public static final String PATH_RATINGS = "/ratings";
    public static final String PATH_ENROLLS = "/enrolls";
    public static final String PATH_SRCH = "/search";

    public static final String PATH_DANCE_CATEGORIES  = "/dancestylecategories";
    public static final String PATH_OBJECTIVES= "/objectives";
    public static final String PATH_SHARE= "/share";
    public static final String PATH_FORGOT= "/auth/forgot";
    public static final String PATH_EVENTS= "/events";
    public static final String PATH_CONTESTS= "/contests";
    public static final String PATH_ORDER= "/orders";
    public static final String PATH_JOBS= "/jobs";
    public static final String PATH_SUBSCRIPTIONS= "/subscriptions";
    public static final String PATH_SUBSCRIPTION= "/subscription";
    public static final String PATH_GOOGLE_USER_SUBSCRIBED= "/videosubscribe";


    public static final String PATH_VIDEO= "/videos";
    public static final String PATH_NOTIFICATION_DETAILS= "/notifications";
    public static final String PATH_APPVERSION= "/appversion";
    /**
     * Unlike the other paths, this one carries a query string, so REQ_GOOGLE_SUBSCRIPTION_PLANS
     * yields the base followed by '/plans?device=android'. Anything appended to that result must
     * allow for the '?' already there.
     */
    public static final String PATH_GOOGLE_SUBSCRIPTIONS= "/plans?device=android";
    public static final String PATH_GOOGLE_USER_SUBSCRIPTION= "/mysubscriptions";
    public static final String PATH_QUICK_START = "/quickStart";
    public static final String PATH_USER_NOTIFICATION = "";
    public static final String PATH_GOOGLE_CANCEL_USER_SUBSCRIPTION = "/stopSubscription";

    /**
     * Builds the endpoint by choosing a path in the switch and putting the base URL from
     * getDomailUrl in front of it. For example, REQ_LIST_JOBS (176) sets URL to '/jobs', so the
     * result is the base followed by '/jobs'. A code with no case, such as 0, leaves URL empty,
     * and the base URL alone is returned. The direct upload codes return an empty string straight
     * away, without the base.
     */
    public static String getURL(int reqType){
        // Starts empty, so an unmatched code falls through the switch and yields just the base URL
        // rather than null.
        String URL = "";

        // Cases stacked over one set of statements fall through to the same path; for example,
        // REQ_FOLLOW_A_USER and REQ_BLOCK_A_USER both land on '/users'. Every group ends in break
        // or return, so the order of the groups has no effect.
        switch (reqType) {
//REFRESH TOKEN
            case REQ_REFRESH_TOKEN:
                URL = PATH_REFRESH_TOKEN;
                break;

//  LOGIN EMAIL
            case REQ_LOGIN_EMAIL:
                URL = PATH_LOGIN;
                break;

            case REQ_SIGNUP:
                URL = PATH_USERS;
                break;

            case REQ_MENUS:
                URL = PATH_MENUS;
                break;

            case REQ_LIST_GURU:
                URL = PATH_GET_GURUS;
                break;

            case REQ_LOGIN_FACEBOOK:
                URL = PATH_LOGIN_FACEBOOK;
                break;

            case REQ_LOGIN_GPLUS:
                URL = PATH_LOGIN_GPLUS;
                break;
            case REQ_LOGOUT:
                URL = PATH_LOGOUT;
                break;

            case REQ_LIST_USERS:
                URL=PATH_USERS;
                break;
            case REQ_LIST_LESSON:
                URL=PATH_GET_LESSONS;
                break;
            case REQ_QUICK_START:
                URL = PATH_QUICK_START;
                break;
            case REQ_PHOTO_ALBUM:
                URL = PATH_STORIES;
                break;
            case REQ_LIST_MADZ_MINZ:
                URL = PATH_GET_MADZ_MINZ;
                break;
            case REQ_SURPRISE_VIDEO:
                URL = PATH_GET_SURPRISE;
                break;
            // All four upload-initiation codes go to the shared '/uploads' path, while the
            // matching direct upload codes further down get no URL at all.
            case REQ_INITIATE_PROF_PIC_UPLOAD:
            case REQ_INITIATE_USER_PERFORMANCE:
            case REQ_INTITIATE_CONTEST_UPLOAD:
            case REQ_INTITIATE_PHOTO_ALBUM:
                URL = PATH_UPLOAD;
                break;
            //Discussion comments
            case REQ_CREATE_COMMENTS_ON_DISCUSSION:
            case REQ_GET_COMMENTS_ON_DISCUSSION:
                URL = PATH_DISCUSSION;
                break;
            case REQ_CREATE_VIDEO_DISCUSSION:
            case REQ_GET_VIDEO_DISCUSSION:
            case REQ_VIDEO_URL:
            case REQ_GET_QUCK_VIDEO:
                URL = PATH_VIDEO;
                break;
            case REQ_COURSE_RELATED_VIDEO:
                URL = PATH_GET_LESSONS;
                break;
            case REQ_LIST_LESSON_POST:
                URL = PATH_GET_LESSONS;
                break;
            case REQ_GET_USER_DISCUSSION:
            case REQ_CREATE_USER_DISCUSSION:
            case REQ_GET_FOLLOWER_LIST:
            case REQ_GET_FOLLOWING_LIST:
            case REQ_FOLLOW_A_USER:
            case REQ_UNFOLLOW_A_USER:
            case REQ_BLOCK_A_USER:
            case REQ_UNBLOCK_A_USER:
            case REQ_SHARE_CONTENT_USER:
                URL=PATH_USERS;
                break;

            // Many story, performance, photo and checkout codes share '/stories', so the URL alone
            // cannot tell them apart. getRequestType separates only some of them:
            // REQ_POST_SHOWCASE is 2 and REQ_DEL_SHOWCASE is 4, while REQ_FRESH_PERFORMANCES stays
            // 1.
            case REQ_FAVORITE_POST:
            case REQ_USR_PERFMNCE_VIDEO:
            case REQ_GET_LIKE_STATUS:
            case REQ_FRESH_PERFORMANCES:
            case REQ_IN_PROGRESS_PERFORMANCES:
            case REQ_RATE_PERFORMANCE:
            case REQ_GET_PERFORMANCE_RATING:
            case REQ_FAVORITE_GET:
            case REQ_GET_EPIC_PERFORMANCES:
            case REQ_GET_STORY_DISCUSSION:
            case REQ_SHARE_CONTENT_STORY:
            case REQ_DELETE_PHOTO:
            case REQ_GET_PHOTO_DETAIL:
            case REQ_PROFILE_PERFORMANCE:
            case REQ_POST_SHOWCASE:
            case REQ_DEL_SHOWCASE:
            case REQ_USER_CONTENTS:
            case REQ_DEL_VIDEO:
            case REQ_PROCESS_CHECKOUT:
                URL = PATH_STORIES;
                break;
            case REQ_LIKE_POST:
                URL = PATH_STORIES;
                break;
            case REQ_HOME:
                URL = PATH_HOME;
                break;
            case REQ_TESTIMONIAL:
                URL = PATH_TESTIMONIAL;
                break;
            case REQ_ENDORSEMENT:
                URL = PATH_ENDORSEMENT;
                break;
            case REQ_LEADER_BOARD:
                URL = PATH_LEADER_BOARD;
                break;
            case REQ_USERS:
                URL = PATH_USERS;
                break;
            case REQ_MY_RATING:
                URL = PATH_RATINGS;
                break;
            case REQ_GCM_REGISTER:
                URL = PATH_USERS;
                break;
            case REQ_DANCE_CATEGORIES:
                URL = PATH_DANCE_CATEGORIES;
                break;
            // Direct uploads get no API URL
            case REQ_UPLOAD_USER_PERFORMANCE:
            case REQ_PROF_PIC_UPLOAD:
            case REQ_UPLOAD_PHOTO_ALBUM_TO_AMAZON:
            case REQ_UPLOAD_CONTEST:
                // Returning here skips the base-URL join at the end of the method, so these four
                // codes yield an empty string. The same four are left out of the token header and
                // given kind 2 by the other two lookups.
                return "";
            case REQ_VIDEO_WATCHED:
            case REQ_LESSON:
                URL=PATH_GET_LESSONS;
                break;
            case REQ_GET_ACTIVITY_FEED:
                URL=PATH_FEED;
                break;
            case REQ_CREATE_LESSON_DISCUSSION:
            case REQ_GET_LESSON_DISCUSSION:
            case REQ_SHARE_CONTENT_DANCERCISE:
            case REQ_LIST_RELATED_LESSON:
                URL = PATH_GET_LESSONS;
                break;
            case REQ_CREATE_STORY_DISCUSSION:
            case REQ_VID_VIEWED:
                URL=PATH_STORIES;
                break;
            case REQ_GET_RECENT_LIST:
            case REQ_GET_ACHIEVEMENTS:
                URL=PATH_USERS;
                break;
            case REQ_ENROLLS:
                URL=PATH_ENROLLS;
                break;
            case REQ_UPDATE_FIRST_LOGIN_FLAG:
                URL = PATH_USERS;
                break;
            case REQ_FORGOT:
                URL = PATH_FORGOT;
                break;

            case REQ_PROFILE_DETAILS:
            case REQ_PROF_ABT:
            case REQ_PROF_DANCESTYLE:
            case REQ_UPDATE_DETAILS:
            case REQ_RECENT_LIST:
            case REQ_GET_USERS_DETAILS:
            case REQ_USER_NOTIFICATION:
            case REQ_USER_PROFILE_INFO:
            case REQ_BLOCKED_USERS:
                URL = PATH_USERS;
                break;
            case REQ_SHARE:
                URL = PATH_SHARE;
                break;

            case REQ_OBJECTIVES:
                URL = PATH_OBJECTIVES;
                break;
            case REQ_SHARE_CONTENT_GURU:
                URL = PATH_GET_GURUS;
                break;

            case REQ_LIST_JOBS:
            case REQ_APPLY_JOB:
            case REQ_FAVOURITE_JOB:
            case REQ_CREATE_JOB:
            case REQ_JOB_APPLICANT_STATUS:
            case REQ_UPDATE_JOB:
                URL = PATH_JOBS;
                break;
            case REQ_EVENTS:
            case REQ_CREATE_EVENT:
            case REQ_EVENT_DETAILS:
            case REQ_EVENT_PARTICIPATE:
            case REQ_FAV_EVENT:
            case REQ_EDIT_EVENT:
                URL = PATH_EVENTS;
                break;
            case REQ_CONTESTS:
            case REQ_CREATE_CONTEST:
            case REQ_CONTEST_DETAILS:
            case REQ_FAV_CONTEST:
            case REQ_POST_CONTEST_STATUS:
            case REQ_CONTEST_PARTICIPATE:
            case REQ_EDIT_CONTEST:
                URL = PATH_CONTESTS;
                break;

            case REQ_SRCH_ALL:
                URL = PATH_SRCH;
                break;
            // These two order codes share '/orders', and getRequestType lists neither, so both are
            // kind 1.
            case REQ_ORDER_PAID:
            case REQ_SUBSCRIBED_ORDER:
                URL = PATH_ORDER;
                break;
            case REQ_SUBSCRIPTION_PLANS:
                URL = PATH_SUBSCRIPTIONS;
                break;
            case REQ_USER_SUBSCRIPTIONS:
                URL = PATH_SUBSCRIPTION;
                break;
            // Uses the same '/subscriptions' path as REQ_SUBSCRIPTION_PLANS. The two differ only
            // in kind: 1 for the plans code and 2 for this one.
            case REQ_SUCRIBE_PLAN:
                URL = PATH_SUBSCRIPTIONS;
                break;
            case REQ_GET_NOTIFICATION_DETAILS:
                URL =PATH_NOTIFICATION_DETAILS;
                break;
            case REQ_APPVERSION_CHECK:
                URL =PATH_APPVERSION;
                break;
            case REQ_GOOGLE_SUBSCRIPTION_PLANS:
                URL =PATH_GOOGLE_SUBSCRIPTIONS;
                break;
            case REQ_GOOGLE_USER_SUBSCRIPTIONS:
                URL =PATH_GOOGLE_USER_SUBSCRIPTION;
                break;
            case REQ_GOOGLE_USER_SUBSCRIBED:
                URL =PATH_GOOGLE_USER_SUBSCRIBED;
                break;
            case REQ_GOOGLE_STOP_SUBSCRIPTION:
                URL =PATH_GOOGLE_USER_SUBSCRIPTION;
                break;
        }

        // Reached by every code except the direct uploads; the path is appended as it is, with no
        // slash added or removed.
        return getDomailUrl(reqType)+URL;
    }

    /**
     * Returns the system property dwm.api.url when it is set, and a fixed default otherwise, so
     * the base can be changed at startup without editing code. The reqType argument is not read,
     * so every code shares one base.
     */
    private static String getDomailUrl(int reqType) {
        return System.getProperty("dwm.api.url", "https://api.moves-app.example/webapi/v1");
    }

    /**
     * Tells whether the access token should go in the request header for a code. It answers true
     * for every code, unknown ones included, except five: the four direct uploads and
     * REQ_UPDATE_DETAILS. For example, REQ_HOME (127) matches no case and returns true, while
     * REQ_UPDATE_DETAILS (183) returns false.
     */
    public static boolean addAccessTokenToHeader(int reqType){
        // Defaulting to true means a newly added code sends the token unless it is listed in the
        // switch below.
        boolean result = true;

        switch (reqType) {
            case REQ_UPLOAD_USER_PERFORMANCE:
            case REQ_PROF_PIC_UPLOAD:
            case REQ_UPLOAD_PHOTO_ALBUM_TO_AMAZON:
            case REQ_UPDATE_DETAILS:
            case REQ_UPLOAD_CONTEST:
                result = false;
                break;
        }
        return result;
    }
    /** Switch for Request Type : This has to be updated in case you add a data type */
    public static int getRequestType(int reqType){
        // Starts at 1, which every code not named in a case keeps; REQ_HOME (127) and
        // REQ_LIST_JOBS (176), for example, both return 1. So a new code that needs any other kind
        // has to be listed in this switch.
        int request_type = 1;

        // Each group breaks right after its assignment, and no code appears in two groups, so a
        // code's kind depends only on the group that lists it. Several separate groups assign the
        // same value 2.
        switch (reqType) {
            case REQ_UPLOAD_USER_PERFORMANCE:
            case REQ_PROF_PIC_UPLOAD:
            case REQ_UPLOAD_PHOTO_ALBUM_TO_AMAZON:
            case REQ_UPLOAD_CONTEST:
                // Direct uploads get kind 2 here, in step with the empty URL and the missing token
                // header that the other two lookups give them.
                request_type = 2;
                break;
            case REQ_GCM_REGISTER:
            case REQ_UPDATE_FIRST_LOGIN_FLAG:
            case REQ_PROF_ABT:
            case REQ_PROF_DANCESTYLE:
            case REQ_UPDATE_DETAILS:
            case REQ_JOB_APPLICANT_STATUS:
            case REQ_UPDATE_JOB:
            case REQ_EDIT_EVENT:
            case REQ_EDIT_CONTEST:
                // Kind 3 covers REQ_GCM_REGISTER, the first-login flag, and the profile, job,
                // event and contest updates. For example, REQ_EDIT_EVENT (207) returns 3 here,
                // while getURL sends it to '/events'.
                request_type = 3;
                break;
            case REQ_PROCESS_CHECKOUT:
            case REQ_VID_VIEWED:
                request_type = 2;
                break;
            case REQ_VIDEO_WATCHED:
            case REQ_SAVE_UPLOAD_DETAILS:
                request_type = 2;
                break;
            case REQ_DELETE_PHOTO:
            case REQ_DEL_SHOWCASE:
            case REQ_DEL_VIDEO:
                // Only the three deletion codes use kind 4. REQ_DEL_VIDEO (185) returns 4, and
                // getURL maps it to '/stories'.
                request_type = 4;
                break;
            case REQ_LOGIN_EMAIL:
            case REQ_SIGNUP:
            case REQ_REFRESH_TOKEN:
            case REQ_LOGIN_FACEBOOK:
            case REQ_LOGIN_GPLUS:
            case REQ_CREATE_USER_DISCUSSION:
            case REQ_CREATE_COMMENTS_ON_DISCUSSION:
            case REQ_CREATE_LESSON_DISCUSSION:
            case REQ_CREATE_STORY_DISCUSSION:
            case REQ_CREATE_VIDEO_DISCUSSION:
            case REQ_LIST_LESSON_POST:
            case REQ_RATE_PERFORMANCE:
            case REQ_LIKE_POST:
            case REQ_FOLLOW_A_USER:
            case REQ_UNFOLLOW_A_USER:
            case REQ_BLOCK_A_USER:
            case REQ_UNBLOCK_A_USER:
            case REQ_FAVORITE_POST:
            case REQ_POST_SHOWCASE:
            case REQ_APPLY_JOB:
            case REQ_CREATE_EVENT:
            case REQ_EVENT_PARTICIPATE:
            case REQ_FORGOT:
            case REQ_CREATE_JOB:
            case REQ_CREATE_CONTEST:
            case REQ_CONTEST_PARTICIPATE:
            case REQ_POST_CONTEST_STATUS:
            case REQ_FAV_CONTEST:
            case REQ_INTITIATE_CONTEST_UPLOAD:
            case REQ_INITIATE_USER_PERFORMANCE:
            case REQ_INITIATE_PROF_PIC_UPLOAD:
            case REQ_INTITIATE_PHOTO_ALBUM:
            case REQ_FAV_EVENT:
            case REQ_FAVOURITE_JOB:
            case REQ_SUCRIBE_PLAN:
            case REQ_GOOGLE_USER_SUBSCRIBED:
                // The largest group returns 2. It holds the logins, sign-up, token refresh,
                // password reset, create, like and favorite actions, follow and block changes,
                // upload initiation and two subscription codes.
                request_type = 2;
                break;
            case REQ_SAVE_TOKEN:

                // REQ_SAVE_TOKEN (225) gets kind 2 here, but getURL has no case for it, so its URL
                // is the base alone.
                request_type=2;
                break;
        }

        // The result is always 1, 2, 3 or 4, since those are the only values ever assigned.
        return request_type;
    }

}
