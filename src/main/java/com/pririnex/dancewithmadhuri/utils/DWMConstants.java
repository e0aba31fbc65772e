/*
 * Holds the app's shared string and integer constants in one static class: preference keys, intent
 * extra keys, request parameter names, screen and request codes, status and error codes, and
 * display labels. Only one initializer calls a method, the one that reads a system property; the
 * rest are literals, one constant join and one array. Callers pair values by naming the same
 * constant on both sides, such as one class writing an extra or preference and another reading it
 * back, so a value changed here changes both ends at once. Final fields with literal initializers
 * are compile-time constants that Java copies into the classes using them, so editing one requires
 * recompiling those classes.
 */
package com.pririnex.dancewithmadhuri.utils;

/**
 * All members are static, so callers read them through the class name without making an instance.
 */
public class DWMConstants {

	public static final String PREF_NAME = "pref_salsa";
	/**
	 * Each PREF_ value is a key string, and any two PREF_ fields holding the same string would
	 * read and write one stored entry, so a new key must differ from every existing one, down to
	 * spacing and case.
	 */
	public static final String PREF_LOGIN_SKIP = "pref_login_skip";
	public static final String PREF_ISPAID = "pref_isPaid";
	public static final String PREF_GCM_REG_ID = "pref_gcm_reg_id";
	public static final String PREF_BONUS_UPLOADED = "pref_bonus_uploaded";
	public static final String PREF_COURSE_UPLOADED = "pref_course_uploaded";
	public static final String PREF_TERMS_OF_USE = "pref_terms_of_use";
	public static final String PREF_PRIVACY_POLICY = "pref_privacy_policy";
	public static final String PREF_HELP = "pref_help";
	public static final String PREF_CLEAR_CACHE = "pref_clear_cache";
	public static final String PREF_ABOUT_DWM = "pref_about_dwm";
	public static final String PREF_ABOUT_ROBOSOFT = "pref_about_robosoft";
	public static final String PREF_READ_LOCAL_HOME = "pref_first_home";
	public static final String PREF_READ_LOCAL_MENU = "pref_first_menu";
	public static final String PREF_USER_TYPE = "pref_user_type";
	/**
	 * Differs from PREF_USR_PIC only by that field's leading space, so the two name separate
	 * entries.
	 */
	public static final String PREF_PROF_PIC = "pref_prof_pic";
	public static final String PREF_CURRENT_DATE = "current_date";
	public static final String PREF_SHOW_QUICKSTART = "pref_show_quickstart";
	public static final String PREF_ENROLL_DLG = "pref_show_enroll_dlg";
	public static final String PREF_USERLEVELS = "pref_user_levels";
	public static final String PREF_PENDINGREQUEST_PERMISSION = "pending_Request_facebook_permission";
	public static final String PREF_SESSIONID = "pref_seeionId";
	/**
	 * From here on the key strings start with a space, and that space is part of the key: trimming
	 * " pref_id" to "pref_id" makes a different string, so values already stored under the old key
	 * would no longer be found.
	 */
	public static final String PREF_USR_ID = " pref_id";
	public static final String PREF_USR_NM = " pref_usernm";
	public static final String PREF_USR_FNM = " pref_fnm";
	public static final String PREF_USR_LNM = " pref_lnm";
	public static final String PREF_USR_ACC_TOKEN = " pref_acc_token";
	public static final String PREF_USR_REF_TOKEN = " pref_ref_token";
	public static final String PREF_TOKEN_UPDATE_TIME = " pref_token_update_time";
	public static final String PREF_USR_EXPIRE = " pref_expire";
	public static final String PREF_USR_PIC = " pref_prof_pic";
	public static final String PREF_USR_GENDER = " pref_gender";
	public static final String PREF_USR_LEVEL = " pref_level";
	public static final String PREF_USR_LEVEL_NM = " pref_lvl_nm";
	public static final String PREF_USR_XP = " pref_xp";
	public static final String PREF_USER_XP = " pref_user_xp";
	/**
	 * Differs from PREF_USER_TYPE only by the leading space, so a value written through one is not
	 * visible through the other.
	 */
	public static final String PREF_USR_TYPE = " pref_user_type";
	public static final String PREF_USR_IS_PAID = " pref_is_paid";
	public static final String PREF_USR_POINTS = " pref_points";
	public static final String PREF_USR_EMAIL = " pref_email";
	public static final String PREF_USR_Is_EMAIL_VER = " pref_is_email_ver";
	public static final String PREF_USR_LOGIN_TYPE = " pref_login_type";
	public static final String PREF_USR_DIFF_LVL = " pref_dif_lvl";
	public static final String PREF_USR_FOLL_CNT = " pref_fol_cnt";
	public static final String PREF_USR_FOLL_BY_CNT = " pref_foll_by_cnt";
	public static final String PREF_USR_LOGIN_CNT = " pref_login_cnt";
	/**
	 * A comma-separated list with no spaces between items; adding a field means appending it after
	 * a comma in the same no-space form.
	 */
	public static final String PROFILE_FIELDS = "followedBy,followed,about,danceStyle,email,firstName,lastName,profilePic,locations,levelName,followedByCount,followedCount";
	/**
	 * Shares some names with PROFILE_FIELDS, such as profilePic and levelName, but is a separate
	 * string, so editing one list leaves the other unchanged.
	 */
	public static final String USER_DETAIL_VALUE = "notificationCount,followedByCount,followedCount,levelName,level,xp,targetXP,profilePic,firstName,lastName";
	public static final String PHOTOS = "Photos";
	public static final String PERFORMANCES = "Performances";
	public static final String JOBS = "Jobs";
	public static final String EVENTS = "Events";
	public static final String CONTESTS = "Contests";
	public static final String ENDORSEMENTS = "Endorsements";
	public static final String ENDORSEMENT = "endorsement";

