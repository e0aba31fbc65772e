/*
 * Parses a single job's detail response into a detail holder and stores it through the job detail
 * DAO, storing the job's applicants through the applicants DAO. initialize() hands the "data"
 * object to getJobDetailsHolder(), which copies the scalar fields and joins the dance-style array
 * into one comma-separated string. It then calls getNoOfApplicantsAndStoreThemInDB() to build the
 * applicant list and set mCurrentUserAppliedForJob. That flag and list are fields shared between
 * the two methods, so the applicant pass must finish before the flag is copied onto the holder.
 * The result is read back through getDataHolder(), while the list accessors return null.
 */
package com.pririnex.dancewithmadhuri.parsers;

import android.content.Context;

import com.pririnex.dancewithmadhuri.client.DWMSession;
import com.pririnex.dancewithmadhuri.dao.DWMJobApplicantsDao;
import com.pririnex.dancewithmadhuri.dao.DWMJobDetailDao;
import com.pririnex.dancewithmadhuri.holders.DWMBaseHolder;
import com.pririnex.dancewithmadhuri.holders.DWMJobApplicantsHolder;
import com.pririnex.dancewithmadhuri.holders.DWMJobDetailHolder;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DWMJobDetailParser extends DWMBaseParser
{

    public static final String DWMJobDetailHolder = "data";

    public static final String JOB_DETAILS_ID = "_id";

    public static final String JOB_DETAILS_TITLE = "title";

    public static final String JOB_DETAILS_INSTITUTE = "institute";

    public static final String JOB_DETAILS_DESCRIPTION = "description";

    public static final String JOB_DETAILS_LOCATION = "location";

    public static final String JOB_DETAILS_CITY = "city";

    public static final String JOB_DETAILS_PHONE = "phone";

    public static final String JOB_DETAILS_EMAIL = "email";

    public static final String JOB_DETAILS_DANCE_STYLE = "danceStyle";

    public static final String JOB_DETAILS_FAVOURITED = "favorited";

    public static final String JOB_APPLICATION_APPLICANTS = "applicants";

    public static final String JOB_APPLICATION_ID = "_id";

    public static final String JOB_APPLIED_ID = "job";

    public static final String JOB_APPLIED_USER = "user";

    public static final String JOB_APPLIED_USER_ID = "_id";

    public static final String JOB_APPLIED_USER_FIRST_NAME = "firstName";

    public static final String JOB_APPLIED_USER_LAST_NAME = "lastName";

    public static final String JOB_APPLIED_USER_DANCE_STYLE = "danceStyle";

    public static final String JOB_APPLIED_USER_VISIBILITY = "visibility";

    public static final String JOB_APPLIED_USER_LEVEL_NAME = "levelName";

    public static final String JOB_APPLIED_PROFILE_PIC = "profilePic";

    public static final String JOB_APPLIED_STATUS = "status";

    public static final String JOB_CREATION_TIMESTAMP = "createdTimestamp";

    public static final String JOB_MODIFIED_TIMESTAMP = "modifiedTimestamp";

    /**
     * The last parsed job; it keeps its earlier value when a response has no non-null "data"
     * object.
     */
    DWMJobDetailHolder mJobDetailHolder;

    /**
     * Applicants of the job being parsed, built by getNoOfApplicantsAndStoreThemInDB() and saved
     * by getJobDetailsHolder(); null until a response with an applicants array is parsed.
     */
    ArrayList<DWMJobApplicantsHolder> mJobApplicantsHolder;

    DWMJobDetailDao mJobDetailDao;

    DWMJobApplicantsDao mJobApplicantsDao;

    /**
     * Kept for the session checks that decide whether the logged-in user is one of the applicants.
     */
    Context mContext;

    /**
     * Cleared before each job's applicants are parsed and set true when the current user is among
     * them.
     */
    boolean mCurrentUserAppliedForJob = false;

    /**
     * Both DAOs are created here from the context and used for every parse.
     */
    public DWMJobDetailParser(Context context)
    {
        super();
        mContext = context;
        mJobDetailDao = new DWMJobDetailDao(context);
        mJobApplicantsDao = new DWMJobApplicantsDao(context);
        mJobApplicantsHolder = null;
    }

    @Override
    public void initialize(StringBuilder resultStr) throws IOException, JSONException
    {
        // A body holding the literal text null returns before super.initialize(), so that call is
        // skipped and mJobDetailHolder keeps its earlier value.
        if (resultStr.toString() == null || resultStr.toString().equals("null"))
        {
            return;
        }
        super.initialize(resultStr);

        JSONObject jsonBaseObj = new JSONObject(resultStr.toString());
        // A missing or JSON-null data key leaves mJobDetailHolder unchanged and saves nothing.
        if (jsonBaseObj.has(DWMJobDetailHolder) && (!jsonBaseObj.isNull(DWMJobDetailHolder)))
        {
            mJobDetailHolder = new DWMJobDetailHolder();
            mJobDetailHolder = getJobDetailsHolder(jsonBaseObj
                    .getJSONObject(DWMJobDetailHolder));
            // The job is stored only after getJobDetailsHolder() returns, and by then that method
            // has already stored the applicants.
            mJobDetailDao.createOrUpdate(mJobDetailHolder);
        }

    }

    /**
     * Builds a holder from one job object, setting only the fields whose keys are present, so
     * absent keys leave the holder's defaults; applicants are parsed and, when there is at least
     * one, saved as part of this call.
     */
    private DWMJobDetailHolder getJobDetailsHolder(JSONObject jsonBaseObj) throws IOException, JSONException
    {
        DWMJobDetailHolder jobDetailHolder = new DWMJobDetailHolder();

        if (jsonBaseObj.has(JOB_DETAILS_ID))
        {
            jobDetailHolder.setmJobDetailsID(jsonBaseObj.getString(JOB_DETAILS_ID));
        }
        if (jsonBaseObj.has(JOB_DETAILS_TITLE))
        {
            jobDetailHolder.setmJobDetailsTitle(jsonBaseObj.getString(JOB_DETAILS_TITLE));
        }
        if (jsonBaseObj.has(JOB_DETAILS_INSTITUTE))
        {
            jobDetailHolder.setmJobDetailsInstitute(jsonBaseObj
                    .getString(JOB_DETAILS_INSTITUTE));
        }
        if (jsonBaseObj.has(JOB_DETAILS_DESCRIPTION))
        {
            jobDetailHolder.setmJobDetailsDescription(jsonBaseObj
                    .getString(JOB_DETAILS_DESCRIPTION));
        }
        if (jsonBaseObj.has(JOB_DETAILS_LOCATION))
        {
            jobDetailHolder
                    .setmJobDetailsLocation(jsonBaseObj.getString(JOB_DETAILS_LOCATION));
        }
        if (jsonBaseObj.has(JOB_DETAILS_CITY))
        {
            jobDetailHolder.setmJobDetailsCity(jsonBaseObj.getString(JOB_DETAILS_CITY));
        }
        if (jsonBaseObj.has(JOB_DETAILS_PHONE))
        {
            jobDetailHolder.setmJobDetailsPhone(jsonBaseObj.getString(JOB_DETAILS_PHONE));
        }
        if (jsonBaseObj.has(JOB_DETAILS_EMAIL))
        {
            jobDetailHolder.setmJobDetailsEmail(jsonBaseObj.getString(JOB_DETAILS_EMAIL));
        }
        if (jsonBaseObj.has(JOB_CREATION_TIMESTAMP))
        {
            jobDetailHolder.setmJobCreatedTimestamp(jsonBaseObj.getString(JOB_CREATION_TIMESTAMP));
        }
        if (jsonBaseObj.has(JOB_MODIFIED_TIMESTAMP))
        {
            jobDetailHolder.setmJobModifiedTimestamp(jsonBaseObj.getString(JOB_MODIFIED_TIMESTAMP));
        }
        if (jsonBaseObj.has(JOB_DETAILS_DANCE_STYLE))
        {
            // Joins the styles with a comma and space only between entries: ["Kathak", "Salsa"]
            // becomes "Kathak, Salsa", a single entry gives just that entry, and an empty array
            // gives an empty string.
            JSONArray jsonDanceStyleArray = jsonBaseObj.getJSONArray(JOB_DETAILS_DANCE_STYLE);
            String danceStyle = "";
            for (int iLoop = 0; iLoop < jsonDanceStyleArray.length(); iLoop++)
            {
                if (iLoop != 0)
                {
                    danceStyle = danceStyle + ", ";
                }
                danceStyle = danceStyle + jsonDanceStyleArray.getString(iLoop);
            }
            jobDetailHolder.setmJobDetailsDanceStyle(danceStyle);
        }

        if (jsonBaseObj.has(JOB_DETAILS_FAVOURITED))
        {
            // getBoolean also accepts the strings "true" and "false" and throws JSONException for
            // any other value.
            jobDetailHolder.setmJobDetailsFavourited(jsonBaseObj
                    .getBoolean(JOB_DETAILS_FAVOURITED));
        }
        // Must run before the next line, because it resets mCurrentUserAppliedForJob and sets it
        // while scanning applicants; reading the flag first would give the value left by the
        // previous job.
        jobDetailHolder.setmNumberOfApplicants(getNoOfApplicantsAndStoreThemInDB(jsonBaseObj));
        jobDetailHolder.setmCurrentUserAppliedForJob(mCurrentUserAppliedForJob);

        // An empty applicants array fails the size check, so nothing is written for a job with no
        // applicants.
        if (mJobApplicantsHolder != null && mJobApplicantsHolder.size() > 0)
        {
            mJobApplicantsDao.createOrUpdateAll(mJobApplicantsHolder);
        }

        return jobDetailHolder;
    }

    /**
     * Returns the length of the applicants array, or 0 when the key is absent; for example, three
     * applicant objects give 3 no matter which fields each holds. Along the way it fills
     * mJobApplicantsHolder with one holder per entry and sets mCurrentUserAppliedForJob when any
     * applicant's user id equals the session user's id.
     */
    int getNoOfApplicantsAndStoreThemInDB(JSONObject jsonBaseObj) throws IOException,
            JSONException

    {
        int numOfApplicants = 0;
        // Reset first so that a match from an earlier job cannot carry over to this one.
        mCurrentUserAppliedForJob = false;
        DWMJobApplicantsHolder applicantHolder;
        if (jsonBaseObj.has(JOB_APPLICATION_APPLICANTS))
        {
            // A new list is created only when the key exists.
            mJobApplicantsHolder = new ArrayList<DWMJobApplicantsHolder>();
            JSONArray jsonApplicantsArray = jsonBaseObj.getJSONArray(JOB_APPLICATION_APPLICANTS);
            numOfApplicants = jsonApplicantsArray.length();

            for (int iLoop = 0; iLoop < jsonApplicantsArray.length(); iLoop++)
            {
                applicantHolder = new DWMJobApplicantsHolder();
                JSONObject jsonApplicantsObject = jsonApplicantsArray.getJSONObject(iLoop);

                if (jsonApplicantsObject.has(JOB_APPLICATION_ID))
                {
                    applicantHolder.setmJobApplicationID(jsonApplicantsObject
                            .getString(JOB_APPLICATION_ID));
                }

                if (jsonApplicantsObject.has(JOB_APPLIED_ID))
                {
                    applicantHolder
                            .setmJobAppliedID(jsonApplicantsObject.getString(JOB_APPLIED_ID));
                }

                // Apart from the application id, job id and status, every applicant field comes
                // from the nested user object.
                if (jsonApplicantsObject.has(JOB_APPLIED_USER))
                {
                    JSONObject jsonUserObject = jsonApplicantsObject
                            .getJSONObject(JOB_APPLIED_USER);
                    if (jsonUserObject.has(JOB_APPLIED_USER_ID))
                    {
                        applicantHolder.setmJobAppliedUserID(jsonUserObject
                                .getString(JOB_APPLIED_USER_ID));
                        // isUserLoggedIn is checked first so getUserID() is consulted only for a
                        // logged-in session; the flag is only ever set to true here, so one
                        // matching applicant is enough.
                        if (DWMSession.isUserLoggedIn(mContext)
                                && DWMSession.getUserID(mContext).equals(jsonUserObject.getString(JOB_APPLIED_USER_ID)))
                        {
                            mCurrentUserAppliedForJob = true;
                        }
                    }
                    if (jsonUserObject.has(JOB_APPLIED_USER_FIRST_NAME))
                    {
                        applicantHolder.setmJobAppliedUserFirstName(jsonUserObject
                                .getString(JOB_APPLIED_USER_FIRST_NAME));
                    }
                    if (jsonUserObject.has(JOB_APPLIED_USER_LAST_NAME))
                    {
                        applicantHolder.setmJobAppliedUserLastName(jsonUserObject
                                .getString(JOB_APPLIED_USER_LAST_NAME));
                    }
                    if (jsonUserObject.has(JOB_APPLIED_USER_DANCE_STYLE))
                    {
                        JSONArray jsonDanceStyleArray = jsonUserObject
                                .getJSONArray(JOB_APPLIED_USER_DANCE_STYLE);
                        String danceStyle = "";
                        for (int iLoop1 = 0; iLoop1 < jsonDanceStyleArray.length(); iLoop1++)
                        {
                            if (iLoop1 != 0)
                            {
                                danceStyle = danceStyle + ", ";
                            }
                            danceStyle = danceStyle + jsonDanceStyleArray.getString(iLoop1);
                        }
                        applicantHolder.setmJobAppliedUserDanceStyle(danceStyle);
                    }
                    if (jsonUserObject.has(JOB_APPLIED_USER_VISIBILITY))
                    {
                        applicantHolder.setmJobAppliedUserVisibility(jsonUserObject
                                .getString(JOB_APPLIED_USER_VISIBILITY));
                    }

                    if (jsonUserObject.has(JOB_APPLIED_USER_LEVEL_NAME))
                    {
                        applicantHolder.setmJobAppliedUserLevelName(jsonUserObject
                                .getString(JOB_APPLIED_USER_LEVEL_NAME));
                    }

                    if (jsonUserObject.has(JOB_APPLIED_PROFILE_PIC))
                    {
                        applicantHolder.setmJobAppliedProfilePic(jsonUserObject
                                .getString(JOB_APPLIED_PROFILE_PIC));
                    }
                }

                if (jsonApplicantsObject.has(JOB_APPLIED_STATUS))
                {
                    applicantHolder.setmJobAppliedStatus(jsonApplicantsObject
                            .getString(JOB_APPLIED_STATUS));
                }

                // Every entry is added, even one with none of the expected keys.
                mJobApplicantsHolder.add(applicantHolder);
            }
        }

        return numOfApplicants;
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
    public DWMBaseHolder getDataHolder()
    {
        return mJobDetailHolder;
    }

    /**
     * Single-object parser: there is no list, so both list accessors return null.
     */
    @Override
    public DWMBaseHolder getDataHolderAt(int paramInt)
    {
        return null;
    }

    @Override
    public int getStatusErrorCode()
    {
        return mStatus.getError();
    }

    @Override
    public ArrayList<? extends DWMBaseHolder> getDataList()
    {
        return null;
    }

}
