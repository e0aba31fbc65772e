/*
 * Parses the short-video list in the response's "data" array into holders and replaces the stored
 * list with them. Each element's optional fields are copied when present. A video id is kept only
 * for elements whose origin is "youtube", compared without regard to case. After the loop the DAO
 * table is cleared and refilled, so it holds exactly the latest response. The parsed list is also
 * kept in memory for index-based access.
 */
package com.pririnex.dancewithmadhuri.parsers;

import android.content.Context;

import com.pririnex.dancewithmadhuri.dao.DWMMadzMinzListDao;
import com.pririnex.dancewithmadhuri.holders.DWMBaseHolder;
import com.pririnex.dancewithmadhuri.holders.DWMMadzMinzHolder;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DWMMadzMinzListParser extends DWMBaseParser {

    public static final String MADZ_DATA = "data";
    public static final String MADZ_ID = "_id";
    public static final String MADZ_ORIGN = "origin";
    public static final String MADZ_THUMBNAIL = "thumbnail";
    public static final String MADZ_TITLE = "title";
    public static final String MADZ_DESCRITION = "description";
    public static final String MADZ_DURATION = "duration";
    public static final String MADZ_JUDGE_RATING = "judgeRating";
    public static final String MADZ_USER_RATING = "userRating";
    public static final String MADZ_LIKES = "likes";
    public static final String MADZ_VIEWS = "views";

    // YOUTUBE VIDEO ID.
    public static final String YOUTUBE_VIDEOID = "videoId";

    /**
     * Null until a response with a non-null "data" array is parsed. After that it is replaced only
     * by another such response.
     */
    ArrayList<DWMMadzMinzHolder> mMadzMinzList;

    DWMMadzMinzListDao mMadzMinzDao;

    public DWMMadzMinzListParser(Context ctx) {
        mMadzMinzDao = new DWMMadzMinzListDao(ctx);
    }

    @Override
    public void initialize(StringBuilder json) throws IOException, JSONException {
        super.initialize(json);

        JSONObject object = new JSONObject(json.toString());

        // Absent or JSON-null "data" skips everything, so the stored table and the in-memory list
        // keep their previous contents.
        if (object.has(MADZ_DATA) && !object.isNull(MADZ_DATA)) {

            // getJSONArray throws when "data" is present but not an array.
            JSONArray array = object.getJSONArray(MADZ_DATA);

            mMadzMinzList = new ArrayList<>();

            for (int i = 0; i < array.length(); i++) {

                DWMMadzMinzHolder holder = new DWMMadzMinzHolder();

                JSONObject dataObj = array.getJSONObject(i);

                if (dataObj.has(MADZ_ID))
                    holder.setmId(dataObj.getString(MADZ_ID));

                // The origin must be set before the video-id check below reads it back through
                // getmOrigin. Moving this step after that check would drop every video id.
                if (dataObj.has(MADZ_ORIGN))
                    holder.setmOrigin(dataObj.getString(MADZ_ORIGN));

                if (dataObj.has(MADZ_THUMBNAIL))
                    holder.setmThumbnail(dataObj.getString(MADZ_THUMBNAIL));

                if (dataObj.has(MADZ_DURATION))
                    holder.setmDuration(dataObj.getString(MADZ_DURATION));

                if (dataObj.has(MADZ_DESCRITION))
                    holder.setmDescription(dataObj.getString(MADZ_DESCRITION));

                if (dataObj.has(MADZ_TITLE))
                    holder.setmTitle(dataObj.getString(MADZ_TITLE));

                // getInt throws when a rating, view or like value is not numeric. That aborts the
                // loop before the table is touched.
                if (dataObj.has(MADZ_JUDGE_RATING))
                    holder.setmJudgeRating(dataObj.getInt(MADZ_JUDGE_RATING));

                if (dataObj.has(MADZ_USER_RATING))
                    holder.setmUserRating(dataObj.getInt(MADZ_USER_RATING));

                if (dataObj.has(MADZ_VIEWS))
                    holder.setmViews(dataObj.getInt(MADZ_VIEWS));

                if (dataObj.has(MADZ_LIKES))
                    holder.setmLikes(dataObj.getInt(MADZ_LIKES));

                // Considering YOUTUBE ONLY.
                if (dataObj.has(YOUTUBE_VIDEOID) && "youtube".equalsIgnoreCase(holder.getmOrigin()))
                    holder.setmMadzId(dataObj.getString(YOUTUBE_VIDEOID));

                // Every element is added, including those without an id or a video id.
                mMadzMinzList.add(holder);
            }

            // Deleting first makes the table mirror this response alone. An empty "data" array
            // clears it.
            mMadzMinzDao.deleteAll();
            mMadzMinzDao.createAll(mMadzMinzList);

        }
    }


    @Override
    public int getModelsCount() {
        return mCount;
    }

    @Override
    public String getStatusMessage() {
        return mStatus.getStatusMsg();
    }

    @Override
    public int getStatusErrorCode() {
        return mStatus.getError();
    }

    @Override
    public DWMBaseHolder getDataHolder() {
        return null;
    }

    @Override
    public DWMBaseHolder getDataHolderAt(int pos) {
        // Valid only after a successful parse, and only for positions 0 to size-1.
        return mMadzMinzList.get(pos);
    }

    @Override
    public ArrayList<? extends DWMBaseHolder> getDataList() {
        return mMadzMinzList;
    }
}