	public static final String USER_ID = "used_id";
	public static final String PROFILE_PIC = "profilePic";
	public static final String SHARE = "share";
	/**
	 * Unlike most fields here these two are not final, so code can assign them at runtime, and
	 * they are not compile-time constants, so users read the current value rather than a copy
	 * fixed at compile time.
	 */
	public static String TWITTER_CONSUMER_KEY = "YOUR_TWITTER_CONSUMER_KEY";
	public static String TWITTER_CONSUMER_SECRET = "YOUR_TWITTER_CONSUMER_SECRET";
	public static final String SHARE_MAIL_SUBJECT = "DWM - Dance With Madhuri ";
	/**
	 * Read once during class initialization: System.getProperty returns the dwm.tinyurl.url
	 * property if it is set, else the default, and later changes to that property are not seen.
	 * Because the value comes from a method call it is not a compile-time constant, so it cannot
	 * be a switch case label and each user reads this field at runtime.
	 */
	public static final String TINY_URL_LINK = System.getProperty("dwm.tinyurl.url", "http://tinyurl.com/api-create.php?url=");
	/************************** Intent Extras **************************/
	public static final String EXTRA_REGISTRATION_TYPE = "extra_register_type";
	/**
	 * EXTRA_ values are keys for values passed between screens; sender and receiver must use the
	 * same constant, and two extras with equal strings would overwrite each other when put into
	 * one intent.
	 */
	public static final String EXTRA_IS_CERTIFICATE_APPLIED = "extra_is_certificate_applied";
	public static final String EXTRA_IS_DANCERCISE = "extra_is_dancercise";
	public static final String EXTRA_IS_GURU_HOME = "extra_is_guru_from_home";
	public static final String EXTRA_STATE = "extra_state";
	public static final String EXTRA_VID_POSITION = "extra_video_position";
	public static final String EXTRA_MENU_CATAGORY = "extra_menu_catagory";
	public static final String EXTRA_CATEGORY_LIST = "extra_catagory_list";
	public static final String EXTRA_CATEGORY_HOLDER = "extra_catagory_holder";
	public static final String EXTRA_DANCE_STYLE = "extra_dancceStyle";
	public static final String EXTRA_USER_HOLDER = "extra_user_holder";
	public static final String EXTRA_GURU_HOLDER = "extra_guru_holder";
	public static final String EXTRA_SRCH = "extra_srch";
	public static final String EXTRA_DANCE_LIST = "extra_dance_list";
	public static final String EXTRA_BASE_HOLDER = "extra_base_holder";
	public static final String EXTRA_EVENT_HOLDER = "extra_event_holder";
	public static final String EXTRA_LEARN_TYPE = "extra_learn_type";
	public static final String EXTRA_ACTION = "extra_action";
	public static final String EXTRA_TYPE = "extra_type";
	public static final String EXTRA_LESSON = "extra_lesson";
	public static final String EXTRA_JOB_ID = "extra_job_id";
	public static final String EXTRA_JOB_HOLDER = "extra_job_holder";
	public static final String EXTRA_CONTEST_HOLDER = "extra_contest_holder";
	public static final String EXTRA_CONTEST_DET_HOLDER = "extra_contest_det_holder";
	public static final String EXTRA_ALBUM_HOLDER = "extra_album";
	public static final String EXTRA_SOCIAL_HOLDER = "extra_social_holder";
    public static final String EXTRA_PAYU_URL = "payu_url";
	public static final String EXTRA_PAYU_ORDER = "payu_order";


