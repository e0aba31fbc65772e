/*
 * Styles TextViews from a single integer style id, read from a view's XML attributes, by looking
 * up three things for it in parallel switch tables: a bundled font asset, a color resource and a
 * text-size dimension resource. setFontFromAttributeSet reads the id and hands it to setFont,
 * which asks getFontFromId, getFontColor and getFontDimens for their answers and applies them to
 * the view. Typefaces are loaded from the app's assets by getTypeface and kept in a static cache
 * keyed by asset path, so each font file is read once per process after a successful load. Any id
 * missing from a table falls through to that table's default case, so every id gets some font,
 * color and size.
 */
package com.pririnex.dancewithmadhuri.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.pririnex.dancewithmadhuri.DWMSalsaApplication;
import com.pririnex.dancewithmadhuri.R;

import java.util.Hashtable;

/**
 * All members are static, and the typeface cache is the only mutable state. The three lookup
 * tables are independent switches, so giving an id a complete style means adding it to each of
 * them, or accepting that table's default.
 */
public class DWMFontManager {

    /**
     * These style ids are the integers the customView attribute is expected to carry, and they are
     * the case labels of the three lookup switches. Each value must be unique, because Java
     * rejects a duplicate case value in one switch at compile time. The sequence has gaps: 163,
     * 172 and 173 are unassigned. FNT_ and FONT_ prefixes serve the same purpose. Zero is not
     * assigned, which matters because 0 is the value read when the attribute is missing.
     */
    public static final int FNT_INTRO_SKIP = 1;
    public static final int FNT_INTRO_LOGIN = 2;
    public static final int FNT_LOGIN_TAB = 3;
    public static final int FNT_LOGIN_DESC = 4;
    public static final int FNT_LOGIN_EDT = 5;
    public static final int FNT_LOGIN_FORGOT = 6;
    public static final int FNT_LOGIN_BTN = 7;
    public static final int FNT_LOGIN_REG_DESC = 8;
    public static final int FNT_LOGIN_REGISTER = 9;
    public static final int FNT_LOGIN_SKIP = 10;
    public static final int FNT_DLG_TITLE = 11;
    public static final int FNT_DLG_MSG = 12;
    public static final int FNT_DLG_BTN = 13;
    public static final int FNT_MENU_TITLE = 14;
    public static final int FNT_MENU_ITEM = 15;
    public static final int FNT_MENU_ITEM_CHILD = 16;
    public static final int FNT_EMPTY_VIEW_LIGHT = 17;
    public static final int FNT_RETRY = 18;
    public static final int FNT_GURU_LIST_NM = 19;
    public static final int FNT_GURU_LIST_CAT = 20;
    public static final int FNT_HOME_BTN = 21;
    public static final int FONT_ACTION_BAR_TITLE = 22;
    public static final int FONT_PROFILE_NOTIFICATION_COUNT = 23;
    public static final int FONT_PROFILE_ARC_CAP_TEXT = 24;
    public static final int FONT_PROFILE_NAME = 25;
    public static final int FONT_PROFILE_BADGE = 26;
    public static final int FONT_PROFILE_FOLLOW_COUNT = 27;
    public static final int FONT_PROFILE_FOLLOW_TEXT = 28;
    public static final int FONT_PROFILE_ITEM_TITLE = 29;
    public static final int FONT_PROFILE_EDIT = 30;
    public static final int FNT_JOB_LIST_NM = 31;
    public static final int FNT_JOB_INSTITUTE_NAME = 32;
    public static final int FNT_QCK_START_TITLE = 33;
    public static final int FNT_SUPRSE_ME_LANDING = 34;
    public static final int FNT_SUPRSE_ME_LANDING_CNTNT = 35;
    public static final int FNT_SUPRSE_ME_LANDING_PAGE_INFO = 36;
    public static final int FNT_JOB_DETAILS_USERNAME = 37;
    public static final int FNT_JOB_DETAILS_LOCATION = 38;
    public static final int FNT_JOB_DETAILS_DANCE_TITLE = 39;
    public static final int FNT_JOB_DETAILS_DANCE_STYLES = 40;
    public static final int FNT_JOB_DETAILS_DESC = 41;
    public static final int FNT_JOB_DETAILS_BY = 42;
    public static final int FNT_PORIFLE_XP = 43;
    public static final int FNT_TITLEBAR = 44;
    public static final int FNT_PERFORMANCE_PHONE_TITLE = 45;
    public static final int FNT_PERFORMANCE_TABLET_TITLE = 46;
    public static final int FNT_PERFORMANCE_NAME = 47;
    public static final int FNT_PERFORMANCE_CATEGORY = 48;
    public static final int FNT_PERFORMANCE_LIKE_WATCH = 49;
    public static final int FNT_PERFORMER_NAME = 50;
    public static final int FNT_ARTIST_LIST_NAME = 51;
    public static final int FNT_ARTIST_LIST_DANCE_STYLES = 52;
    public static final int FNT_ARTIST_LIST_CITY = 53;
    public static final int FNT_LESSON_NM = 54;
    public static final int FNT_LESSON_SKIL = 55;
    public static final int FNT_LESSON_DESC = 56;
    public static final int FNT_LEARN_HEADER = 57;
    public static final int FNT_EMPTY_VIEW_DARK = 58;
    public static final int FNT_ARTIST_LIST_FOLLOWERS = 59;
    public static final int FNT_DROP_TAB = 60;
    public static final int FNT_POP_NM = 61;
    public static final int FNT_POP_CNT = 62;
    public static final int FNT_PHOTOT_ALBUM_NAME = 63;
    public static final int FNT_PHOTO_ALBUM_COUNT = 64;
    public static final int FNT_PHOTO_SEE_ALL = 65;
    public static final int FNT_NOTIFICATION_TEXT = 66;
    public static final int FNT_NOTIFICATION_TIME = 67;
    public static final int FNT_QCK_STRT_LIST_TITLE = 68;
    public static final int FNT_QCK_STRT_LIST_ROW = 69;
    public static final int FNT_TAB_DESCP = 70;
    public static final int FNT_PHOTO_DEATIL_ALBUM_NAME = 71;
    public static final int FNT_PHOTO_DEATIL_EDIT = 72;
    public static final int FNT_DIS_EDIT_TEXT = 73;
    public static final int FNT_DIS_TEXT = 74;
    public static final int FNT_DIS_COUNT_TEXT = 75;
    public static final int FNT_DIS_POSTER_NAME = 76;
    public static final int FNT_DIS_POST_TIME = 77;
    public static final int FNT_DIS_COMMENT = 78;
    public static final int FNT_DIS_REPLY = 79;
    public static final int FNT_DIS_LOAD_MORE = 80;
    public static final int FNT_DIS_BADGE_LEVEL = 81;
    public static final int FNT_CANCEL_BUTTON = 82;
    public static final int FNT_TL_HEADER = 83;
    public static final int FNT_TL_LESSON = 84;
    public static final int FNT_TL_VIDEO = 85;
    public static final int FNT_NO_RECORDS = 86;
    public static final int FNT_SETTING_LIST_ITEM = 87;
    public static final int FNT_FOLLOW_PROFILE_NAME = 88;
    public static final int FNT_FOLLOW_TEXT = 89;
    public static final int FNT_BLOCK_TEXT = 90;
    public static final int FNT_BUTTON_ABOUT = 91;
    public static final int FNT_TESTLIST_NM = 92;
    public static final int FNT_TESTLIST_DESC = 93;
    public static final int FNT_TESTHOME_NM = 94;
    public static final int FNT_TESTHOME_DESC = 95;
    public static final int FNT_RATING_TXT = 96;
    public static final int FNT_LIKES_VIEWS_TXT = 97;
    public static final int FNT_UPLOAD_TXT = 98;
    public static final int FNT_RANK_TXT = 99;
    public static final int FNT_USER_NAME_TXT = 100;
    public static final int FNT_FOLLOWERS_TXT = 101;
    public static final int FNT_LEVEL_NAME_TXT = 102;
    public static final int FNT_PERFORMANCE_EVALUATION = 103;
    public static final int FNT_PERFORMANCE_EVALUATION_RB = 104;
    public static final int FNT_DANCERCISE_TITLE = 105;
    public static final int FNT_DANCERCISE_INFO = 106;
    public static final int FNT_DANCERCISE_DESC = 107;
    public static final int FNT_EVALUATION_TEXT = 108;
    public static final int FNT_PLEASE_EVALUATE_TEXT = 109;
    public static final int FNT_EVALUATION_CRITERIA_TEXT = 110;
    public static final int FNT_EVALUATION_RATING_POINT_TEXT = 111;
    public static final int FNT_EVALUATION_TOTAL_TEXT = 112;
    public static final int FNT_AVERAGE_RATING_TEXT = 113;
    public static final int FNT_RATING_POINT = 114;
    public static final int FNT_SELECT_VIDEO_TEXT = 115;
    public static final int FNT_REGISTER_TITLE = 116;
    public static final int FNT_REGISTER_CTNT_TITLE = 117;
    public static final int FNT_REGISTER_CTNT = 118;
    public static final int FNT_UPLOAD_PER_TEXT = 119;
    public static final int FNT_UPLOAD_COMPLETED_PER_TEXT = 120;
    public static final int FNT_UPLOAD_TIME_REMAINING = 121;
    public static final int FNT_PLEASE_WAIT_UPLOADING_TEXT = 122;
    public static final int FNT_UPLOAD_EDIT_TILE_TEXT = 123;
    public static final int FNT_UPLOAD_DANEC_STYLE_TEXT = 124;
    public static final int FNT_UPLOAD_DANEC_CATEGORY_TEXT = 125;
    public static final int FNT_UPLOAD_DANEC_TAG_TEXT = 126;
    public static final int FNT_UPLOAD_TAGS_TEXT = 127;
    public static final int FNT_FAV_USR_NM = 128;
    public static final int FNT_REGISTRATION_INST_TXT = 129;
    public static final int FNT_FAV_TAB = 130;
    public static final int FNT_DONE_BTN_TEXT = 131;
    public static final int FNT_INST_UPLOAD_TXT = 132;
    public static final int FNT_CAMERA_ROLL = 133;
    public static final int FNT_DO_LATER_TXT = 134;
    public static final int FNT_REGISTER_TXT = 135;
    public static final int FNT_TL_TIME = 136;
    public static final int FNT_SIGN_UP_HINT_TXT = 137;
    public static final int FNT_ACTIVITY_STATUS = 138;
    public static final int FNT_QCK_TITLE = 139;
    public static final int FNT_LEADER_RANK = 140;
    public static final int FNT_AF_PROFILE_NAME = 141;
    public static final int FNT_AF_PROFILE_BADGE = 142;
    public static final int FNT_LEADER_FOLLOWERS_TXT = 143;
    public static final int FNT_LEADER_XP_TXT = 144;
    public static final int FNT_RECENT_LIST_HEADER_LIGHT = 145;
    public static final int FNT_RECENT_LIST_HEADER_DARK = 146;
    public static final int FNT_RECENT_LIST_DURATION = 147;
    public static final int FNT_RECENT_LIST_TITLE = 148;
    public static final int FNT_RECENT_LIST_CERTIFIED_COURCE = 149;
    public static final int FNT_LEARN_HEADER_DANCESTYLE = 150;
    public static final int FNT_CANT_SIGN = 151;
    public static final int FNT_COMPLETED = 152;
    public static final int FNT_VIDEO_TITLE = 153;
    public static final int FNT_VIDEO_DESC = 154;
    public static final int FNT_UPLOAD_PHOTO_ALBUM_NAME = 155;
    public static final int FONT_FOLLOW_FOLLOWING_TEXT = 156;
    public static final int FONT_PROF_EDIT = 157;
    public static final int FONT_PROF_HEADER = 158;
    public static final int FONT_PROF_VALUE = 159;
    public static final int FONT_CHANGE_PIC = 160;
    public static final int FONT_EMPTY_DETAILS_TXT = 161;
    public static final int FONT_EVENT_DATE = 162;
    /**
     * FONT_MA_EDITTEXT has no case in any of the three switches. It therefore gets SAN_REGULAR,
     * holo_purple and fnt_s_sl, exactly what an unknown id gets.
     */
    public static final int FONT_MA_EDITTEXT = 164;
    public static final int FONT_PAYMENT_HEADER = 165;
    public static final int FONT_PAYMENT_DESC = 166;
    public static final int FONT_PAYMENT_UPLOAD = 167;
    public static final int FONT_PROGRESS_TAB = 168;
    public static final int FONT_EVENT_DATE_TIME = 169;
    public static final int FONT_EVENT_SUBMIT = 170;
    public static final int FONT_MY_ACCOUNT = 171;
    public static final int FONT_MY_EVENT_STATUS = 174;
    public static final int FONT_JOB_NAME = 175;
    public static final int FONT_JOB_INSTITUTE = 176;
    public static final int FONT_JOB_PLACE = 177;
    public static final int FONT_JOB_DANCE_STYLE_HEADER = 178;
    public static final int FONT_JOB_DANCE_STYLE = 179;
    public static final int FONT_JOB_DESCRIPTION = 180;
    public static final int FNT_MY_EVENT_DATE = 181;
    public static final int FNT_VERSION_TV = 182;
    public static final int FNT_SRCH_EDT = 183;
    public static final int FNT_SRCH_ALL_HEADER = 184;
    public static final int FONT_EVENT_TITLE = 185;
    public static final int FONT_EVENT_AUTHOR = 186;
    public static final int FONT_EVENT_DANCESTYLE = 187;
    public static final int FONT_EVENT_DANCESTYLE_TEXT = 188;
    public static final int FONT_PARTICIPANT_NAME = 189;
    public static final int FONT_PARTICIPANT_LEVEL = 190;
    public static final int FONT_PARTICIPANT_DANCESTYLE = 191;
    public static final int FONT_EVENTDESC_MORE_PARTICIPANT = 192;
    public static final int FONT_PART_NAME = 193;
    public static final int FONT_PART_BADGE = 194;
    public static final int FONT_PART_POINTS = 195;
    public static final int FONT_EVENT_EMAIL = 196;
    public static final int FONT_EVENT_TIME_TAB = 197;
    public static final int FONT_EVENT_TITLE_TAB = 198;
    public static final int FONT_VIDEO_UNDER_EVALUATION = 199;
    public static final int FNT_RECENT_LIST_USER_NAME = 200;
    public static final int FNT_JOB_POSTED_BY = 201;
    public static final int FNT_JOB_LOCATION = 202;
    public static final int FNT_LIST_APPLICANTS_USERNAME = 203;
    public static final int FNT_LIST_APPLICANTS_LEVELNAME = 204;
    public static final int FNT_LIST_APPLICANTS_DANCESYTLE = 205;
    public static final int FNT_JOB_SUBMIT = 206;
    public static final int FNT_MY_ORDERS_TITLE = 207;
    public static final int FNT_PLAN_FEE = 208;
    /**
     * This id is distinct from FNT_JOB_INSTITUTE_NAME (32) and FONT_JOB_INSTITUTE (176), and each
     * has its own styling. This one resolves to SAN_REGULAR, black and fnt_s_sx.
     * FONT_JOB_INSTITUTE gets SAN_REGULAR, job_institute_color and fnt_s_sx.
     * FNT_JOB_INSTITUTE_NAME gets SAN_REGULAR, performance_category_color and fnt_s_sl.
     */
    public static final int FNT_JOB_INSTITUTE = 209;
    public static final int FNT_EMPTY_NOTIFICATION = 210;
    public static final int FNT_PLAN_INR = 211;
    public static final int FNT_NOTIFICATION_COUNT_WHITE = 212;
    public static final int FNT_APPLY_JOB = 213;
    public static final int FNT_UPLOAD_TYPE = 214;
    public static final int FNT_EVENTDETAIL_DATE = 215;
    public static final int FNT_EVENTDETAIL_CITY = 216;

