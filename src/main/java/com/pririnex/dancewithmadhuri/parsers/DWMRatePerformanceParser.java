/*
 * Parses a rating response into one performance rating holder, copying text fields and float
 * scores from the object under "data". The constructor stores the request type, and initialize
 * then uses it to decide whether to parse at all. getDataHolder returns the holder built there, or
 * null when parsing was skipped or "data" was absent. The list accessors report no list: a null
 * list, a zero count and null for any position.
 */
package com.pririnex.dancewithmadhuri.parsers;

import android.content.Context;

import com.pririnex.dancewithmadhuri.client.DWMServerUtils;
import com.pririnex.dancewithmadhuri.holders.DWMBaseHolder;
import com.pririnex.dancewithmadhuri.holders.DWMPerfromanceRatingHolder;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DWMRatePerformanceParser extends DWMBaseParser {

    private static final String ID = "_id";
    private static final String STORY = "story";
    private static final String EVALUATOR = "evaluator";
    private static final String USER = "user";
    private static final String MUSICALITY = "musicality";
    private static final String FOOTWORK = "footwork";
    private static final String PARTENERING = "partnering";
    private static final String POISE = "poise";
    private static final String PRESENTATION = "presentation";
    private static final String AVERAGE = "average";
    private static final String DATA = "data";
    /**
     * Stays null until initialize finds a "data" key, so callers of getDataHolder must handle
     * null.
     */
    private DWMPerfromanceRatingHolder mPerformanceRatingHolder = null;
    private int mReqType;

    /**
     * The Context argument is not kept; only reqType is stored, and it later decides whether
     * initialize parses the rating object.
     */
    public DWMRatePerformanceParser(Context con, int reqType) {
        mReqType = reqType;

    }

    @Override
    public void initialize(StringBuilder s) throws IOException, JSONException {
        // The base parser runs before the request-type check, so it still sees the response on the
        // early-return path.
        super.initialize(s);
        // request type 135 has no rating data to parse
        if (mReqType == DWMServerUtils.REQ_RATE_PERFORMANCE) {
            return;
        }

        // The JSONObject constructor throws JSONException if the text is not a JSON object, and
        // that exception propagates to the caller.
        JSONObject mainJsonObj = new JSONObject(s.toString());

        if (mainJsonObj.has(DATA)) {
            // getJSONObject throws JSONException if "data" exists but holds an array, a JSON null
            // or a plain value.
            JSONObject perfRateJsonObj = mainJsonObj.getJSONObject(DATA);

            // create an object holder
            mPerformanceRatingHolder = new DWMPerfromanceRatingHolder();

            // Each field is copied only when its key is present, so a missing key leaves that
            // field at the holder's default.
            if (perfRateJsonObj.has(ID)) {
                mPerformanceRatingHolder.setId(perfRateJsonObj.getString(ID));
            }
            if (perfRateJsonObj.has(STORY)) {
                mPerformanceRatingHolder.setStory(perfRateJsonObj.getString(STORY));
            }
            if (perfRateJsonObj.has(EVALUATOR)) {
                mPerformanceRatingHolder.setEvaluator(perfRateJsonObj.getString(EVALUATOR));
            }
            if (perfRateJsonObj.has(USER)) {
                mPerformanceRatingHolder.setUser(perfRateJsonObj.getString(USER));
            }
            if (perfRateJsonObj.has(MUSICALITY)) {
                // getDouble also accepts numeric strings and throws JSONException for non-numeric
                // values; the result is narrowed to float, so 4.5 stays 4.5 but long decimals lose
                // precision.
                mPerformanceRatingHolder.setMusicality((float) perfRateJsonObj.getDouble(MUSICALITY));
            }
            if (perfRateJsonObj.has(FOOTWORK)) {
                mPerformanceRatingHolder.setFootwork((float) perfRateJsonObj.getDouble(FOOTWORK));
            }
            if (perfRateJsonObj.has(PARTENERING)) {
                mPerformanceRatingHolder.setPartnering((float) perfRateJsonObj.getDouble(PARTENERING));
            }
            if (perfRateJsonObj.has(POISE)) {
                mPerformanceRatingHolder.setPoise((float) perfRateJsonObj.getDouble(POISE));
            }
            if (perfRateJsonObj.has(PRESENTATION)) {
                mPerformanceRatingHolder.setPresentation((float) perfRateJsonObj.getDouble(PRESENTATION));
            }
            if (perfRateJsonObj.has(AVERAGE)) {
                mPerformanceRatingHolder.setAverage((float) perfRateJsonObj.getDouble(AVERAGE));
            }

        }
    }

    @Override
    public DWMBaseHolder getDataHolder() {
        return mPerformanceRatingHolder;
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
    public DWMBaseHolder getDataHolderAt(int pos) {
        return null;
    }
}