	// for video view
	public static final String EXTRA_VIDEO_TITLE = "title";
	/**
	 * Unlike the extra_-prefixed keys above, these are bare words, so EXTRA_VIDEO_TITLE holds the
	 * same string as PARAM_TITLE; that only matters if both end up in one set of extras.
	 */
	public static final String EXTRA_VIDEO_TAGS = "videoTags";


	public static final String EXTRA_ENTITY_REQUEST = "entity_request";
	public static final String EXTRA_ENTITY_ID = "entity_id";
	public static final String EXTRA_ARTIST_OR_INSTITUTE = "artist_or_institute_entityid";
	public static final String EXTRA_IS_MULTI_SELECTION = "extra_is_multiselection";
	public static final String EXTRA_IS_PERFORMANCE_SELECTION = "extra_is_peroformance_selection";
	public static final int REGISTRATION_SELECTOR = 0;
	public static final int PROFILE_SELECTOR = 2;
	public static final String EXTRA_DANCESTYLE = "danceStyle";
	public static final String EXTRA_LOGIN_TYPE = "extra_login_type";
	public static final String EXTENSION = "extension";
	public static final String EXTRA_GCM_MSG = "extra_gcm_msg";
	public static final String EXTRA_TWEET_MSG = "extra_tweet_msg";
	public static final String PUBLIC = "public";
	public static final String PRIVATE = "private";
	public static final String EXTRA_ACCESS = "extra_access";
	public static final String EXTRA_TOKEN_SECRET = "extra_token_secret";
	public static final String EXTRA_IS_FULL_SCREEN = "extra_is_fullscreen";
	public static final String TYPE_YOUTUBE = "youtube";
	public static final String EXTRA_DANCE_STYLE_COUNT = "dance_style_count";
	public static final String EXTRA_ENTITY = "entity";
	public static final String EXTRA_STORY_TYPE = "extra_story_type";
	public static final String TYPE_MOST_POPULAR = "Most Popular";
	public static final String TYPE_FEATURED = "Featured";
	public static final String TYPE_TOP_RATED = "Top Rated";
	public static final String TYPE_RECENT = "Recent";
	public static final String USR_SERVICE = "service";
	public static final String USR_RELATED = "related";
	public static final String USR_INSTITUTE = "institute";
	public static final String USR_USER = "user";
	public static final String USR_ARTIST = "artist";
	public static final String EXTRA_SHOW_BACK = "extra_show_back";
	public static final String EXTRA_SHOW_JOB_HEADER = "extra_show_job_header";
	public static final String NOTIFICATIONS_VALUE = "notifications";
	/************************** Image Cropper Codes **************************/
	public static final int PICK_CAMERA = 301;
	/**
	 * PICK_CAMERA, PICK_FILE and PIC_CROP take 301, 302 and 303, a run kept apart from the
	 * 200-range REQ_ codes.
	 */
	public static final int PICK_FILE = 302;
	/************************** Screens **************************/
	public static final int SCR_LEARN_LESSON_LIST = 100;
	/**
	 * Screen ids are plain ints with no enum behind them, so nothing stops two from matching; a
	 * new id should be checked against this block and the fragment ids below, which share the 100
	 * range. Declaration order does not follow numeric order: 121 sits between 110 and 114.
	 */
	public static final int SCR_UNITE_ARTIST_LIST = 101;
	public static final int SCR_MOVE_MADZ_MINUTES_LIST = 103;
	public static final int SCR_GURU_LIST = 107;
	public static final int SCR_MOVE_DANCERCISE_LIST_FRAGMENT = 110;
	public static final int SCR_DANCERCISE_VID_FRAGMENT = 121;
	public static final int SCR_PHOTOS_FRAGMENT = 114;
	public static final int SCR_PHOTOS_SEE_ALL_FRAGMENT = 115;
	public static final int SCR_ARTIST_DESC_FRAGMENT = 116;
	public static final int USER_PERFORMANCE_VIDEO = 117;
	public static final int SCR_ARTIST_COVER_FRAGMENT = 118;
	public static final int SCR_PERFORMANCE_FRAGMENT = 119;
	public static final int SCR_LEADER_BOARDS_FRAGMENT = 120;
	public static final int SCR_SRCH_LIST = 122;
	public static final int SCR_SRCH_RESULT = 123;
	public static final int SCR_SURPRISE_ME = 124;
	public static final int SCR_QUICK_START_LIST = 125;
	public static final int SCR_QUICK_START_LANDING = 126;
	public static final int SCR_UNITE_EVENT_LIST = 127;
    public static final int SCR_CERTIFICATE_PAYMENT = 128;
    public static final int SCR_UNITE_CONTEST_LIST = 129;
	public static final int SCR_JOBS_LIST_FRAGMENT = 130;
	public static final int SCR_JOBS_DETAILS_FRAGMENT = 131;
	public static final int SCR_SRCH_ALL_RESULT = 132;
    public static final int SCR_UNITE_EVENT_DETAIL = 133;
    public static final int SCR_UNITE_PARTICIPANTS_LIST = 134;
	public static final int SCR_UNITE_CONTEST_DETAIL = 135;
	public static final int SCR_UNITE_EVENT_PARTCIPANTS_LIST = 136;
	public static final int SCR_UNITE_CONTEST_VIDEOUPLOAD = 137;
	public static final int SCR_21DAY_FITNESS_CHALLENGES_LIST = 138;
	