    /**
     * Maps an asset path (normally a Font.fileName) to its loaded Typeface. It is static, so it
     * lasts for the process and is shared by every caller, and entries are never removed.
     * getTypeface holds this object's lock across the whole containsKey-then-put sequence, because
     * Hashtable makes only single calls atomic, not the pair. Hashtable rejects null keys and null
     * values with NullPointerException.
     */
    private static final Hashtable<String, Typeface> cache = new Hashtable<>();


    /**
     * Bundled font files. Each constant holds a path relative to the app's assets directory, and
     * getTypeface passes that path to Typeface.createFromAsset and also uses it as the cache key.
     * A new constant needs a matching file under the assets fonts folder for its path to load.
     */
    public enum Font {

        SAN_BOLD_ITALIC("fonts/OpenSans-BoldItalic.ttf"),
        SAN_EXTRA_BOLD("fonts/OpenSans-ExtraBold.ttf"),
        SAN_EXTRA_BOLD_ITALIC("fonts/OpenSans-ExtraBoldItalic.ttf"),
        SAN_ITALIC("fonts/OpenSans-Italic.ttf"),
        SAN_LIGHT("fonts/OpenSans-Light.ttf"),
        SAN_LIGHT_ITALIC("fonts/OpenSans-LightItalic.ttf"),
        SAN_REGULAR("fonts/OpenSans-Regular.ttf"),
        SAN_SEMI_BOLD("fonts/OpenSans-Semibold.ttf"),
        SAN_SEMI_BOLD_ITALIC("fonts/OpenSans-SemiboldItalic.ttf"),
        /**
         * In getFontFromId, only FONT_PROFILE_BADGE, FONT_PARTICIPANT_LEVEL and
         * FNT_LIST_APPLICANTS_LEVELNAME select DAUN_PENH, and only FONT_PROFILE_FOLLOW_COUNT
         * selects HELVETICA_NEUE_MEDIUM.
         */
        DAUN_PENH("fonts/DaunPenh.ttf"),
        HELVETICA_NEUE_MEDIUM("fonts/Helvetica_Neue_Medium.ttf");
        /**
         * An asset-relative path, for example fonts/OpenSans-Regular.ttf for SAN_REGULAR. The
         * cache compares it as an exact string, so two constants with the same path would share
         * one Typeface.
         */
        public final String fileName;

