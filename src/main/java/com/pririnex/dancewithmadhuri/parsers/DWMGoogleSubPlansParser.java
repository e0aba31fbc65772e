/*
 * Parses the list of subscription plans. If "data" reads as an array, each element becomes a
 * DWMGoogleSubPlansHolder in mListPlans; otherwise the catch reads "data" as one plan into
 * mHolder. Text fields are copied as strings, and fee, discount amount and frequency interval are
 * read as doubles and narrowed to float. Status message and error code come from mStatus once
 * super.initialize has run.
 */
package com.pririnex.dancewithmadhuri.parsers;

import com.pririnex.dancewithmadhuri.holders.DWMBaseHolder;
import com.pririnex.dancewithmadhuri.holders.DWMGoogleSubPlansHolder;
import com.pririnex.dancewithmadhuri.utils.MLog;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DWMGoogleSubPlansParser extends DWMBaseParser{

public static final String PLAN_PRODUCT_ID = "productId";
public static final String PLAN_STATE = "state";
public static final String PLAN_CURRENCY = "currency";
public static final String PLAN_FEE = "fee";
public static final String PLAN_DISCOUNT_AMOUNT ="discount_amount";
public static final String PLAN_DEVICE = "device";
public static final String PLAN_DESCRIPTION = "description";
public static final String PLAN_VERSION = "__v";
public static final String PLAN_FREQUENCY = "frequency";
public static final String PLAN_FREQUENCY_INTERVAL ="frequency_interval";
public static final String PLAN_ID = "_id";
public static final String PLAN_NAME = "name";
DWMGoogleSubPlansHolder mHolder;
ArrayList<DWMGoogleSubPlansHolder> mListPlans;



@Override
public void initialize(StringBuilder objBuffer) throws IOException, JSONException {
        // A literal "null" body returns before super.initialize, so status and both results stay
        // unset.
        if(objBuffer.toString()==null||objBuffer.toString().equals("null")){
        return;
        }
        MLog.log("docs::"+objBuffer.toString());
        super.initialize(objBuffer);
        JSONObject jObject = new JSONObject(objBuffer.toString());
        MLog.log("Object::"+jObject.toString());
        if (jObject.has("data")) {
        try {
        JSONArray jArray = jObject.getJSONArray("data");
        // Allocated only in the array form; a single-object reply leaves it null and puts the plan
        // in mHolder instead.
        mListPlans = new ArrayList<DWMGoogleSubPlansHolder>();
        for (int i = 0; i < jArray.length(); i++) {
        MLog.log(jArray.getJSONObject(i).toString());
        mListPlans.add(getPlanHolder(jArray.getJSONObject(i)));

        }

        } catch (JSONException e) {
        // "data" holds a single plan object instead of an array
        JSONObject dataObject = jObject.getJSONObject("data");
        mHolder =   getPlanHolder(dataObject);
        }
        // Runs for both forms and logs null after a single-object reply.
        MLog.log("plans:::"+mListPlans);
        }
        }

/**
 * Each key is optional. A value that cannot be read as the expected type ends the copying: earlier
 * fields stay set, later ones keep their defaults, and the holder is still returned.
 */
private DWMGoogleSubPlansHolder getPlanHolder(JSONObject jObject) {
        DWMGoogleSubPlansHolder planHolder = new DWMGoogleSubPlansHolder();
        try {
        if (jObject.has(PLAN_ID)) {
        planHolder.setId(jObject.getString(PLAN_ID));
        }
        if (jObject.has(PLAN_NAME)) {
        planHolder.setName(jObject.getString(PLAN_NAME));
        }
        if (jObject.has(PLAN_DEVICE)) {
        planHolder.setDevice(jObject.getString(PLAN_DEVICE));
        }
        if (jObject.has(PLAN_DESCRIPTION)) {
        planHolder.setDescription(jObject.getString(PLAN_DESCRIPTION));
        }
        if (jObject.has(PLAN_FREQUENCY)) {
        planHolder.setFrequency(jObject.getString(PLAN_FREQUENCY));
        }
        if (jObject.has(PLAN_VERSION)) {
        planHolder.setVersion(jObject.getString(PLAN_VERSION));
        }
        if (jObject.has(PLAN_PRODUCT_ID)) {
        planHolder.setProductId(jObject.getString(PLAN_PRODUCT_ID));
        }
        if (jObject.has(PLAN_STATE)) {
        planHolder.setState(jObject.getString(PLAN_STATE));
        }
        if (jObject.has(PLAN_CURRENCY)) {
        planHolder.setCurrency(jObject.getString(PLAN_CURRENCY));
        }
        if (jObject.has(PLAN_FEE)) {
        MLog.log("Plan fee:::"+jObject.getDouble(PLAN_FEE));
        // Narrowing to float keeps about seven significant digits; for example 1234567.89 becomes
        // 1234567.875.
        planHolder.setFee((float)(jObject.getDouble(PLAN_FEE)));
        }
        if (jObject.has(PLAN_DISCOUNT_AMOUNT)) {
        // Absent keys leave the discount and interval at the holder's defaults, not zero set here.
        planHolder.setDiscountAmount((float)(jObject.getDouble(PLAN_DISCOUNT_AMOUNT)));
        }
        if (jObject.has(PLAN_FREQUENCY_INTERVAL)) {
        planHolder.setFrequencyInterval((float)(jObject.getDouble(PLAN_FREQUENCY_INTERVAL)));
        }
        } catch (JSONException e) {

        }
        return planHolder;
        }

@Override
public int getModelsCount() {
        // Returns the base parser's mCount; nothing here updates it.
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
        // Throws for a single-object reply, where mListPlans is null, or for a position out of
        // range.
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
