package com.pririnex.dancewithmadhuri.holders;

/**
 * One row of a plan's details: what it is (type) and what the plan gives (value).
 */
public class DWMSubPlanValueHolder extends DWMBaseHolder {

	String mType;
	String mValue;

	/**
	 * Both values are fixed here; the holder has no setters.
	 */
	public DWMSubPlanValueHolder(String type, String value) {
		this.mType = type;
		this.mValue = value;
	}

	public String getType() {
		return mType;
	}

	public String getValue() {
		return mValue;
	}
}