        Font(String fileName) {
            this.fileName = fileName;
        }
    }

    /**
     * Applies the looked-up font, color and size to one view. The font is resolved first; then,
     * only for a non-null view, color, size and typeface are set in that order. Colors and
     * dimensions come from DWMSalsaApplication.getContext(), while the typeface is loaded through
     * the view's own context. For the size, getDimensionPixelOffset truncates to whole pixels
     * before dividing by density. The result is re-expressed in dp and lands back on that pixel
     * count: 13dp at density 1.5 is 19.5px, truncated to 19, which gives 12.67dp and renders as
     * 19px.
     */
    private static void setFont(TextView t, int fontId) {


        // Resolved before the null check. getFontFromId is a pure switch, so this costs nothing
        // beyond the lookup when t turns out to be null.
        Font font = getFontFromId(fontId);
        if (t != null) {
            // Zero is getFontColor's signal to keep whatever color the view already has, such as
            // one set in its layout, so FNT_LOGIN_TAB leaves the color untouched. Real Android
            // resource ids are never 0, so the signal cannot clash with a color. An unknown id
            // returns holo_purple, which is non-zero and is therefore applied. The single-argument
            // getColor resolves the resource id to an ARGB value without a theme.
            if (getFontColor(fontId) != 0)
                t.setTextColor(DWMSalsaApplication.getContext().getResources().getColor(getFontColor(fontId)));
            // dimension resource is converted back from pixels to dp
            t.setTextSize(TypedValue.COMPLEX_UNIT_DIP,DWMSalsaApplication.getContext().getResources().getDimensionPixelOffset(getFontDimens(fontId)) / DWMSalsaApplication.getContext().getResources().getDisplayMetrics().density);
            // The typeface comes from the shared cache, so every view with the same Font reuses
            // one Typeface instead of reading the asset again. Only the single-argument
            // setTypeface is used, so weight and italics come entirely from the chosen file, not
            // from a style flag.
            t.setTypeface(getTypeface(t.getContext(), font.fileName));
        } else {
            // Logged through DWMUtils.Log instead of throwing, so the caller carries on and the
            // missing view simply gets no styling.
            DWMUtils.Log(" Txt null");
        }
    }


    /**
     * Returns the Typeface for an asset path, creating it from context's AssetManager on the first
     * request and serving the cached instance after that. The check, create and store steps all
     * run under the cache lock, so two threads asking for the same uncached path cannot both
     * create it. The same single lock also makes lookups of other paths wait while a first load is
     * in progress. If createFromAsset throws, nothing is stored and the next call tries again. A
     * null typefaceName fails at containsKey, because Hashtable rejects null keys.
     */
    public static Typeface getTypeface(Context context, String typefaceName) {
        synchronized (cache) {
            // Only the first request for a path gets past this check. Holding the lock keeps this
            // test and the put below consistent with each other.
            if (!cache.containsKey(typefaceName)) {
                Typeface t = Typeface.createFromAsset(context.getAssets(), typefaceName);
                // The new Typeface is stored before the read below. Hashtable.put throws
                // NullPointerException for a null value, so a null result from createFromAsset
                // would surface here instead of being cached.
                cache.put(typefaceName, t);
            }
            // Reads the value back from the map instead of returning t, so the first call and
            // every later call for a path return the same object.
            return cache.get(typefaceName);
        }
    }

