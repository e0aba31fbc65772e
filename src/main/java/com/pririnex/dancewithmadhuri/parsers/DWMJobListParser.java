/*
 * Parses a job-list response into job holders and saves the whole batch through the job DAO.
 * initialize() reads the "data" array, converts each element with the static getJobHolder() and
 * keeps the list for the list accessors. getJobHolder() accepts the job's user either as a nested
 * object or as a plain id string, and it keeps dance styles as a list rather than joining them.
 */
package com.pririnex.dancewithmadhuri.parsers;

import android.content.Context;

import com.pririnex.dancewithmadhuri.dao.DWMJobDao;
import com.pririnex.dancewithmadhuri.holders.DWMBaseHolder;
import com.pririnex.dancewithmadhuri.holders.DWMJobHolder;
import com.pririnex.dancewithmadhuri.utils.DWMUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DWMJobListParser extends DWMBaseParser
{

    public static final String JOB_DATA = "data";

    public static final String JOB_ID = "_id";

    public static final String JOB_TITLE = "title";

    public static final String JOB_INSTITUTE = "institute";

    public static final String JOB_DESCRIPTION = "description";

    public static final String JOB_CREATION_TIMESTAMP = "createdTimestamp";

    public static final String JOB_MODIFIED_TIMESTAMP = "modifiedTimestamp";

    public static final String JOB_USER = "user";

    public static final String JOB_USER_ID = "_id";

    public static final String JOB_USER_FIRST_NAME = "firstName";

    public static final String JOB_USER_LAST_NAME = "lastName";

    public static final String JOB_USER_PROFILE_PIC = "profilePic";

    public static final String JOB_DANCE_STYLE = "danceStyle";

    public static final String JOB_CITY = "city";

    /**
     * Null until a response with a non-null data array is parsed; each such response then replaces
     * it.
     */
    ArrayList<DWMJobHolder> mJobList;

    DWMJobHolder mJobHolder = null;

    DWMJobDao mJobDao;

    public DWMJobListParser(Context context)
    {
        super();
        mJobDao = new DWMJobDao(context);
    }

    @Override
    public void initialize(StringBuilder resultStr) throws IOException, JSONException
    {
        // A body holding the literal text null returns before super.initialize(), leaving the
        // earlier list in place.
        if (resultStr.toString() == null || resultStr.toString().equals("null"))
        {
            return;
        }
        super.initialize(resultStr);
        JSONObject jsonBaseObj = new JSONObject(resultStr.toString());

        if (jsonBaseObj.has(JOB_DATA) && !jsonBaseObj.isNull(JOB_DATA))
        {

            JSONArray jsonArray = jsonBaseObj.getJSONArray(JOB_DATA);
            mJobList = new ArrayList<DWMJobHolder>();

            for (int iLoop = 0; iLoop < jsonArray.length(); iLoop++)
            {
                JSONObject jsonObj = jsonArray.getJSONObject(iLoop);

                mJobList.add(getJobHolder(jsonObj));
            }
            // The batch is saved once, after all elements have converted; a JSONException on any
            // element propagates first, so none of them are saved.
            mJobDao.createOrUpdateAll(mJobList);
        }

    }

    /**
     * Builds one job holder, setting each field only when its key is present and not JSON null; it
     * is static, so it needs no parser instance.
     */
    public static DWMJobHolder getJobHolder(JSONObject jObj) throws IOException,
            JSONException
    {
        DWMJobHolder jobHolder = new DWMJobHolder();

        if (jObj.has(JOB_ID) && (!jObj.isNull(JOB_ID)))
        {
            jobHolder.setmJobId(jObj.getString(JOB_ID));
        }

        if (jObj.has(JOB_TITLE) && (!jObj.isNull(JOB_TITLE)))
        {
            jobHolder.setmJobTitle(jObj.getString(JOB_TITLE));
        }

        if (jObj.has(JOB_INSTITUTE) && (!jObj.isNull(JOB_INSTITUTE)))
        {
            jobHolder.setmJobInstitute(jObj.getString(JOB_INSTITUTE));
        }

        // The modified time takes precedence and is stored in the created-timestamp slot, but only
        // when a creation time exists. With both keys the modified value is kept, with only
        // createdTimestamp that value is kept, and with only modifiedTimestamp nothing is set.
        if (jObj.has(JOB_CREATION_TIMESTAMP))
        {
            if (jObj.has(JOB_MODIFIED_TIMESTAMP))
            {
                DWMUtils.Log("JOB_MODIFIED_TIMESTAMP"+jObj.getString(JOB_MODIFIED_TIMESTAMP));
                jobHolder.setmJobCreatedTimestamp(jObj.getString(JOB_MODIFIED_TIMESTAMP));
            }
            else
            {
                DWMUtils.Log("JOB_CREATION_TIMESTAMP"+jObj.getString(JOB_CREATION_TIMESTAMP));
                jobHolder.setmJobCreatedTimestamp(jObj.getString(JOB_CREATION_TIMESTAMP));
            }
        }

        if (jObj.has(JOB_USER) && (!jObj.isNull(JOB_USER)))
        {
            // Any exception while reading the nested object, including getJSONObject failing on a
            // non-object value, falls through to the catch, which stores the raw value via
            // getString; fields set before the failure are kept.
            try
            {
                JSONObject jUserObj = jObj.getJSONObject(JOB_USER);
                if (jUserObj.has(JOB_USER_ID) && (!jUserObj.isNull(JOB_USER_ID)))
                {
                    jobHolder.setmJobUserID(jUserObj.getString(JOB_USER_ID));
                }
                if (jUserObj.has(JOB_USER_FIRST_NAME) && (!jUserObj.isNull(JOB_USER_FIRST_NAME)))
                {
                    jobHolder.setmJobUserFirstName(jUserObj.getString(JOB_USER_FIRST_NAME));
                }
                if (jUserObj.has(JOB_USER_LAST_NAME) && (!jUserObj.isNull(JOB_USER_LAST_NAME)))
                {
                    jobHolder.setmJobUserLastName(jUserObj.getString(JOB_USER_LAST_NAME));
                }

                if (jUserObj.has(JOB_USER_PROFILE_PIC) && (!jUserObj.isNull(JOB_USER_PROFILE_PIC)))
                {
                    jobHolder.setmJobUserProfilePic(jUserObj.getString(JOB_USER_PROFILE_PIC));
                }
            }
            catch (Exception e)
            {
                // "user" may be a plain id string instead of an object
                if (jObj.has(JOB_USER))
                {
                    jobHolder.setmJobUserID(jObj.getString(JOB_USER));
                }
            }
        }

        if (jObj.has(JOB_DESCRIPTION) && (!jObj.isNull(JOB_DESCRIPTION)))
        {
            jobHolder.setmJobDescription(jObj.getString(JOB_DESCRIPTION));
        }

        if (jObj.has(JOB_CITY) && (!jObj.isNull(JOB_CITY)))
        {
            jobHolder.setmCity(jObj.getString(JOB_CITY));
        }

        if (jObj.has(JOB_DANCE_STYLE) && (!jObj.isNull(JOB_DANCE_STYLE)))
        {
            // Styles are kept as separate list entries in array order; an empty array gives an
            // empty list.
            JSONArray danceStylesArray = jObj.getJSONArray(JOB_DANCE_STYLE);
            List<String> tempStyleList = new ArrayList<String>();
            for (int iLoop = 0; iLoop < danceStylesArray.length(); iLoop++)
            {
                tempStyleList.add(danceStylesArray.getString(iLoop));
            }
            jobHolder.setmDanceStyles(tempStyleList);
        }

        return jobHolder;

    }

    @Override
    public int getModelsCount()
    {
        return mCount;
    }

    @Override
    public String getStatusMessage()
    {
        return mStatus.getStatusMsg();
    }

    @Override
    public int getStatusErrorCode()
    {
        return mStatus.getError();
    }

    /**
     * Throws if no list has been parsed yet, since mJobList is still null.
     */
    @Override
    public DWMBaseHolder getDataHolderAt(int pos)
    {
        return mJobList.get(pos);
    }

    @Override
    public ArrayList<? extends DWMBaseHolder> getDataList()
    {
        return mJobList;
    }

    @Override
    public DWMBaseHolder getDataHolder()
    {
        return mJobHolder;
    }

}
