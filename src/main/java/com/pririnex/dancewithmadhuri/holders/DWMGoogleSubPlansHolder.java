/*
 * Describes one plan offered through Google as plain fields set one by one. Only frequency, state
 * and currency can be read back through getters here, and no storage or parcel code is attached.
 */
package com.pririnex.dancewithmadhuri.holders;

/**
 * A subscription plan offered through Google: product, fee, discount and billing frequency.
 */
public class DWMGoogleSubPlansHolder extends DWMBaseHolder {

	String mId;
	String mName;
	String mDevice;
	String mDescription;
	String mFrequency;
	String mVersion;
	String mProductId;
	String mState;
	String mCurrency;
	/**
	 * Fee, discount and interval are floats, while the subscription details holder keeps its fee
	 * as a string; all three read 0 until their setters run.
	 */
	float mFee;
	float mDiscountAmount;
	float mFrequencyInterval;

	public DWMGoogleSubPlansHolder() {

	}

	public void setId(String mId) {
		this.mId = mId;
	}

	public void setName(String mName) {
		this.mName = mName;
	}

	public void setDevice(String mDevice) {
		this.mDevice = mDevice;
	}

	public void setDescription(String mDescription) {
		this.mDescription = mDescription;
	}

	public String getFrequency() {
		return mFrequency;
	}

	public void setFrequency(String mFrequency) {
		this.mFrequency = mFrequency;
	}

	public void setVersion(String mVersion) {
		this.mVersion = mVersion;
	}

	public void setProductId(String mProductId) {
		this.mProductId = mProductId;
	}

	public String getState() {
		return mState;
	}

	public void setState(String mState) {
		this.mState = mState;
	}

	public String getCurrency() {
		return mCurrency;
	}

	public void setCurrency(String mCurrency) {
		this.mCurrency = mCurrency;
	}

	public void setFee(float mFee) {
		this.mFee = mFee;
	}

	public void setDiscountAmount(float mDiscountAmount) {
		this.mDiscountAmount = mDiscountAmount;
	}

	public void setFrequencyInterval(float mFrequencyInterval) {
		this.mFrequencyInterval = mFrequencyInterval;
	}
}