    /**
     * Maps a style id to a Font constant with one switch, and it never returns null, because every
     * branch assigns a constant. Only the target constant matters, not the grouping: SAN_SEMI_BOLD
     * is assigned in six separate groups and SAN_REGULAR in six, counting the default. An id can
     * move freely between groups that share a target. Any id without a case, including 0, returns
     * SAN_REGULAR.
     */
    public static Font getFontFromId(int fontId) {

        Font font;
        // Each case constant may appear only once in this switch, so listing an id in a second
        // group is a compile error, not a silent override.
        switch (fontId) {

            // The largest semi-bold group. For example, FNT_LOGIN_TAB (3) lands here and loads
            // fonts/OpenSans-Semibold.ttf; its color is 0, so the view keeps its own, and its size
            // is fnt_m_ss.
            case FNT_INTRO_SKIP:
            case FNT_INTRO_LOGIN:
            case FNT_LOGIN_TAB:
            case FNT_LOGIN_DESC:
            case FNT_LOGIN_FORGOT:
            case FNT_LOGIN_BTN:
            case FNT_LOGIN_REG_DESC:
            case FNT_LOGIN_REGISTER:
            case FNT_LOGIN_SKIP:
            case FNT_MENU_TITLE:
            case FNT_MENU_ITEM:
            case FNT_EMPTY_VIEW_LIGHT:
            case FNT_RETRY:
            case FNT_GURU_LIST_NM:
            case FNT_GURU_LIST_CAT:
            case FNT_HOME_BTN:
            case FONT_ACTION_BAR_TITLE:
            case FONT_PROFILE_ARC_CAP_TEXT:
            case FONT_PROFILE_FOLLOW_TEXT:
            case FONT_PROFILE_ITEM_TITLE:
            case FNT_JOB_DETAILS_USERNAME:
            case FNT_PORIFLE_XP:
            case FNT_PERFORMANCE_LIKE_WATCH:
            case FNT_ARTIST_LIST_CITY:
            case FNT_LESSON_SKIL:
            case FNT_LESSON_DESC:
            case FNT_EMPTY_VIEW_DARK:
            case FNT_DROP_TAB:
            case FNT_TL_LESSON:
            case FNT_FOLLOW_TEXT:
            case FNT_BLOCK_TEXT:
            case FNT_TESTHOME_DESC:
            case FNT_EVALUATION_TEXT:
            case FNT_PLEASE_EVALUATE_TEXT:
            case FNT_RECENT_LIST_HEADER_DARK:
            case FNT_VIDEO_TITLE:
            case FONT_FOLLOW_FOLLOWING_TEXT:
            case FONT_EVENT_DATE:
            case FONT_EVENT_DATE_TIME:
            case FONT_EVENT_SUBMIT:
            case FONT_MY_ACCOUNT:
            case FNT_VERSION_TV:
            case FNT_JOB_LOCATION:
            case FNT_MY_ORDERS_TITLE:
            case FNT_PLAN_FEE:
            case FNT_EMPTY_NOTIFICATION:
            case FNT_APPLY_JOB:
                font = Font.SAN_SEMI_BOLD;
                break;


            // The regular-weight group. For example, FNT_DLG_MSG (12) returns SAN_REGULAR, and the
            // other tables pair it with clr_dlg_title and fnt_s_sx.
            case FNT_LOGIN_EDT:
            case FNT_DLG_MSG:
            case FNT_MENU_ITEM_CHILD:
            case FNT_JOB_DETAILS_DANCE_TITLE:
            case FNT_JOB_DETAILS_DANCE_STYLES:
            case FNT_JOB_DETAILS_DESC:
            case FNT_JOB_DETAILS_BY:
            case FNT_PERFORMANCE_PHONE_TITLE:
            case FNT_PERFORMANCE_TABLET_TITLE:
            case FNT_ARTIST_LIST_FOLLOWERS:
            case FNT_POP_NM:
            case FNT_PHOTOT_ALBUM_NAME:
            case FNT_PHOTO_ALBUM_COUNT:
            case FNT_PHOTO_SEE_ALL:
            case FNT_PHOTO_DEATIL_ALBUM_NAME:
            case FNT_PHOTO_DEATIL_EDIT:
            case FNT_DIS_COMMENT:
            case FNT_DIS_REPLY:
            case FNT_DIS_LOAD_MORE:
            case FNT_DIS_BADGE_LEVEL:
            case FNT_CANCEL_BUTTON:
            case FNT_NO_RECORDS:
            case FNT_SETTING_LIST_ITEM:
            case FNT_FOLLOW_PROFILE_NAME:
            case FNT_BUTTON_ABOUT:
            case FNT_PERFORMANCE_EVALUATION:
            case FNT_PERFORMANCE_EVALUATION_RB:
            case FNT_DANCERCISE_TITLE:
            case FNT_DANCERCISE_INFO:
            case FNT_DANCERCISE_DESC:
            case FNT_EVALUATION_CRITERIA_TEXT:
            case FNT_EVALUATION_RATING_POINT_TEXT:
            case FNT_RATING_POINT:
            case FNT_SELECT_VIDEO_TEXT:
            case FNT_UPLOAD_PER_TEXT:
            case FNT_UPLOAD_COMPLETED_PER_TEXT:
            case FNT_UPLOAD_TIME_REMAINING:
            case FNT_UPLOAD_DANEC_STYLE_TEXT:
            case FNT_UPLOAD_DANEC_CATEGORY_TEXT:
            case FNT_UPLOAD_DANEC_TAG_TEXT:
            case FNT_UPLOAD_TAGS_TEXT:
            case FNT_FAV_USR_NM:
            case FNT_DONE_BTN_TEXT:
            case FNT_CAMERA_ROLL:
            case FNT_DO_LATER_TXT:
            case FNT_AF_PROFILE_NAME:
            case FNT_AF_PROFILE_BADGE:
            case FNT_LEADER_FOLLOWERS_TXT:
            case FNT_RECENT_LIST_HEADER_LIGHT:
            case FNT_RECENT_LIST_DURATION:
            case FNT_RECENT_LIST_TITLE:
            case FNT_RECENT_LIST_CERTIFIED_COURCE:
            case FNT_COMPLETED:
            case FNT_VIDEO_DESC:
            case FNT_UPLOAD_PHOTO_ALBUM_NAME:
            case FONT_PROF_EDIT:
            case FONT_PROF_HEADER:
            case FONT_PROF_VALUE:
            case FONT_CHANGE_PIC:
            case FONT_PAYMENT_HEADER:
            case FONT_PAYMENT_DESC:
            case FONT_PROGRESS_TAB:
            case FONT_MY_EVENT_STATUS:
            case FONT_JOB_NAME:
            case FONT_JOB_INSTITUTE:
            case FONT_JOB_PLACE:
            case FONT_JOB_DANCE_STYLE_HEADER:
            case FONT_JOB_DANCE_STYLE:
            case FONT_JOB_DESCRIPTION:
            case FNT_MY_EVENT_DATE:
            case FNT_SRCH_EDT:
            case FNT_SRCH_ALL_HEADER:
            case FONT_EVENT_DANCESTYLE:
            case FONT_EVENT_DANCESTYLE_TEXT:
            case FONT_PARTICIPANT_NAME:
            case FONT_PARTICIPANT_DANCESTYLE:
            case FONT_EVENTDESC_MORE_PARTICIPANT:
            case FONT_PART_NAME:
            case FONT_PART_BADGE:
            case FONT_PART_POINTS:
            case FONT_EVENT_EMAIL:
            case FONT_VIDEO_UNDER_EVALUATION:
            case FNT_RECENT_LIST_USER_NAME:
            case FNT_JOB_POSTED_BY:
            case FNT_LIST_APPLICANTS_USERNAME:
            case FNT_LIST_APPLICANTS_DANCESYTLE:
            case FNT_JOB_INSTITUTE:
            case FNT_PLAN_INR:
            case FNT_EVENTDETAIL_DATE:
                font = Font.SAN_REGULAR;
                break;


            // Same result as the first group. FNT_DLG_TITLE (11) resolves here to SAN_SEMI_BOLD,
            // and the other tables give it framework white and fnt_s_sxl.
            case FNT_DLG_TITLE:
            case FNT_DIS_COUNT_TEXT:
            case FNT_DIS_POST_TIME:
            case FNT_RANK_TXT:
            case FNT_AVERAGE_RATING_TEXT:
            case FNT_CANT_SIGN:
                font = Font.SAN_SEMI_BOLD;
                break;
            case FNT_DLG_BTN:
            case FONT_PROFILE_NOTIFICATION_COUNT:
            case FONT_PROFILE_NAME:
            case FONT_PROFILE_EDIT:
            case FNT_JOB_LIST_NM:
            case FNT_JOB_DETAILS_LOCATION:
            case FNT_TITLEBAR:
            case FNT_PERFORMANCE_NAME:
            case FNT_PERFORMANCE_CATEGORY:
            case FNT_PERFORMER_NAME:
            case FNT_ARTIST_LIST_NAME:
            case FNT_ARTIST_LIST_DANCE_STYLES:
            case FNT_LESSON_NM:
            case FNT_NOTIFICATION_TEXT:
            case FNT_DIS_TEXT:
            case FNT_DIS_POSTER_NAME:
            case FNT_FAV_TAB:
            case FONT_EVENT_TITLE:
            case FONT_EVENT_TITLE_TAB:
            case FNT_NOTIFICATION_COUNT_WHITE:
                font = Font.SAN_SEMI_BOLD;
                break;
            // All three DAUN_PENH ids have their size set to fnt_m_sm for FONT_PROFILE_BADGE and
            // FONT_PARTICIPANT_LEVEL, but fnt_s_sl for FNT_LIST_APPLICANTS_LEVELNAME.
            case FONT_PROFILE_BADGE:
            case FONT_PARTICIPANT_LEVEL:
            case FNT_LIST_APPLICANTS_LEVELNAME:
                font = Font.DAUN_PENH;
                break;
            // The only id that selects HELVETICA_NEUE_MEDIUM. Its color is clr_orange and its size
            // is fnt_m_sm.
            case FONT_PROFILE_FOLLOW_COUNT:
                font = Font.HELVETICA_NEUE_MEDIUM;
                break;
            case FNT_JOB_INSTITUTE_NAME:
            case FNT_TAB_DESCP:
            case FNT_TL_VIDEO:
            case FNT_RATING_TXT:
            case FNT_LIKES_VIEWS_TXT:
            case FNT_UPLOAD_TXT:
            case FNT_REGISTRATION_INST_TXT:
            case FNT_TL_TIME:
            case FNT_SIGN_UP_HINT_TXT:
            case FNT_UPLOAD_TYPE:
                font = Font.SAN_REGULAR;
                break;
            // The first of three groups that return SAN_LIGHT; the others are FNT_POP_CNT,
            // FNT_EVALUATION_TOTAL_TEXT and FNT_JOB_SUBMIT, then FNT_REGISTER_TITLE and
            // FNT_REGISTER_CTNT.
            case FNT_QCK_START_TITLE:
            case FNT_SUPRSE_ME_LANDING:
            case FNT_QCK_TITLE:
                font = Font.SAN_LIGHT;
                break;
            // The only id that selects SAN_EXTRA_BOLD. It pairs with framework white and
            // fnt_s_sxl.
            case FNT_SUPRSE_ME_LANDING_CNTNT:
                font = Font.SAN_EXTRA_BOLD;
                break;

            case FNT_SUPRSE_ME_LANDING_PAGE_INFO:
            case FNT_QCK_STRT_LIST_TITLE:
            case FNT_TESTLIST_NM:
            case FNT_TESTLIST_DESC:
            case FONT_EVENT_AUTHOR:
            case FONT_EVENT_TIME_TAB:
                font = Font.SAN_REGULAR;
                break;
            case FNT_POP_CNT:
            case FNT_EVALUATION_TOTAL_TEXT:
            case FNT_JOB_SUBMIT:
                font = Font.SAN_LIGHT;
                break;
            case FNT_QCK_STRT_LIST_ROW:
            case FNT_TL_HEADER:
            case FNT_EVENTDETAIL_CITY:
                font = Font.SAN_SEMI_BOLD;
                break;
            // The italic file is chosen by path here. These five ids, plus FNT_INST_UPLOAD_TXT and
            // FNT_ACTIVITY_STATUS below, are the only ones that return SAN_ITALIC.
            case FNT_DIS_EDIT_TEXT:
            case FNT_TESTHOME_NM:
            case FNT_PLEASE_WAIT_UPLOADING_TEXT:
            case FNT_UPLOAD_EDIT_TILE_TEXT:
            case FONT_PAYMENT_UPLOAD:
                font = Font.SAN_ITALIC;
                break;
            case FNT_USER_NAME_TXT:
                font = Font.SAN_SEMI_BOLD;
                break;
            case FNT_FOLLOWERS_TXT:
                font = Font.SAN_SEMI_BOLD;
                break;
            case FNT_LEVEL_NAME_TXT:
            case FNT_REGISTER_CTNT_TITLE:
                font = Font.SAN_REGULAR;
                break;
            case FNT_REGISTER_TITLE:
            case FNT_REGISTER_CTNT:
                font = Font.SAN_LIGHT;
                break;
            case FNT_INST_UPLOAD_TXT:
            case FNT_ACTIVITY_STATUS:
                font = Font.SAN_ITALIC;
                break;
            case FNT_REGISTER_TXT:
            case FNT_LEADER_RANK:
                font = Font.SAN_REGULAR;
                break;

            // FNT_LEADER_XP_TXT is labelled explicitly but shares this branch with default, so
            // both give SAN_REGULAR. Default also catches 0, which setFontFromAttributeSet returns
            // when the attribute is absent, and unassigned values such as 163. FNT_LEARN_HEADER
            // and FNT_NOTIFICATION_TIME have no case here either and reach this branch.
            case FNT_LEADER_XP_TXT:
            default:
                font = Font.SAN_REGULAR;
                break;
        }
        return font;

    }

