/*
 * Turns the user's content feed, a "data" array of typed entries, into a list of
 * DWMUserContentHolder objects. For each entry, "type" picks which list parser's static helper
 * decodes the nested object of the same name. The holder it returns is wrapped together with the
 * type and createdTimestamp. An entry is dropped when its type is not contest, event or job, when
 * its nested object is missing, or when the helper returns null, so list positions need not match
 * array positions. The accessors read only the list built by initialize.
 */
package com.pririnex.dancewithmadhuri.parsers;

import com.pririnex.dancewithmadhuri.holders.DWMBaseHolder;
import com.pririnex.dancewithmadhuri.holders.DWMUserContentHolder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DWMUserContentParser extends DWMBaseParser {

    public static final String TYPE ="type";

    public static final String TAGS ="tags";

    public static final String CREATED_TIME_STAMP ="createdTimestamp";

    /**
     * Null until initialize runs, so before that getDataList returns null, getDataHolderAt returns
     * null and the count is 0.
     */
    private List<DWMUserContentHolder> mUserContentHolderList = null;

    @Override
    public void initialize (StringBuilder aParsableContent) throws IOException, JSONException {
        super.initialize(aParsableContent);

        JSONObject usersContents = new JSONObject(aParsableContent.toString());
        JSONArray dataWall = null;
        if(usersContents.has("data")){
            // getJSONArray throws JSONException when "data" exists but is not an array, so parsing
            // stops before the list is created.
            dataWall = usersContents.getJSONArray("data");
        }

        // The list is created first, so an absent or empty array leaves it empty: getModelsCount
        // gives 0 and getDataList an empty list.
        mUserContentHolderList = new ArrayList<DWMUserContentHolder>();
        if(dataWall == null || dataWall.length() ==0){
            return;
        }

        for(int i=0; i<dataWall.length();i ++){
            JSONObject dataObj = dataWall.getJSONObject(i);
            DWMUserContentHolder holder = null;

            String type = null;
            String createdTimeStamp = null;
            DWMBaseHolder data = null;

            if(dataObj.has(TYPE)){
                type = dataObj.getString(TYPE);
            }

            if(dataObj.has(CREATED_TIME_STAMP)){
                createdTimeStamp = dataObj.getString(CREATED_TIME_STAMP);
            }

            if(type !=null){
                // The type and the key must both match. For example, {"type":"event"} with no
                // "event" object leaves data null, and the entry is skipped.
                if(type.equals("contest") && dataObj.has("contest") ){
                    data = DWMContestListParser.getContestHolder(dataObj.getJSONObject("contest"));
                }else if(type.equals("event") && dataObj.has("event")){
                    data = DWMEventListParser.getEventHolder(dataObj.getJSONObject("event"));
                }else if(type.equals("job") && dataObj.has("job")){
                    data = DWMJobListParser.getJobHolder(dataObj.getJSONObject("job"));
                }
            }

            // data stays null for every unmatched entry, so only decoded items reach the list and
            // getModelsCount counts just those.
            if(data != null){
                holder = new DWMUserContentHolder();
                holder.setmType(type);
                holder.setmCreatedTimeStamp(createdTimeStamp);
                holder.setmHolder(data);
                mUserContentHolderList.add(holder);
            }

        }
    }


    @Override
    public DWMBaseHolder getDataHolder() {
        return null;
    }

    @Override
    public int getModelsCount() {
        return mUserContentHolderList == null ? 0 : mUserContentHolderList.size();
    }

    @Override
    public DWMBaseHolder getDataHolderAt(int aIndex) {
        // Once the list exists, an index outside 0..size-1 throws IndexOutOfBoundsException.
        return mUserContentHolderList == null ? null : mUserContentHolderList.get(aIndex);
    }

    @Override
    public List<? extends DWMBaseHolder> getDataList() {
        return mUserContentHolderList;
    }
}
