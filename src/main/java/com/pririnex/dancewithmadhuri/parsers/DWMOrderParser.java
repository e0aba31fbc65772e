/*
 * Reads an order's status from a response's "data" object into one DWMOrderHolder: the order type,
 * the subscription plan and whether payment is complete. The holder exists from construction, so
 * getDataHolder returns an object even when the response has no data, with any keys not found left
 * unset.
 */
package com.pririnex.dancewithmadhuri.parsers;

import com.pririnex.dancewithmadhuri.holders.DWMBaseHolder;
import com.pririnex.dancewithmadhuri.holders.DWMOrderHolder;
import com.pririnex.dancewithmadhuri.holders.DWMSubPlanHolder;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parser for order status
 *
 */
public class DWMOrderParser extends DWMBaseParser {

	//KEYS
	public static final String ORDER_SUBSCRIPTION = "subscriptionPlan";
	public static final String ORDER_TYPE = "type";
	public static final String ORDER_COMPLETE = "payment_complete";


    /**
     * Created with the parser, so getDataHolder does not return null before or after initialize.
     */
    DWMOrderHolder mHolder = new DWMOrderHolder();

    ArrayList<DWMSubPlanHolder> mListPlans;

    @Override
	public void initialize(StringBuilder content) throws IOException, JSONException {

        if (content.toString() != null && !content.toString().equals("null")) {
            super.initialize(content);

            JSONObject job = new JSONObject(content.toString());

            if (job.has("data")) {
                JSONObject jdata = job.getJSONObject("data");

                if(jdata.has(ORDER_TYPE))
                    mHolder.setType(jdata.getString(ORDER_TYPE));
                if(jdata.has(ORDER_SUBSCRIPTION))
                mHolder.setSubscriptionPlan(jdata.getString(ORDER_SUBSCRIPTION));
                // getBoolean accepts a JSON boolean or the strings "true"/"false"; any other value
                // throws JSONException.
                if(jdata.has(ORDER_COMPLETE))
                mHolder.setPaymentComplete(jdata.getBoolean(ORDER_COMPLETE));


            }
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
		return mHolder;
	}

	@Override
	public DWMBaseHolder getDataHolderAt(int position) {
		return mListPlans.get(position);
	}

	@Override
	public ArrayList<? extends DWMBaseHolder> getDataList() {
		return mListPlans;
	}
}