	/**
	 * These fragment ids fill the 104 to 113 gaps in the SCR_ numbering, so both blocks together
	 * form one set of distinct values.
	 */
	public static final int DISCUSSION_FRAGMENT = 108;
	public static final int QUICK_HOME_FRAGMENT = 104;
	public static final int QUICK_LIST_FRAGMENT = 105;
	public static final int SURPRISE_ME_FRAGMENT = 106;
	public static final int RELATED_VIDEO_FRAGMENT = 111;
	public static final int FOLLOW_FOLLWING_FRAGMENT = 112;
	public static final int FRAG_COURSE_TIMELINE = 109;
	public static final int FRAG_COURSE_DESC = 113;
	/**
	 * The values 0 and 1 here are reused by the DLG_ and FULLSCREEN_ codes below, so a number
	 * alone does not tell which set it belongs to; the constant name does.
	 */
	public static final int FRAG_TRANSACTIONTYPE_ADD = 0;
	public static final int FRAG_TRANSACTIONTYPE_REPLACE = 1;
	public static final int DLG_JOB = 0;
	public static final int DLG_CONTEST = 1;
	/**
	 * Three player modes numbered from 1, so 0 is not one of them.
	 */
	public static final int FULLSCREEN_YOUTUBE = 1;
	public static final int FULLSCREEN_VIDEOVIEW = 2;
	public static final int FULLSCREEN_JWPLAYER = 3;

	/***************************
	 * Views
	 **************************/
	public static final int COLUMNS_THREE = 3;

	/***************************
	 * Request Codes
	 **************************/
	public static final int REQ_INTRO = 200;
	public static final int REQ_VIDEO = 201;
	/**
	 * As a request code, 101 is compared with other request codes such as REQ_INTRO (200),
	 * REQ_VIDEO (201) and the 301 to 303 run, and differs from each; matching
	 * SCR_UNITE_ARTIST_LIST is a separate set of values.
	 */
	public static final int GALLERY_IMAGE_REQUEST_CODE = 101;

	public static final int PIC_CROP = 303;

	/***************************
	 * RES Codes
	 **************************/
	public static final int RES_CODE_FINISH = 401;
	/**
	 * Result codes run from 401 to 411, away from Android's RESULT_OK (-1), RESULT_CANCELED (0)
	 * and RESULT_FIRST_USER (1), so none of them equals a platform result code.
	 */
	public static final int RES_CODE_DNT_FINISH = 402;
	public static final int RES_FACEBOOK_LOGIN = 403;
	public static final int RES_TWITTER_LOGIN = 404;
	public static final int RES_TWITTER_LOGOUT = 405;
	public static final int RES_FACEBOOK_LOGOUT = 406;
    public static final int RES_LOGIN_SCREEN = 410;
    public static final int RES_SUBSCRIPTION_SCREEN = 411;

	/**
	 * Java string equality is case-sensitive, so these must be matched exactly, hyphens included:
	 * "on-hold" and "on hold" differ. PAYU_VERIFYING is the only one with capitals and a space.
	 */
	public static final String PAYU_FAILED = "failed";
	public static final String PAYU_SUCCESS = "success";
	public static final String PAYU_BREACH = "security-breach";
	public static final String PAYU_ERROR = "error";
	public static final String PAYU_ONHOLD = "on-hold";
	public static final String PAYU_VERIFYING = "PayU Verifying";

	/**
	 * Minimum password length, counted in characters.
	 */
	public static final int MIN_LEN_PASSWORD = 6;

	/**************************
	 * SOCIAL Constants
	 **************************/
	public static final String DWM_MEMBERS = "members";

