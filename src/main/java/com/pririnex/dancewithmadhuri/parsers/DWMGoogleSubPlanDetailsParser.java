/*
 * Parses subscription plan details. If "data" reads as an array, each element becomes a holder in
 * mListPlans; if reading it as an array throws, "data" is read as a single plan into mHolder. A
 * top-level "subscribed" flag is copied onto that single holder only. Status message and error
 * code come from mStatus after super.initialize.
 */
package com.pririnex.dancewithmadhuri.parsers;

import com.pririnex.dancewithmadhuri.holders.DWMBaseHolder;
import com.pririnex.dancewithmadhuri.holders.DWMGoogleSubPlanDetailsHolder;
import com.pririnex.dancewithmadhuri.utils.MLog;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DWMGoogleSubPlanDetailsParser extends DWMBaseParser {
    public static final String PLAN_CURRENCY = "currency";
    public static final String PLAN_CREATED_TIMESTAMP = "createdTimestamp";
    public static final String PLAN_ID = "_id";
    public static final String PLAN_PAYMENTMODE="paymentMode";
    public static final String PLAN_FEE = "fee";
    public static final String PLAN_FREQUENCY = "frequency";
    public static final String PLAN_EXPIRE_TIMESTAMP = "expireTimestamp";
    public static final String PLAN_SUBSCRIBED = "subscribed";
    public static final String  RECURRING_CANCEL= "recurringCancel";
    DWMGoogleSubPlanDetailsHolder mHolder;
    ArrayList<DWMGoogleSubPlanDetailsHolder> mListPlans;


    @Override
    public void initialize(StringBuilder objBuffer) throws IOException, JSONException {
        // toString never yields null; a body that is the literal "null" returns before
        // super.initialize, leaving status, list and holder unset.
        if (objBuffer.toString() == null || objBuffer.toString().equals("null")) {
            return;
        }
        super.initialize(objBuffer);
        JSONObject jObject = new JSONObject(objBuffer.toString());
        if (jObject.has("data")) {
            try {
                JSONArray jArray = jObject.getJSONArray("data");
                // Created only for the array form; after a single-object reply it stays null, so
                // such callers must use getDataHolder.
                mListPlans = new ArrayList<DWMGoogleSubPlanDetailsHolder>();
                MLog.log("jsonArray" + mListPlans);
                for (int i = 0; i < jArray.length(); i++) {
                    MLog.log(jArray.getJSONObject(i).toString());
                    mListPlans.add(getPlanHolder(jArray.getJSONObject(i)));
                    MLog.log("plans::::::" + (getPlanHolder(jArray.getJSONObject(i))));
                }

            } catch (JSONException e) {
                // "data" holds a single plan object instead of an array
                mHolder = getPlanHolder(jObject.getJSONObject("data"));
            }
        }
        // Applies only to the single-object form: with a list mHolder is null and the flag is
        // dropped.
        if (jObject.has(PLAN_SUBSCRIBED))
            if (mHolder != null)
                mHolder.setSubscribed(jObject.getBoolean(PLAN_SUBSCRIBED));
    }

    /**
     * Copies each present field as a string, and recurringCancel defaults to false when absent. A
     * wrongly typed value stops the copying: fields already set stay, the rest keep their
     * defaults, and the holder is still returned.
     */
    private DWMGoogleSubPlanDetailsHolder getPlanHolder(JSONObject jObject) {
        DWMGoogleSubPlanDetailsHolder planHolder = new DWMGoogleSubPlanDetailsHolder();
        try {

            if (jObject.has(PLAN_ID)) {
                planHolder.setId(jObject.getString(PLAN_ID));
            }
            if (jObject.has(PLAN_CREATED_TIMESTAMP)) {
                planHolder.setCreatedTimestamp(jObject.getString(PLAN_CREATED_TIMESTAMP));
            }
            if (jObject.has(PLAN_PAYMENTMODE)) {
                planHolder.setPaymentMode(jObject.getString(PLAN_PAYMENTMODE));
            }
            if (jObject.has(PLAN_FREQUENCY)) {
                planHolder.setFrequency(jObject.getString(PLAN_FREQUENCY));
            }
            if (jObject.has(PLAN_CURRENCY)) {
                planHolder.setCurrency(jObject.getString(PLAN_CURRENCY));
            }
            if (jObject.has(PLAN_FEE)) {
                planHolder.setFee(jObject.getString(PLAN_FEE));
            }
            if (jObject.has(PLAN_EXPIRE_TIMESTAMP)) {
                planHolder.setExpireTimestamp(jObject.getString(PLAN_EXPIRE_TIMESTAMP));
            }
            if (jObject.has(RECURRING_CANCEL))
                planHolder.setRecurringCancelled(jObject.getBoolean(RECURRING_CANCEL));
            else planHolder.setRecurringCancelled(false);
        } catch (JSONException e) {

        }
        return planHolder;
    }

    @Override
    public int getModelsCount() {
        // mCount belongs to the base parser; this class never sets it.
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
    public DWMBaseHolder getDataHolderAt(int position) {
        // Throws when mListPlans is null (single-object reply) or the position is out of range.
        return mListPlans.get(position);
    }

    @Override
    public ArrayList<? extends DWMBaseHolder> getDataList() {
        return mListPlans;
    }

    @Override
    public DWMBaseHolder getDataHolder() {
        return mHolder;
    }
}
