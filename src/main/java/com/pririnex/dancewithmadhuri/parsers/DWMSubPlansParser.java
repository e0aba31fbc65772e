/*
 * Parses a plans response whose "data" may be an array of plans or one plan object. The array case
 * fills mListPlans; when reading "data" as an array throws, the catch reads it as a single object
 * into mHolder. getPlanHolder copies the plan fields and the nested email block, swallowing JSON
 * type errors.
 */
package com.pririnex.dancewithmadhuri.parsers;

import com.pririnex.dancewithmadhuri.holders.DWMBaseHolder;
import com.pririnex.dancewithmadhuri.holders.DWMSubPlanHolder;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DWMSubPlansParser extends DWMBaseParser {

	/**
	 * Filled only when "data" parses as an array.
	 */
	ArrayList<DWMSubPlanHolder> mListPlans; 
	/**
	 * Set only by the single-object fallback.
	 */
	DWMSubPlanHolder mHolder;
	
	public static final String PLAN_TYPE =  "type";
	
	public static final String PLAN_FEE =  "fee";
	public static final String PLAN_JOB_POST =  "jobPost";
	public static final String PLAN_SEARCH_VIS =  "searchVisibility";
	public static final String PLAN_SKILLS =  "skills";
	public static final String PLAN_EVENT_LISTING =  "eventListing";
	public static final String PLAN_CONTEST_CREATION =  "contestCreation";
	public static final String PLAN_CERTIFIED_COURSE =  "certifiedCourse";
	public static final String PLAN_CURRENCY =  "currency";

	public static final String PLAN_VERIFICATION =  "verification";
	public static final String PLAN_PRODUCT_LISTING =  "productListing";
	public static final String EMAIL =  "email";
	public static final String EMAIL_TO =  "to";
	public static final String EMAIL_SUBJECT =  "subject";
	public static final String EMAIL_BODY =  "body";
	
	@Override
	public void initialize(StringBuilder builder) throws IOException,
			JSONException {
		// A body of the literal text "null" leaves both mListPlans and mHolder null.
		if(builder.toString() == null || builder.toString().equals("null"))
			return;
		super.initialize(builder);
		JSONObject obj = new JSONObject(builder.toString());

		if(obj.has("data")){			
			try{
				JSONArray jsonArr = obj.getJSONArray("data");
				 // Created before the loop, so if an element fails mid-loop the list stays partly
				 // filled.
				 mListPlans = new ArrayList<DWMSubPlanHolder>();
		        for (int i = 0; i < jsonArr.length(); i++) {
		            // An element that is not an object also lands in the catch, and since "data"
		            // is then an array the fallback getJSONObject throws and that exception leaves
		            // initialize.
		            mListPlans.add(getPlanHolder(jsonArr.getJSONObject(i)));
		        }
			}catch(JSONException err){
				// "data" is a single plan object instead of a list
				mHolder = getPlanHolder(obj.getJSONObject("data"));
				
			}
		}
		
	}
	
	/**
	 * Fields are read in order and one catch covers all, so the first wrongly typed value stops
	 * copying: "fee":"free" sets the type but leaves every later field unset, and the partly
	 * filled holder is still returned.
	 */
	private DWMSubPlanHolder getPlanHolder(JSONObject obj){

		DWMSubPlanHolder planHolder = new DWMSubPlanHolder();
		try{
			if(obj.has(PLAN_TYPE))
				planHolder.setType(obj.getString(PLAN_TYPE));
			if(obj.has(PLAN_FEE))
				planHolder.setFee((float)obj.getDouble(PLAN_FEE));
			if(obj.has(PLAN_JOB_POST))
				planHolder.setJobPost(obj.getInt(PLAN_JOB_POST));	
			if(obj.has(PLAN_SEARCH_VIS))
				planHolder.setSearchVisibility(obj.getString(PLAN_SEARCH_VIS));	
			if(obj.has(PLAN_SKILLS))
				planHolder.setSkills(obj.getInt(PLAN_SKILLS));	
			if(obj.has(PLAN_EVENT_LISTING))
				planHolder.setEventListing(obj.getInt(PLAN_EVENT_LISTING));	
			if(obj.has(PLAN_CONTEST_CREATION))
				planHolder.setContestCreation(obj.getInt(PLAN_CONTEST_CREATION));	
			if(obj.has(PLAN_VERIFICATION))
				planHolder.setVerification(obj.getBoolean(PLAN_VERIFICATION));	
			if(obj.has(PLAN_CERTIFIED_COURSE))
				planHolder.setCertifiedCourse(obj.getInt(PLAN_CERTIFIED_COURSE));	
			if(obj.has(PLAN_PRODUCT_LISTING))
				planHolder.setProductListing(obj.getBoolean(PLAN_PRODUCT_LISTING));			
			if(obj.has(PLAN_CURRENCY))
				planHolder.setCurrency(obj.getString(PLAN_CURRENCY));	
			
			if(obj.has(EMAIL)){
				// "email" must be an object; any other value throws into the catch and the email
				// fields stay unset.
				JSONObject objEmail = obj.getJSONObject(EMAIL);
				if(objEmail.has(EMAIL_TO))
					planHolder.setEmailTo(objEmail.getString(EMAIL_TO));	
				if(objEmail.has(EMAIL_SUBJECT))
					planHolder.setEmailSubject(objEmail.getString(EMAIL_SUBJECT));	
				if(objEmail.has(EMAIL_BODY))
					planHolder.setEmailBody(objEmail.getString(EMAIL_BODY));
			}
			
		
		
		}catch(JSONException err){
			
		}

		return planHolder;	
	}

	@Override
	public int getModelsCount() {
		// mCount is kept by the base parser, not derived from mListPlans.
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
		// Valid only when "data" was an array and position is within it.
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
