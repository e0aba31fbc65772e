/*
 * Parses a course-payment response into one payment holder holding description, currency, price,
 * token, payment URL and order. The holder is made only when the response has "data".
 * getDataHolder returns it, and the index and list getters return null.
 */
package com.pririnex.dancewithmadhuri.parsers;

import com.pririnex.dancewithmadhuri.holders.DWMBaseHolder;
import com.pririnex.dancewithmadhuri.holders.DWMCoursePayHolder;
import com.pririnex.dancewithmadhuri.utils.DWMUtils;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class represents a Course Payment Parser
 *
 */
public class DWMCoursePayParser extends DWMBaseParser {

    DWMCoursePayHolder mCoursePayHolder = null;
    public static final String PAY_DESC = "description";
    public static final String PAY_CURRENCY = "currency";
    public static final String PAY_PRICE = "price";
    public static final String PAY_TOKEN = "token";
    public static final String PAY_ORDERID = "order";
    public static final String PAY_PAY_URL = "paymentURL";

    /**
     * Method To parse JSON response and get respective holder objects
     */
    @Override
    public void initialize(StringBuilder response) throws IOException,
            JSONException {
        // super.initialize runs only when the body is not the text "null". This differs from the
        // contest parsers, which call it first.
        if (response.toString() != null
                && !response.toString().equals("null")) {

            super.initialize(response);

            JSONObject jResponse = new JSONObject(response.toString());
            JSONObject jData = null;

            // "data" must be a JSON object; a JSON-null value throws JSONException. Without "data"
            // no holder is created, so getDataHolder keeps its previous value, null on a new
            // parser.
            if (jResponse.has("data")) {
                DWMUtils.Log("Debug", "data ");
                jData = jResponse.getJSONObject("data");
                mCoursePayHolder = new DWMCoursePayHolder();

                if (jData.has(PAY_DESC)) {
                    mCoursePayHolder.setmDesc(jData.getString(PAY_DESC));
                }

                if (jData.has(PAY_CURRENCY)) {
                    mCoursePayHolder.setmCurrency(jData.getString(PAY_CURRENCY));
                }

                if (jData.has(PAY_TOKEN)) {
                    mCoursePayHolder.setmToken(jData.getString(PAY_TOKEN));
                }

                if (jData.has(PAY_PRICE)) {
                    // The price must be numeric and is stored as an int; any other value throws
                    // JSONException.
                    mCoursePayHolder.setMiPrice(jData.getInt(PAY_PRICE));
                }

                if (jData.has(PAY_PAY_URL)) {
                    mCoursePayHolder.setmPayUrl(jData.getString(PAY_PAY_URL));
                }

                if (jData.has(PAY_ORDERID)) {
                    // The order value is read as a string.
                    mCoursePayHolder.setMiOrderId(jData.getString(PAY_ORDERID));
                }

            }
        }

    }

    @Override
    public int getModelsCount() {
        // mCount is inherited and is not assigned in this class.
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
        return mCoursePayHolder;
    }

    @Override
    public DWMBaseHolder getDataHolderAt(int position) {

        // Only one payment holder exists, so no indexed access is offered.
        return null;
    }

    @Override
    public ArrayList<? extends DWMBaseHolder> getDataList() {

        return null;
    }
}