	/**
	 * Indexed by MENU_LEARN, MENU_MOVE and MENU_UNITE, which must follow the array order:
	 * TYPE_MENU_TABS[MENU_MOVE] is TYPE_MENU_TABS[1], "Move". Inserting a tab shifts later
	 * indices. The field is not final and array elements can be replaced, so code may change the
	 * labels at runtime.
	 */
	public static String[] TYPE_MENU_TABS = { "Learn", "Move", "Unite" };
	public static final int MENU_LEARN = 0;
	public static final int MENU_MOVE = 1;
	public static final int MENU_UNITE = 2;
    public static final int INSTITUTE_NAME_LIMIT = 5;

    /**
     * The MENU_TYPE_ strings and the lowercase strings below are not final, so they are not
     * compile-time constants: they cannot be switch case labels, and an assignment anywhere
     * changes what every reader sees.
     */
    public static String MENU_TYPE_GURUS = "Gurus";
	public static String MENU_TYPE_JOBS = "Jobs";
	public static String MENU_TYPE_ARTISTS = "Artists";
	public static String MENU_TYPE_INSTITUTES = "Institutes";
	public static String MENU_TYPE_EVENTS = "Events";
	public static String MENU_TYPE_CONTESTS = "Contests";
	public static String MENU_TYPE_LEADERBOARD = "Leaderboard";
	public static String MENU_TYPE_MADZ_MINUTES = "Madz Minutes";
	public static String MENU_TYPE_FITNESS = "Fitness";
	public static String MENU_TYPE_DANCERCISE = "Dancercise";
	public static String MENU_TYPE_BODY_COND_WORKOUT = "Body Conditioning Workout";
	public static String MENU_TYPE_21DAY_FITNESS_CHALLENGE = "21 Day Fitness Challenge";
	public static String MENU_TYPE_DANCE_FOR_FITNESS = "Dance for Fitness";

	/**
	 * Lowercase values distinct from the capitalized TYPE_ labels above: "featured" here and
	 * "Featured" in TYPE_FEATURED are not equal under String.equals.
	 */
	public static String FEATURED = "featured";
	public static String MOST_POPULAR = "mostpopular";
	public static String TOP_RATED = "toprated";
	public static String LATEST = "latest";
	public static String FAVORITE = "favorite";
	public static String PHOTO = "photo";
	public static String PERFORMANCE = "performance";
	public static String VIDEO = "video";
	public static String USER_CONTENT = "usercontent";
	/**
	 * oauth_verifier is the query parameter name OAuth 1.0a uses for the verifier returned on the
	 * callback.
	 */
	public static String URL_PARAMETER_TWITTER_OAUTH_VERIFIER = "oauth_verifier";

	/******************* BEGIN: YOUTUBE PLAYER CONSTANTS *******************/
	public static final String UTUBE_DEVELOPER_KEY = "";
	/******************* END: YOUTUBE PLAYER CONSTANTS *******************/

	public static final String OAUTH_CALLBACK_HOST = "callback";
	public static final String OAUTH_CALLBACK_SCHEME = "x-oauthflow-twitter";
	public static final String OAUTH_CALLBACK_URL = OAUTH_CALLBACK_SCHEME
			+ "://" + OAUTH_CALLBACK_HOST;

	/**
	 * The field name and the string differ: the key is "facebookId" though the name says access
	 * token, and likewise "googleId" on the next line, so the string, not the name, is what the
	 * receiving side must match.
	 */
	public static final String PARAM_FB_ACCESS_TOKEN = "facebookId";
	public static final String PARAM_GPLUS_ACCESS_TOKEN = "googleId";
	public static final String PARAM_ACCESS_TOKEN = "access_token";
	public static final String PARAM_ANNOUNCE = "announce";
	public static final String PARAM_AFFLI = "affiliations";
	public static final String PARAM_BANNER = "banner";
	public static final String PARAM_REPLIES = "replies";
	public static final String PARAM_COMMENT_TEXT = "commentText";
	public static final String PARAM_COMMENT_IMAGE = "commentImage";
	public static final String PARAM_DISCUSSIONS = "discussions";
	public static final String PARAM_DISCUSSION_ID = "discussion_id";
	// Lesson's Param
	public static final String PARAM_MULTIPART = "file";
	public static final String PARAM_ALBUM_TITLE = "albumTitle";
	public static final String PARAM_LESSONID = "lessonid";
	public static final String PARAM_DESCRIPTION = "description";
	public static final String PARAM_TAGS = "tags";
	public static final String PARAM_TITLE = "title";
	public static final String PARAM_EXTENSION = "extension";
	public static final String PARAM_PAID = "paid";
	public static final String PARAM_LESSON_TYPE = "lesson";
	/**
	 * Holds "tags", the same string as PARAM_TAGS, so swapping one for the other changes nothing
	 * that is sent.
	 */
	public static final String PARAM_LESSON_TAGS = "tags";
	public static final String PARAM_DEVICE_ID = "deviceId";
	/**
	 * Same string as PARAM_DEVICE_ID.
	 */
	public static final String PARAM_DEV_ID = "deviceId";
	public static final String PARAM_NOTIFICATION_COUNT = "notifCount";
	public static final String PARAM_VIDEO = "video";
	public static final String PARAM_VISIBILITY = "visibility";

