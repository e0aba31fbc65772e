/*
 * Builds a combined search result by running a dedicated parser over the same response text for
 * each category key found under "data". A category is recorded only when its parser returns a
 * non-empty list. mSrchHeader then holds the category names in the fixed order of the checks, and
 * mSrchAllList maps each name to its list. After initialize, callers read getSearchHeader for
 * section order and getSrchResultList for the contents. Both are null if initialize returned early
 * or found no "data".
 */
package com.pririnex.dancewithmadhuri.parsers;

import com.pririnex.dancewithmadhuri.holders.DWMBaseHolder;
import com.pririnex.dancewithmadhuri.utils.DWMUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DWMSrchAllParser extends DWMBaseParser {

    /***
     * -- JSON Constants --
     */
    public static final String DATA = "data";
    public static final String SRCH_LESSON = "lessons";
    public static final String SRCH_VIDEOS = "videos";
    public static final String SRCH_USERS = "users";
    public static final String SRCH_CONTESTS = "contests";
    public static final String SRCH_EVENTS = "events";
    public static final String SRCH_JOBS = "jobs";

    /**
     * Keyed by the category constants and holds only non-empty lists, so every key here also
     * appears in mSrchHeader.
     */
    Map<String, ArrayList<DWMBaseHolder>> mSrchAllList;
    /**
     * The order follows the sequence of checks below, not the order in the response; for example,
     * if users and lessons both have hits, lessons comes first.
     */
    List<String> mSrchHeader;

    @Override
    public void initialize(StringBuilder s) throws IOException, JSONException {
        /***
         *  Handle null content & exceptions thrown from server
         */
        if (s.toString() == null || s.toString().equals("null")) {
            // A body that is the literal text "null" returns before base parsing and leaves both
            // result fields null.
            return;
        }
        super.initialize(s);

        JSONObject mainJsonObj = new JSONObject(s.toString());
        /***
         * Creates new objects for including Search Lessons, Videos, Users, Contests, Events & Jobs
         */
        if (mainJsonObj.has(DATA)) {
            // getJSONObject throws if "data" is not an object, so a response whose "data" is a
            // bare array fails at this point.
            JSONObject srchJsonObj = mainJsonObj.getJSONObject(DATA);
            // Each sub-parser reads the whole response s, which none of them changes.
            mSrchAllList = new HashMap<String, ArrayList<DWMBaseHolder>>();
            mSrchHeader = new ArrayList<String>();

            // A category key that holds an empty array adds no entry to either field, so no empty
            // section is ever listed.
            if (srchJsonObj.has(SRCH_LESSON)) {
                DWMSrchLessonParser lessonParser = new DWMSrchLessonParser();
                lessonParser.initialize(s);
                ArrayList tmpList = lessonParser.getDataList();
                if (tmpList != null && tmpList.size() > 0) {
                    mSrchHeader.add(SRCH_LESSON);
                    mSrchAllList.put(SRCH_LESSON, tmpList);
                }
            }
            if (srchJsonObj.has(SRCH_VIDEOS)) {
                DWMSrchVidParser vidParser = new DWMSrchVidParser();
                vidParser.initialize(s);
                ArrayList tmpList = (ArrayList) vidParser.getDataList();
                if (tmpList != null && tmpList.size() > 0) {
                    mSrchHeader.add(SRCH_VIDEOS);
                    mSrchAllList.put(SRCH_VIDEOS, tmpList);
                }
            }
            if (srchJsonObj.has(SRCH_USERS)) {
                DWMSrchUsrParser userParser = new DWMSrchUsrParser();
                userParser.initialize(s);
                ArrayList tmpList = userParser.getDataList();
                if (tmpList != null && tmpList.size() > 0) {
                    mSrchHeader.add(SRCH_USERS);
                    mSrchAllList.put(SRCH_USERS, tmpList);
                }
            }
            if (srchJsonObj.has(SRCH_CONTESTS)) {
                // The contest parser lets JSONException propagate, so a malformed contest entry
                // aborts this whole initialize and the events and jobs checks never run.
                DWMSrchContestParser contestParser = new DWMSrchContestParser();
                contestParser.initialize(s);
                ArrayList tmpList = contestParser.getDataList();
                if (tmpList != null && tmpList.size() > 0) {
                    mSrchHeader.add(SRCH_CONTESTS);
                    mSrchAllList.put(SRCH_CONTESTS, tmpList);
                }
            }
            if (srchJsonObj.has(SRCH_EVENTS)) {
                // The event parser catches its own JSON errors, so a bad event entry can still
                // leave a partial, non-empty list here.
                DWMSrchEventParser eventParser = new DWMSrchEventParser();
                eventParser.initialize(s);
                ArrayList tmpList = eventParser.getDataList();
                if (tmpList != null && tmpList.size() > 0) {
                    mSrchHeader.add(SRCH_EVENTS);
                    mSrchAllList.put(SRCH_EVENTS, tmpList);
                }
            }
            if (srchJsonObj.has(SRCH_JOBS)) {
                DWMSrchJobParser jobParser = new DWMSrchJobParser();
                jobParser.initialize(s);
                ArrayList tmpList = jobParser.getDataList();
                if (tmpList != null && tmpList.size() > 0) {
                    mSrchHeader.add(SRCH_JOBS);
                    mSrchAllList.put(SRCH_JOBS, tmpList);
                }
            }

            // Logs how many categories produced results, which is the size of the header list.
            DWMUtils.Log("SRCH", "-- Headeer Size " + mSrchHeader.size());

        }
    }

    public Map<String, ArrayList<DWMBaseHolder>> getSrchResultList() {
        return mSrchAllList;
    }

    public ArrayList<String> getSearchHeader() {
        // mSrchHeader is only ever assigned an ArrayList, in initialize, so the cast holds; the
        // method returns null before initialize runs.
        return (ArrayList<String>) mSrchHeader;
    }

    @Override
    public DWMBaseHolder getDataHolder() {
        return null;
    }

    @Override
    public List<? extends DWMBaseHolder> getDataList() {
        return null;
    }

    @Override
    public DWMBaseHolder getDataHolderAt(int pos) {
        return null;
    }

    @Override
    public int getModelsCount() {
        return 0;
    }
}