    /**
     * The entry point for a TextView created with an XML AttributeSet. It resolves attrs against
     * the customView styleable, reads the integer at index 0 of that array and passes it to
     * setFont. A missing attribute yields 0, and since 0 has no case in any table, the view gets
     * SAN_REGULAR, holo_purple text and the fnt_s_sl size. Resources and the font come from the
     * application context and t's context; context here is used only to obtain the attributes.
     */
    public static void setFontFromAttributeSet(final Context context, final AttributeSet attrs, final TextView t) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.customView);
        // getInteger returns the default 0 when no value is present. Specific styling applies only
        // when the stored integer matches one of the ids above.
        setFont(t, a.getInteger(0, 0));
        // Recycled right after the single read. The TypedArray must not be used after this, and
        // returning it promptly lets the framework reuse it.
        a.recycle();
    }

    /**
     * Returns a color resource id, not an ARGB value; setFont resolves it through
     * Resources.getColor. A return of 0 means keep the view's current color. An id with no case
     * gets android.R.color.holo_purple, so an id added to the constants but forgotten here shows
     * purple text; an id that should keep its own color must be mapped to 0 explicitly. Both app
     * colors (R.color) and framework colors (android.R.color) are returned.
     */
    public static int getFontColor(int fontId) {
        int color;
        switch (fontId) {

            // FNT_INTRO_SKIP, FNT_INTRO_LOGIN and FNT_VIDEO_DESC all take white_trans, so changing
            // this group recolors all three.
            case FNT_INTRO_SKIP:
            case FNT_INTRO_LOGIN:
            case FNT_VIDEO_DESC:
                color = R.color.white_trans;
                break;
            // Returns 0, so setFont skips setTextColor and FNT_LOGIN_TAB is styled only by font
            // (SAN_SEMI_BOLD) and size (fnt_m_ss).
            case FNT_LOGIN_TAB:
                color = 0;
                break;
            case FNT_LOGIN_DESC:
            case FNT_REGISTRATION_INST_TXT:
            case FNT_SIGN_UP_HINT_TXT:
            case FNT_CANT_SIGN:
                color = R.color.clr_gray;
                break;
            case FNT_LOGIN_EDT:
            case FNT_INST_UPLOAD_TXT:
            case FNT_REGISTER_TXT:
                color = R.color.login_edt_text;
                break;
            case FNT_LOGIN_FORGOT:
                color = R.color.login_forgot;
                break;
            case FNT_LOGIN_BTN:
                color = R.color.login_register;
                break;
            case FNT_LOGIN_REG_DESC:
                color = R.color.login_reg_desc;
                break;
            case FNT_LOGIN_REGISTER:
                color = R.color.login_register;
                break;
            case FNT_LOGIN_SKIP:
                color = R.color.login_skip;
                break;
            case FNT_DLG_TITLE:
                color = android.R.color.white;
                break;
            case FNT_DLG_MSG:
                color = R.color.clr_dlg_title;
                break;
            // The main clr_orange group. FNT_EMPTY_VIEW_LIGHT and FNT_NOTIFICATION_COUNT_WHITE get
            // the same resource from a separate group further down.
            case FNT_DLG_BTN:
            case FONT_PROFILE_BADGE:
            case FONT_PROFILE_FOLLOW_COUNT:
            case FONT_PROFILE_EDIT:
            case FNT_ARTIST_LIST_FOLLOWERS:
            case FNT_PHOTO_SEE_ALL:
            case FNT_PHOTO_DEATIL_EDIT:
            case FNT_DIS_REPLY:
            case FNT_DIS_LOAD_MORE:
            case FNT_CANCEL_BUTTON:
            case FNT_TESTLIST_NM:
            case FNT_USER_NAME_TXT:
            case FNT_UPLOAD_PER_TEXT:
            case FNT_UPLOAD_COMPLETED_PER_TEXT:
            case FNT_AF_PROFILE_NAME:
            case FNT_RECENT_LIST_TITLE:
            case FONT_EVENT_SUBMIT:
            case FONT_PART_NAME:
                color = R.color.clr_orange;
                break;
            // Framework white. FNT_DLG_TITLE, FONT_ACTION_BAR_TITLE, FONT_PROFILE_NAME and
            // FNT_FOLLOW_TEXT resolve to the same android.R.color.white in their own groups.
            case FNT_MENU_TITLE:
            case FNT_MENU_ITEM:
            case FNT_MENU_ITEM_CHILD:
            case FNT_RETRY:
            case FNT_GURU_LIST_NM:
            case FNT_GURU_LIST_CAT:
            case FNT_HOME_BTN:
            case FONT_PROFILE_NOTIFICATION_COUNT:
            case FONT_PROFILE_ARC_CAP_TEXT:
            case FNT_QCK_START_TITLE:
            case FNT_SUPRSE_ME_LANDING:
            case FNT_SUPRSE_ME_LANDING_CNTNT:
            case FNT_SUPRSE_ME_LANDING_PAGE_INFO:
            case FNT_PORIFLE_XP:
            case FNT_TITLEBAR:
            case FNT_PERFORMANCE_PHONE_TITLE:
            case FNT_PERFORMER_NAME:
            case FNT_LEARN_HEADER:
            case FNT_QCK_STRT_LIST_TITLE:
            case FNT_QCK_STRT_LIST_ROW:
            case FNT_PHOTO_DEATIL_ALBUM_NAME:
            case FNT_SETTING_LIST_ITEM:
            case FNT_TESTHOME_NM:
            case FNT_TESTHOME_DESC:
            case FNT_RATING_TXT:
            case FNT_FAV_USR_NM:
            case FNT_ACTIVITY_STATUS:
            case FNT_QCK_TITLE:
            case FNT_RECENT_LIST_DURATION:
            case FNT_LEARN_HEADER_DANCESTYLE:
            case FNT_VIDEO_TITLE:
            case FONT_MY_EVENT_STATUS:
            case FNT_VERSION_TV:
            case FNT_SRCH_EDT:
            case FNT_SRCH_ALL_HEADER:
            case FNT_EMPTY_NOTIFICATION:
                color = android.R.color.white;
                break;
            case FNT_EMPTY_VIEW_LIGHT:
            case FNT_NOTIFICATION_COUNT_WHITE:
                color = R.color.clr_orange;
                break;
            case FONT_ACTION_BAR_TITLE:
                color = android.R.color.white;
                break;
            case FONT_PROFILE_NAME:
            case FNT_FOLLOW_TEXT:
                color = android.R.color.white;
                break;
            case FONT_PROFILE_FOLLOW_TEXT:
                color = R.color.follow_color;
                break;
            // Returns 0 again, so FONT_PROFILE_ITEM_TITLE keeps whatever color its view already
            // has.
            case FONT_PROFILE_ITEM_TITLE:
                color = 0;
                break;
            case FNT_JOB_LIST_NM:
            case FNT_JOB_DETAILS_USERNAME:
                color = R.color.job_dance_style_color;
                break;
            case FNT_JOB_INSTITUTE_NAME:
                color = R.color.performance_category_color;
                break;
            case FNT_JOB_DETAILS_LOCATION:
                color = R.color.clr_les_skill;
                break;
            case FNT_JOB_DETAILS_DANCE_TITLE:
                color = R.color.eventdetail_tile_color;
                break;
            case FNT_JOB_DETAILS_DANCE_STYLES:
                color = R.color.eventdetail_dancestyle_color;
                break;
            case FNT_JOB_DETAILS_DESC:
                color = R.color.eventdetail_dancestyle_color;
                break;
            case FNT_JOB_DETAILS_BY:
                color = R.color.eventdetail_author_color;
                break;
            case FNT_PERFORMANCE_TABLET_TITLE:
                color = R.color.ninty_per_black;
                break;
            case FNT_PERFORMANCE_NAME:
            case FONT_VIDEO_UNDER_EVALUATION:
                color = R.color.performance_name_color;
                break;
            case FNT_PERFORMANCE_CATEGORY:
                color = R.color.performance_category_color;
                break;
            case FNT_PERFORMANCE_LIKE_WATCH:
                color = R.color.likes_watches;
                break;
            // Framework black group. FNT_JOB_INSTITUTE (209) is here, while FONT_JOB_INSTITUTE
            // (176) uses job_institute_color.
            case FNT_ARTIST_LIST_NAME:
            case FNT_TAB_DESCP:
            case FNT_DIS_EDIT_TEXT:
            case FNT_DIS_TEXT:
            case FNT_DIS_COUNT_TEXT:
            case FNT_DIS_POSTER_NAME:
            case FNT_DIS_COMMENT:
            case FNT_NO_RECORDS:
            case FNT_BUTTON_ABOUT:
            case FNT_TESTLIST_DESC:
            case FNT_RANK_TXT:
            case FNT_DANCERCISE_TITLE:
            case FNT_EVALUATION_TEXT:
            case FNT_EVALUATION_CRITERIA_TEXT:
            case FNT_RATING_POINT:
            case FNT_COMPLETED:
            case FNT_UPLOAD_PHOTO_ALBUM_NAME:
            case FONT_FOLLOW_FOLLOWING_TEXT:
            case FONT_MY_ACCOUNT:
            case FNT_RECENT_LIST_USER_NAME:
            case FNT_MY_ORDERS_TITLE:
            case FNT_JOB_INSTITUTE:
                color = android.R.color.black;
                break;
            case FNT_ARTIST_LIST_DANCE_STYLES:
            case FNT_FOLLOWERS_TXT:
            case FNT_LEVEL_NAME_TXT:
            case FNT_DANCERCISE_INFO:
            case FNT_DANCERCISE_DESC:
            case FNT_LEADER_RANK:
            case FNT_LEADER_FOLLOWERS_TXT:
            case FNT_LEADER_XP_TXT:
            case FONT_EVENT_DATE:
            case FONT_PART_BADGE:
            case FONT_PART_POINTS:
            case FNT_PLAN_INR:
                color = R.color.clr_gray;
                break;
            case FNT_ARTIST_LIST_CITY:
                color = R.color.clr_gray_medium;
                break;
            case FNT_LESSON_NM:
            case FNT_LIST_APPLICANTS_DANCESYTLE:
                color = R.color.clr_les_nm;
                break;
            case FNT_LESSON_SKIL:
                color = R.color.clr_les_skill;
                break;
            case FNT_LESSON_DESC:
            case FONT_CHANGE_PIC:
                color = R.color.clr_les_desc;
                break;
            case FNT_EMPTY_VIEW_DARK:
                color = R.color.grey;
                break;
            case FNT_DROP_TAB:
            case FNT_FAV_TAB:
            case FNT_LIST_APPLICANTS_USERNAME:
            case FNT_JOB_SUBMIT:
            case FNT_APPLY_JOB:
                color = R.color.clr_dropdown;
                break;
            // These six ids are mapped to 0 together, so each keeps the view's existing color and
            // only its font and size are changed.
            case FNT_POP_NM:
            case FNT_POP_CNT:
            case FNT_TL_LESSON:
            case FNT_TL_VIDEO:
            case FNT_DONE_BTN_TEXT:
            case FNT_TL_TIME:
                color = 0;
                break;
            case FNT_PHOTOT_ALBUM_NAME:
                color = R.color.photo_album_name_color;
                break;
            case FNT_PHOTO_ALBUM_COUNT:
                color = R.color.photo_album_photo_count;
                break;
            case FNT_NOTIFICATION_TEXT:
                color = R.color.notification_comment_color;
                break;
            case FNT_NOTIFICATION_TIME:
                color = R.color.notification_time_color;
                break;
            case FNT_DIS_POST_TIME:
                color = R.color.discussion_post_time_color;
                break;
            case FNT_DIS_BADGE_LEVEL:
            case FNT_TL_HEADER:
            case FNT_AF_PROFILE_BADGE:
            case FNT_UPLOAD_TYPE:
                color = R.color.discussion_level_name_color;
                break;
            case FNT_FOLLOW_PROFILE_NAME:
                color = R.color.follow_profile_name_color;
                break;
            case FNT_BLOCK_TEXT:
                color = R.color.follow_following_color;
                break;
            case FNT_LIKES_VIEWS_TXT:
                color = R.color.views_likes_txt_color;
                break;
            case FNT_UPLOAD_TXT:
                color = R.color.upload_txt_color;
                break;
            case FNT_PERFORMANCE_EVALUATION:
                color = R.color.performance_evaluation_tv_color;
                break;
            // More 0 results. The complete set of ids that keep their own color is FNT_LOGIN_TAB,
            // FONT_PROFILE_ITEM_TITLE, the six ids above, these two, FNT_UPLOAD_TAGS_TEXT and
            // FONT_PROGRESS_TAB: twelve in all.
            case FNT_PERFORMANCE_EVALUATION_RB:
            case FONT_PROF_EDIT:
                color = 0;
                break;
            case FNT_PLEASE_EVALUATE_TEXT:
                color = R.color.performance_rating_please_evel_color;
                break;
            case FNT_EVALUATION_RATING_POINT_TEXT:
            case FNT_EVALUATION_TOTAL_TEXT:
                color = R.color.performance_rating_evl_rating_color;
                break;
            case FNT_AVERAGE_RATING_TEXT:
                color = R.color.performance_rating_avg_rating_color;
                break;
            case FNT_SELECT_VIDEO_TEXT:
                color = R.color.select_upload_video_text_color;
                break;
            case FNT_REGISTER_TITLE:
                color = R.color.register_tile_color;
                break;
            case FNT_REGISTER_CTNT_TITLE:
                color = R.color.register_ctnt_title;
                break;
            case FNT_REGISTER_CTNT:
                color = R.color.register_ctnt;
                break;
            case FNT_UPLOAD_TIME_REMAINING:
                color = R.color.upload_time_remainig_color;
                break;
            case FNT_PLEASE_WAIT_UPLOADING_TEXT:
            case FNT_UPLOAD_EDIT_TILE_TEXT:
            case FNT_UPLOAD_DANEC_STYLE_TEXT:
            case FNT_UPLOAD_DANEC_TAG_TEXT:
            case FNT_CAMERA_ROLL:
                color = R.color.upload_black_color;
                break;
            case FNT_UPLOAD_DANEC_CATEGORY_TEXT:
                color = R.color.upload_grey_color;
                break;
            case FNT_UPLOAD_TAGS_TEXT:
                color = 0;
                break;
            case FNT_DO_LATER_TXT:
                color = R.color.orange;
                break;
            case FNT_RECENT_LIST_HEADER_LIGHT:
                color = R.color.recent_list_header_light;
                break;
            case FNT_RECENT_LIST_HEADER_DARK:
                color = R.color.recent_list_header_dark;
                break;
            case FNT_RECENT_LIST_CERTIFIED_COURCE:
                color = R.color.recent_list_certified_cource;
                break;
            case FONT_PROF_HEADER:
                color = R.color.prof_edt_header;
                break;
            case FONT_PROF_VALUE:
                color = R.color.prof_edt_value;
                break;
            case FONT_PAYMENT_HEADER:
                color = R.color.clr_pay_header;
                break;
            case FONT_PAYMENT_DESC:
            case FONT_PAYMENT_UPLOAD:
                color = R.color.clr_pay_val;
                break;
            case FONT_PROGRESS_TAB:
                color = 0;
                break;
            // eventdetail_dancestyle_color is also returned for FNT_JOB_DETAILS_DANCE_STYLES and
            // FNT_JOB_DETAILS_DESC in two earlier single-id groups, so this resource is shared by
            // seven ids.
            case FONT_EVENT_DATE_TIME:
            case FONT_EVENT_DANCESTYLE:
            case FONT_EVENT_DANCESTYLE_TEXT:
            case FONT_PARTICIPANT_DANCESTYLE:
            case FNT_EVENTDETAIL_DATE:
                color = R.color.eventdetail_dancestyle_color;
                break;
            case FONT_JOB_NAME:
            case FONT_JOB_DANCE_STYLE:
                color = R.color.job_dance_style_color;
                break;
            case FONT_JOB_INSTITUTE:
                color = R.color.job_institute_color;
                break;
            case FONT_JOB_PLACE:
            case FNT_MY_EVENT_DATE:
                color = R.color.city_color;
                break;
            case FONT_JOB_DANCE_STYLE_HEADER:
                color = R.color.performance_name_color;
                break;
            case FONT_JOB_DESCRIPTION:
                color = R.color.job_description_color;
                break;
            case FONT_EVENT_TITLE:
            case FONT_EVENT_TITLE_TAB:
                color = R.color.eventdetail_tile_color;
                break;
            case FONT_EVENT_AUTHOR:
            case FNT_EVENTDETAIL_CITY:
                color = R.color.eventdetail_author_color;
                break;
            case FONT_PARTICIPANT_NAME:
            case FONT_EVENTDESC_MORE_PARTICIPANT:
            case FONT_EVENT_EMAIL:
                color = R.color.eventdetail_email_color;
                break;
            case FONT_PARTICIPANT_LEVEL:
                color = R.color.participants_dancestyle_color;
                break;
            case FONT_EVENT_TIME_TAB:
                color = R.color.event_time_tab;
                break;
            case FNT_JOB_POSTED_BY:
                color = R.color.eventdetail_city_color;
                break;
            case FNT_JOB_LOCATION:
                color = R.color.clr_les_skill;
                break;
            case FNT_LIST_APPLICANTS_LEVELNAME:
                color = R.color.list_applicants_level_color;
                break;
            case FNT_PLAN_FEE:
                color = R.color.clr_gold;
                break;
            // Unlisted ids, 0 among them, get holo_purple. It is non-zero, so setFont does apply
            // it, unlike the 0 results above.
            default:
                color = android.R.color.holo_purple;
                break;
        }
        return color;
    }

    /**
     * Returns a dimension resource id, which setFont converts to whole pixels and back to dp. This
     * method only chooses which dimen resource an id uses; the sizes themselves live in the dimens
     * resources. Ids without a case, including 0, use fnt_s_sl. Many results are repeated across
     * groups, for example fnt_m_ss in nine separate groups, so regrouping ids that share a result
     * changes nothing.
     */
    public static int getFontDimens(int fontId) {
        int dimensId;
        switch (fontId) {
            // FNT_INTRO_SKIP takes fnt_s_sm here. Together with SAN_SEMI_BOLD and white_trans from
            // the other tables, that is its full style.
            case FNT_INTRO_SKIP:
            case FNT_ARTIST_LIST_FOLLOWERS:
            case FNT_TL_TIME:
            case FONT_MY_EVENT_STATUS:
            case FNT_RECENT_LIST_USER_NAME:
                dimensId = R.dimen.fnt_s_sm;
                break;
            case FNT_INTRO_LOGIN:
            case FNT_CANCEL_BUTTON:
            case FNT_TL_VIDEO:
            case FNT_FAV_USR_NM:
            case FNT_FAV_TAB:
                dimensId = R.dimen.fnt_s_sx;
                break;
            // This group and the next two all return fnt_m_ss. FNT_LOGIN_TAB, FNT_LOGIN_DESC and
            // FNT_LOGIN_EDT therefore share one size while taking different fonts and colors
            // elsewhere.
            case FNT_LOGIN_TAB:
            case FONT_PROGRESS_TAB:
            case FONT_EVENT_SUBMIT:
            case FNT_JOB_SUBMIT:
                dimensId = R.dimen.fnt_m_ss;
                break;
            case FNT_LOGIN_DESC:
            case FNT_PHOTOT_ALBUM_NAME:
            case FONT_PROF_HEADER:
                dimensId = R.dimen.fnt_m_ss;
                break;
            case FNT_LOGIN_EDT:
            case FNT_HOME_BTN:
            case FNT_REGISTER_TXT:
            case FONT_MY_ACCOUNT:
                dimensId = R.dimen.fnt_m_ss;
                break;
            case FNT_LOGIN_FORGOT:
            case FNT_ARTIST_LIST_DANCE_STYLES:
            case FNT_ARTIST_LIST_CITY:
            case FNT_MY_EVENT_DATE:
                dimensId = R.dimen.fnt_s_sl;
                break;
            case FNT_LOGIN_BTN:
            case FNT_GURU_LIST_CAT:
            case FNT_ARTIST_LIST_NAME:
            case FNT_PHOTO_ALBUM_COUNT:
            case FNT_PHOTO_SEE_ALL:
            case FNT_EVALUATION_CRITERIA_TEXT:
            case FNT_EVALUATION_RATING_POINT_TEXT:
            case FNT_EVALUATION_TOTAL_TEXT:
            case FNT_AVERAGE_RATING_TEXT:
            case FNT_SELECT_VIDEO_TEXT:
            case FNT_VIDEO_TITLE:
            case FONT_EVENT_DATE_TIME:
                dimensId = R.dimen.fnt_s_sx;
                break;
            case FNT_LOGIN_REG_DESC:
            case FNT_DLG_TITLE:
                dimensId = R.dimen.fnt_s_sxl;
                break;
            case FNT_LOGIN_REGISTER:
            case FNT_RETRY:
            case FNT_GURU_LIST_NM:
                dimensId = R.dimen.fnt_m_sl;
                break;
            case FNT_LOGIN_SKIP:
            case FNT_DLG_MSG:
            case FNT_PERFORMANCE_NAME:
            case FNT_PERFORMANCE_CATEGORY:
            case FNT_PERFORMER_NAME:
            case FNT_PERFORMANCE_EVALUATION:
            case FNT_DONE_BTN_TEXT:
            case FNT_CAMERA_ROLL:
            case FNT_ACTIVITY_STATUS:
            case FNT_AF_PROFILE_NAME:
                dimensId = R.dimen.fnt_s_sx;
                break;
            // FNT_DLG_BTN returns fnt_s_sl explicitly, the same value the default gives, so
            // removing the case would not change its size.
            case FNT_DLG_BTN:
                dimensId = R.dimen.fnt_s_sl;
                break;
            // One of two groups that return fnt_m_sx; the other is FNT_REGISTER_TITLE further
            // down.
            case FNT_MENU_TITLE:
            case FNT_PLAN_FEE:
                dimensId = R.dimen.fnt_m_sx;
                break;
            case FNT_MENU_ITEM:
            case FNT_NOTIFICATION_TEXT:
            case FNT_PHOTO_DEATIL_ALBUM_NAME:
            case FNT_PHOTO_DEATIL_EDIT:
            case FNT_TL_LESSON:
                dimensId = R.dimen.fnt_s_sxl;
                break;
            case FNT_MENU_ITEM_CHILD:
            case FNT_AF_PROFILE_BADGE:
                dimensId = R.dimen.fnt_s_sx;
                break;
            case FNT_EMPTY_VIEW_LIGHT:
            case FNT_EMPTY_VIEW_DARK:
            case FNT_EMPTY_NOTIFICATION:
                dimensId = R.dimen.fnt_s_sx;
                break;
            case FONT_ACTION_BAR_TITLE:
            case FNT_PERFORMANCE_PHONE_TITLE:
            case FNT_PERFORMANCE_TABLET_TITLE:
                dimensId = R.dimen.fnt_m_ss;
                break;
            case FONT_PROFILE_NOTIFICATION_COUNT:
            case FONT_PROFILE_ARC_CAP_TEXT:
            case FNT_NO_RECORDS:
            case FNT_NOTIFICATION_COUNT_WHITE:
                dimensId = R.dimen.fnt_s_sm;
                break;
            case FONT_PROFILE_NAME:
            case FONT_PROFILE_ITEM_TITLE:
            case FNT_SUPRSE_ME_LANDING_CNTNT:
            case FNT_SUPRSE_ME_LANDING_PAGE_INFO:
            case FNT_DIS_EDIT_TEXT:
            case FNT_DIS_TEXT:
            case FNT_DIS_COUNT_TEXT:
            case FONT_EVENT_DANCESTYLE_TEXT:
            case FONT_PARTICIPANT_NAME:
            case FONT_PARTICIPANT_DANCESTYLE:
            case FONT_EVENT_EMAIL:
                dimensId = R.dimen.fnt_s_sxl;
                break;
            case FONT_PROFILE_BADGE:
            case FNT_LESSON_NM:
            case FONT_PARTICIPANT_LEVEL:
                dimensId = R.dimen.fnt_m_sm;
                break;
            case FONT_PROFILE_FOLLOW_COUNT:
                dimensId = R.dimen.fnt_m_sm;
                break;
            case FONT_PROFILE_FOLLOW_TEXT:
            case FONT_PROFILE_EDIT:
            case FNT_BUTTON_ABOUT:
            case FNT_UPLOAD_PHOTO_ALBUM_NAME:
            case FONT_FOLLOW_FOLLOWING_TEXT:
            case FONT_PROF_EDIT:
            case FONT_PROF_VALUE:
            case FONT_JOB_NAME:
            case FONT_JOB_INSTITUTE:
            case FONT_JOB_PLACE:
            case FONT_JOB_DANCE_STYLE:
            case FONT_JOB_DESCRIPTION:
            case FNT_JOB_INSTITUTE:
                dimensId = R.dimen.fnt_s_sx;
                break;
            case FNT_JOB_LIST_NM:
            case FNT_JOB_DETAILS_USERNAME:
            case FNT_JOB_DETAILS_LOCATION:
            case FNT_JOB_DETAILS_DANCE_TITLE:
            case FNT_JOB_LOCATION:
                dimensId = R.dimen.fnt_s_sxl;
                break;
            case FNT_JOB_INSTITUTE_NAME:
            case FNT_JOB_DETAILS_BY:
            case FNT_JOB_POSTED_BY:
                dimensId = R.dimen.fnt_s_sl;
                break;
            case FNT_QCK_START_TITLE:
            case FONT_EVENT_TITLE:
            case FONT_EVENT_DANCESTYLE:
            case FONT_EVENTDESC_MORE_PARTICIPANT:
                dimensId = R.dimen.fnt_m_ss;
                break;
            case FNT_SUPRSE_ME_LANDING:
                dimensId = R.dimen.fnt_m_sm;
                break;
            case FNT_JOB_DETAILS_DANCE_STYLES:
            case FNT_JOB_DETAILS_DESC:
                dimensId = R.dimen.fnt_s_sl;
                break;
            // The only ids mapped to fnt_s_ss are FNT_PORIFLE_XP and FONT_CHANGE_PIC.
            case FNT_PORIFLE_XP:
            case FONT_CHANGE_PIC:
                dimensId = R.dimen.fnt_s_ss;
                break;
            case FNT_TITLEBAR:
                dimensId = R.dimen.fnt_m_sm;
                break;
            case FNT_PERFORMANCE_LIKE_WATCH:
            case FNT_DIS_POSTER_NAME:
            case FNT_EVALUATION_TEXT:
                dimensId = R.dimen.fnt_s_sxl;
                break;
            case FNT_LESSON_SKIL:
                dimensId = R.dimen.fnt_m_ss;
                break;
            case FNT_LESSON_DESC:
                dimensId = R.dimen.fnt_s_sx;
                break;
            // The only id mapped to fnt_l_sm. FNT_LEARN_HEADER has no case in getFontFromId, so
            // this size pairs with SAN_REGULAR from that switch's default and with framework
            // white.
            case FNT_LEARN_HEADER:
                dimensId = R.dimen.fnt_l_sm;
                break;
            // FNT_NOTIFICATION_TIME gets fnt_s_sxl here and notification_time_color. It has no
            // font case, so it is drawn in SAN_REGULAR.
            case FNT_NOTIFICATION_TIME:
            case FNT_MY_ORDERS_TITLE:
                dimensId = R.dimen.fnt_s_sxl;
                break;
            case FNT_QCK_STRT_LIST_TITLE:
            case FNT_QCK_STRT_LIST_ROW:
                dimensId = R.dimen.fnt_s_sx;
                break;
            case FNT_TAB_DESCP:
                dimensId = R.dimen.fnt_s_sx;
                break;
            case FNT_DIS_POST_TIME:
            case FONT_VIDEO_UNDER_EVALUATION:
                dimensId = R.dimen.fnt_s_sm;
                break;
            case FNT_DIS_COMMENT:
            case FNT_TESTLIST_NM:
            case FNT_TESTHOME_DESC:
            case FNT_UPLOAD_COMPLETED_PER_TEXT:
            case FNT_UPLOAD_DANEC_STYLE_TEXT:
            case FNT_UPLOAD_DANEC_CATEGORY_TEXT:
            case FNT_UPLOAD_DANEC_TAG_TEXT:
            case FNT_UPLOAD_TAGS_TEXT:
                dimensId = R.dimen.fnt_s_sx;
                break;
            case FNT_DIS_REPLY:
            case FNT_DIS_BADGE_LEVEL:
                dimensId = R.dimen.fnt_s_sl;
                break;
            case FNT_DIS_LOAD_MORE:
            case FNT_SETTING_LIST_ITEM:
            case FNT_FOLLOW_PROFILE_NAME:
            case FNT_BLOCK_TEXT:
            case FNT_PERFORMANCE_EVALUATION_RB:
            case FNT_RATING_POINT:
            case FNT_UPLOAD_TIME_REMAINING:
            case FNT_PLEASE_WAIT_UPLOADING_TEXT:
            case FNT_UPLOAD_EDIT_TILE_TEXT:
            case FONT_EVENT_AUTHOR:
            case FONT_PART_BADGE:
            case FONT_PART_POINTS:
            case FONT_EVENT_TIME_TAB:
            case FNT_EVENTDETAIL_DATE:
            case FNT_EVENTDETAIL_CITY:
                dimensId = R.dimen.fnt_s_sxl;
                break;
            case FNT_TL_HEADER:
                dimensId = R.dimen.fnt_m_sm;
                break;
            case FNT_FOLLOW_TEXT:
            case FNT_TESTLIST_DESC:
            case FNT_DANCERCISE_INFO:
            case FNT_DANCERCISE_DESC:
                dimensId = R.dimen.fnt_s_sl;
                break;
            case FNT_TESTHOME_NM:
            case FNT_COMPLETED:
            case FNT_VIDEO_DESC:
            case FONT_EVENT_DATE:
            case FNT_VERSION_TV:
                dimensId = R.dimen.fnt_s_sm;
                break;
            case FNT_RATING_TXT:
            case FNT_LIKES_VIEWS_TXT:
            case FNT_PLEASE_EVALUATE_TEXT:
                dimensId = R.dimen.fnt_s_sl;
                break;
            case FNT_UPLOAD_TXT:
            case FNT_LEVEL_NAME_TXT:
            case FNT_UPLOAD_TYPE:
                dimensId = R.dimen.fnt_s_sxl;
                break;
            case FNT_RANK_TXT:
            case FNT_UPLOAD_PER_TEXT:
                dimensId = R.dimen.fnt_m_ss;
                break;
            case FNT_USER_NAME_TXT:
                dimensId = R.dimen.fnt_s_sx;
                break;
            case FNT_FOLLOWERS_TXT:
                dimensId = R.dimen.fnt_s_sm;
                break;
            case FNT_DANCERCISE_TITLE:
                dimensId = R.dimen.fnt_m_sm;
                break;
            case FNT_REGISTER_TITLE:
                dimensId = R.dimen.fnt_m_sx;
                break;
            case FNT_REGISTER_CTNT_TITLE:
                dimensId = R.dimen.fnt_m_sm;
                break;
            case FNT_REGISTER_CTNT:
                dimensId = R.dimen.fnt_s_sx;
                break;
            case FNT_REGISTRATION_INST_TXT:
                dimensId = R.dimen.fnt_s_sm;
                break;
            case FNT_INST_UPLOAD_TXT:
                dimensId = R.dimen.fnt_s_sx;
                break;
            case FNT_DO_LATER_TXT:
                dimensId = R.dimen.fnt_s_sx;
                break;
            case FNT_SIGN_UP_HINT_TXT:
            case FNT_CANT_SIGN:
                dimensId = R.dimen.fnt_s_sxl;
                break;
            case FNT_QCK_TITLE:
                dimensId = R.dimen.fnt_m_sl;
                break;
            case FNT_LEADER_RANK:
                dimensId = R.dimen.fnt_s_sl;
                break;
            case FNT_LEADER_FOLLOWERS_TXT:
            case FNT_RECENT_LIST_DURATION:
                dimensId = R.dimen.fnt_s_sm;
                break;
            case FNT_LEADER_XP_TXT:
            case FONT_PAYMENT_UPLOAD:
                dimensId = R.dimen.fnt_s_sm;
                break;
            case FNT_RECENT_LIST_HEADER_LIGHT:
            case FNT_RECENT_LIST_HEADER_DARK:
            case FNT_RECENT_LIST_TITLE:
            case FNT_RECENT_LIST_CERTIFIED_COURCE:
                dimensId = R.dimen.fnt_s_sx;
                break;
            // The only id mapped to fnt_m_sxl. It also falls to the default font, SAN_REGULAR, and
            // is colored framework white.
            case FNT_LEARN_HEADER_DANCESTYLE:
                dimensId = R.dimen.fnt_m_sxl;
                break;
            case FONT_PAYMENT_HEADER:
            case FONT_PART_NAME:
                dimensId = R.dimen.fnt_m_ss;
                break;
            case FONT_PAYMENT_DESC:
                dimensId = R.dimen.fnt_s_sxl;
                break;
            case FONT_JOB_DANCE_STYLE_HEADER:
                dimensId = R.dimen.fnt_s_sxl;
                break;
            case FNT_SRCH_EDT:
                dimensId = R.dimen.fnt_m_sm;
                break;
            case FNT_SRCH_ALL_HEADER:
                dimensId = R.dimen.fnt_m_ss;
                break;
            // The only id mapped to fnt_l_ss. It is drawn in SAN_SEMI_BOLD with
            // eventdetail_tile_color.
            case FONT_EVENT_TITLE_TAB:
                dimensId = R.dimen.fnt_l_ss;
                break;
            case FNT_LIST_APPLICANTS_USERNAME:
            case FNT_LIST_APPLICANTS_LEVELNAME:
                dimensId = R.dimen.fnt_s_sl;
                break;
            case FNT_LIST_APPLICANTS_DANCESYTLE:
            case FNT_APPLY_JOB:
                dimensId = R.dimen.fnt_s_sm;
                break;
            // Unlisted ids, including 0 and FONT_MA_EDITTEXT, get fnt_s_sl. FNT_DLG_BTN,
            // FNT_LOGIN_FORGOT and several other groups reach the same resource through explicit
            // cases.
            default:
                dimensId = R.dimen.fnt_s_sl;
                break;
        }
        return dimensId;


    }
}