	public static final String PARAM_FOLLOWER_LIST = "followedBy";
	public static final String PARAM_FOLLOWED_LIST = "followed";

	public static final String PARAM_LIKE = "like";
	public static final String PARAM_FOLLOW = "follow";
	public static final String PARAM_UNFOLLOW = "unfollow";
	public static final String PARAM_BLOCK = "block";
	public static final String PARAM_UN_BLOCK = "unblock";
	public static final String PARAM_BLOCKED = "blocked";
	public static final String PARAM_UNBLOCK = "unfollow";

	public static final String PARAM_FAVORITE = "favorite";
	public static final String PARAM_FAVORITED = "favorited";

	public static final String PARAM_CITY = "city";
	public static final String PARAM_COUNTRY = "country";

	public static final String PARAM_QUERY = "query";

	public static final String PARAM_SEARCH = "search";
	public static final String PARAM_TYPE = "type";
	public static final String PARAM_USER_ID = "userid";
	public static final String PARAM_FIRST_LOGIN = "firstLogin";
	public static final String PARAM_LOOK_FOR = "lookingFor";
	public static final String PARAM_DANCE_STYLE = "danceStyle";
	public static final String PARAM_LIST = "list";
	public static final String PARAM_LOC = "location";

	/**
	 * Holds "type", equal to PARAM_TYPE, so using both in one request names a single parameter.
	 */
	public static final String PARAM_LEADERBOARD_TYPE = "type";
	public static final String PARAM_LEADERBOARD_PAGE = "page";
	public static final String PARAM_LEADERBOARD_TYPE_ALL_ = "global";
	public static final String PARAM_LEADERBOARD_TYPE_WEEKLY = "weekly";
	public static final String PARAM_LEADERBOARD_FRIENDS = "friends";
	public static final String PARAM_LEADERBOARD_FRIENDS_MONTHLY = "monthly";
	
	/**
	 * Each label matches a value above by name: ALL_KEY with TYPE_ALL_ ("global"), WEEKLY_KEY with
	 * TYPE_WEEKLY, and FRIENDS_MONTHLY_KEY with FRIENDS_MONTHLY; PARAM_LEADERBOARD_FRIENDS has no
	 * label here.
	 */
	public static final String PARAM_LEADERBOARD_TYPE_ALL_KEY = "All Time";
	public static final String PARAM_LEADERBOARD_TYPE_WEEKLY_KEY = "This Week";
	public static final String PARAM_LEADERBOARD_FRIENDS_MONTHLY_KEY = "This Month";

	public static final String FOLLOWERS = "followers";

	public static final String PARAM_FIELDS = "fields";

    public static final String PARAM_APPLICANT_ID = "applicantId";
    public static final String PARAM_JOB_APPLICANT_STATUS = "status";
    public static final String PARAM_JOB_ID = "jobId";
    public static final String PARAM_JOB_CREATION_TIMESTAMP = "job_creation_timestamp";
    public static final String PARAM_JOB_APPLICANTS = "applicants";
    /**
     * Applicant states numbered 0 to 3 in the order selected, shortlisted, undecided, rejected.
     * The lowercase strings below carry the same four states in a different order, so mapping
     * between them goes by name, not position.
     */
    public static final int APPLICANT_STATUS_SELECTED = 0;
    public static final int APPLICANT_STATUS_SHORTLISTED = 1;
    public static final int APPLICANT_STATUS_UNDECIDED = 2;
    public static final int APPLICANT_STATUS_REJECTED = 3;
    public static final String PARAM_RESULT = "result";
    public static final String APPLICANT_SHORTLISTED = "shortlisted";
    public static final String APPLICANT_SELECTED = "selected";
    public static final String APPLICANT_REJECTED = "rejected";
    public static final String APPLICANT_UNDECIDED = "undecided";

    /**
     * Capitalized forms of the four applicant strings above; equals is case-sensitive, so
     * "Selected" does not match APPLICANT_SELECTED.
     */
    public static final String SELECTED = "Selected";
    public static final String SHORTLISTED = "Shortlisted";
    public static final String REJECTED = "Rejected";
    public static final String UNDECIDED = "Undecided";

