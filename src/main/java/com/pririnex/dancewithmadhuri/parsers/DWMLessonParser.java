/*
 * Turns a JSON response into one lesson holder. It parses the text, reads the "data" object and
 * copies each recognised key onto a new holder. It leaves out any key that is absent. The caller
 * reads the result through getLessonHolder after initialize returns.
 */
package com.pririnex.dancewithmadhuri.parsers;

import android.util.Log;

import com.pririnex.dancewithmadhuri.holders.DWMBaseHolder;
import com.pririnex.dancewithmadhuri.holders.DWMLessonHolder;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DWMLessonParser extends DWMBaseParser {
    DWMLessonHolder holder;

    @Override
    public void initialize(StringBuilder json) throws IOException, JSONException {
        super.initialize(json);
        // Both parsing and getJSONObject("data") throw JSONException when the text is not JSON or
        // "data" is missing or not an object. In that case no holder is built.
        JSONObject object = new JSONObject(json.toString());
        Log.d("doc",json.toString());
        JSONObject lessonObj = object.getJSONObject("data");
        // A new holder is made on every call, so a second initialize replaces the first result.
        holder = new DWMLessonHolder();

        // Each field is copied only when its key exists, so missing keys leave the holder's
        // defaults in place.
        if (lessonObj.has("_id"))
            holder.setmId(lessonObj.getString("_id"));

        if (lessonObj.has("lessonDescription"))
            holder.setmLessonDesc(lessonObj.getString("lessonDescription"));

        if (lessonObj.has("skillLevel"))
            holder.setmSkillLvl(lessonObj.getString("skillLevel"));

        if (lessonObj.has("lessonImage"))
            holder.setmLessonImg(lessonObj.getString("lessonImage"));

        if (lessonObj.has("lessonType"))
            holder.setmLessonType(lessonObj.getString("lessonType"));

        if (lessonObj.has("lessonName"))
            holder.setmLessonNm(lessonObj.getString("lessonName"));

        if (lessonObj.has("danceStyle"))
            holder.setmDanceStyle(lessonObj.getString("danceStyle"));

        if (lessonObj.has("uiCategory"))
            holder.setmUiCatagory(lessonObj.getString("uiCategory"));
    }

    /**
     * Returns null until initialize has run successfully at least once.
     */
    public DWMLessonHolder getLessonHolder() {
        return holder;
    }

    @Override
    public DWMBaseHolder getDataHolder() {
        return null;
    }

    @Override
    public DWMBaseHolder getDataHolderAt(int pos) {
        return null;
    }

    @Override
    public List<? extends DWMBaseHolder> getDataList() {
        return null;
    }

    @Override
    public int getModelsCount() {
        return 0;
    }

}