	public static final String PARAM_GOOGLE_PRODUCT_ID = "productId";
	public static final String PARAM_GOOGLE_SUBSCRIBED_FREQUENCY = "frequency";
	public static final String PARAM_GOOGLE_CURRENCY = "currency";
	public static final String PARAM_GOOGLE_PAYMENT_MODE = "paymentMode";
	/**
	 * Holds "fee", the same string as PARAM_FEE further down.
	 */
	public static final String PARAM_GOOGLE_PAYMENT_FEE = "fee";
	public static final String PARAM_GOOGLE_RECEIPT = "receipt";

	// PERMIT PUSH
	public static final String PARAM_PERMIT_PUSH = "permitPush";
	public static final String PARAM_PERMIT_EMAIL = "permitEmail";
	public static final String PARAM_PERMIT_DISCUSSION = "permitDiscussion";
	public static final String PARAM_PERMIT_FOLLOW = "permitFollow";
    public static final String PARAM_PUSH_SERVICE = "pushService";

	// Artist
	public static final String TYPE_VALUE = "performance";
	public static final String PARAM_SHOwCASE = "showcase";
	public static final String PARAM_FOOTWORK = "footwork";
	public static final String PARAM_MUSICALITY = "musicality";
	public static final String PARAM_POISE = "poise";
	public static final String PARAM_PRESENTATION = "presentation";
	public static final String PARAM_RATINGS = "ratings";
	public static final String PARAM_GOLD_AWARD = "goldAward";
	public static final String PARAM_SILVER_AWARD = "silverAward";
	public static final String PARAM_BRONZE_AWARD = "bronzeAward";
	public static final String PARAM_UGC = "ugc";
	public static final String PARAM_WEBSITE_URL = "websiteURL";
	public static final String PARAM_PARTICIPANT = "participant";
	public static final String PARAM_PERFORMANCE_TYPE = "performanceType";
	public static final String PARAM_START_DATE = "startDate";
	public static final String PARAM_END_DATE = "endDate";
	public static final String PARAM_ENTRANCE = "entrance";
	public static final String PARAM_EST_YEAR = "estdYear";

	// SEARCH PARAMS DECLARATION
	public static final String CONTEST = "contest";
	public static final String JOB = "job";
	public static final String EVENT = "event";
	public static final String LIMIT = "limit";
	/**
	 * Held as the text "5", not as an int, so arithmetic on it needs parsing first.
	 */
	public static final String LIMIT_VALUE = "5";

	/** Dancercise Constants */

	public static final String RELATED_LESSONS = "relatedLessons";
	/**
	 * Three lowercase level names, then capitalized difficulty and intensity words; each is its
	 * own string, and case matters when comparing them.
	 */
	public static final String BEGINNER = "beginner";
	public static final String INTERMEDIATE = "intermediate";
	public static final String ADVANCED = "advanced";
	public static final String EASY = "Easy";
	public static final String MEDIUM = "Medium";
	public static final String HARD = "Hard";
	public static final String LIGHT = "Light";
	public static final String INTENSE = "Intense";

	/** Madz Minutes Constants */
	public static final String PARAM_PARTENERING = "partnering";
	public static final String PARAM_FEE = "fee";
	public static final String PARAM_HOW_YOU_KNOW = "howYouKnow";
	public static final String PARAM_OTHER = "otherInterest";

	/** Bonus Frag Constants */
	public static final String PARAM_GAMIFICATION = "gamificationType";
	public static final String PARAM_FAVORITES = "favorites";

	/** Instituto Constants */
	public static final String PARAM_INST_PROFILE = "instituteProfile";
	/**
	 * Same string as PARAM_LOOK_FOR.
	 */
	public static final String PARAM_LOOKING_FOR = "lookingFor";
	/**
	 * Same string as EXTRA_ENTITY_ID, though one is named as a parameter and the other as an
	 * extra.
	 */
	public static final String PARAM_ENTITY_ID = "entity_id";
	public static final String PARAM_JOBS_TYPE = "jobs";

	/** Querry Constants */
	public static final String ALL = "All";
	public static final String WINNERS = "Winners";
	public static final String ELIMINATED = "Eliminated";
	public static final String PARAM_INSTITUTE = "institute";

	/** User Types */
	public static final String DANCE_REGISTRATION_TEXT = "user";
	public static final String INSTITUTE_REGISTRATION_TEXT = "institute";
	public static final String ARTIST_REGISTRATION_TEXT = "artist";
	/**
	 * Numbers and texts pair by name, not by declaration order: DANCE is 0 with "user", ARTIST is
	 * 1 with "artist", and INSTITUTE is 2 with "institute", even though INSTITUTE is declared
	 * before ARTIST.
	 */
	public static final int DANCE_REGISTRATION = 0;
	public static final int INSTITUTE_REGISTRATION = 2;
	public static final int ARTIST_REGISTRATION = 1;

	// Error Code
	public static final int ERROR_CODE_NO_NETWORK = 603;
	/**
	 * Error codes are plain ints spread over separate ranges (603 to 616, 701 to 702, 1006, 2001,
	 * 5001), so a new one needs checking against all of them.
	 */
	public static final int ERROR_CODE_IO_EXCEPTION = 604;
	public static final int ERROR_CODE_JSON_EXCEPTION = 605;
	public static final int ERROR_CODE_EXCEPTION = 606;
	public static final int ERROR_CODE_SERVER_NOT_ACCESSIBLE = 613;
	public static final int ERROR_CODE_ALBUM_NOT_AVAILABLE = 701;
	public static final int ERROR_CODE_REFRESH = 616;
	public static final int ERROR_CODE_QUIT_APP = 702;
	public static final int ERROR_CODE_NO_RECORD_FOUND = 1006;
    public static final int ERROR_CODE_EMAIL_NOT_VERIFIED = 2001;
	public static final int ERROR_CODE_CREATE_JOBS_LIMIT_REACHED = 5001;
	/**
	 * ERROR_CODE_SUCCESS is 0, while every error code above is positive.
	 */
	public static final int ERROR_CODE_SUCCESS = 0;
	public static final int JOB_CREATE = 1;
	public static final int JOB_EDIT = 2;
	public static final int JOB_SUBSCRIBED = 2;

	/**
	 * Login types use 100 to 103, the same numbers as some screen ids, so the constant used, not
	 * the number, tells which set a value belongs to.
	 */
	public static final int LOGIN_EMAIL = 100;
	public static final int LOGIN_FACEBOOK = 101;
	public static final int LOGIN_GPLUS = 102;
	public static final int LOGIN_NONE = 103;

	public static final int EPIC_PERFORMANCES = 201;

	public static final String MADZ_MINUTES = "Madz Minutes";

	/**
	 * Two distinct ids: Android's NotificationManager replaces a posted notification when notify
	 * is called again with the same id, so separate ids let two notifications stay up at once.
	 */
	public final static int NOTIFICATION_ID = 2000;
	public final static int NOTIFICATION_ID_BIG_IMAGE = 2001;

	/*********************** PULSE CONSTANTS ***********************/

	public static final String PARAM_STORIES = "stories";
	public static final String PARAM_VIDEOS = "videos";

	public static final String PARAM_EMAIL = "email";
	public static final String PARAM_PSWRD = "password";
	public static final String PARAM_GENDER = "gender";
	public static final String PARAM_FNM = "firstName";
	public static final String PARAM_LNM = "lastName";
	public static final String PARAM_ADDRESS = "address";
	public static final String PARAM_LOCATION = "locations";
	public static final String PARAM_PINCODE = "pincode";
	public static final String PARAM_PHONE = "phone";
	public static final String PARAM_PLAN = "plan";
	public static final String PARAM_PROFILE_PIC = "profilePic";
	public static final String PARAM_ABOUT = "about";
	public static final String PARAM_WEBSITE = "website";
	public static final String PARAM_YTUBE = "youtubeChannel";
	public static final String PARAM_FB = "facebookPage";
	public static final String PARAM_REFRESH_TOKEN = "refreshToken";
	public static final String PARAM_DOB = "dateOfBirth";

	/**
	 * Constants for Appirater
	 */
	public static final String FIRSTLAUNCH = "firstlaunch";
	public static final String FIRSTLAUNCH_TIME = "firstlaunch_time";
	public static final String APPIRATER_ENABLED_FLAG = "appirater_enbled_flag";
	public static final String APPIRATER_SEVENDAYS_ENABLED_FLAG = "appirater_sevendays_enbled_flag";
	public static final String APPIRATER_21DAYS_OLDLAUCHTIME = "appirater_old_lauchtime";

	public static final String PARAM_STORY_ID = "storyId";

	/**
	 * Holds "video_id" in snake case, unlike nearby camelCase keys such as PARAM_STORY_ID
	 * ("storyId"), so readers must match this exact spelling.
	 */
	public static final String SURPRISE_VIDEO_ID = "video_id";

	/**
	 * A nested static class grouping two more extra keys, reached as DWMConstants.Extra.IMAGES and
	 * DWMConstants.Extra.IMAGE_POSITION.
	 */
	public static class Extra {
		/**
		 * Prefixed with the app's package name, which keeps these keys from colliding with extras
		 * that other apps or libraries put into the same intent.
		 */
		public static final String IMAGES = "com.pririnex.dancewithmadhuri.IMAGES";
		public static final String IMAGE_POSITION = "com.pririnex.dancewithmadhuri.IMAGE_POSITION";
	}

}
