/*
 * Carries the user's Google subscription state as plain values, set field by field and read back
 * by getters, with no database or parcel behaviour. Timestamps, fee and currency stay strings as
 * received, so any date or amount arithmetic happens in the caller.
 */
package com.pririnex.dancewithmadhuri.holders;

/**
 * The user's Google subscription: when it started and expires, how it is paid, and
 * whether it is active or its renewal cancelled.
 */
public class DWMGoogleSubPlanDetailsHolder extends DWMBaseHolder {

	/**
	 * Has a setter but no getter here, so it only travels with the object.
	 */
	String mId;
	String mCreatedTimestamp;
	String mPaymentMode;
	String mFrequency;
	String mCurrency;
	String mFee;
	String mExpireTimestamp;
	/**
	 * Both booleans default to false, so a holder that was never filled reads as not subscribed
	 * and not cancelled.
	 */
	boolean mRecurringCancelled;
	boolean mSubscribed;

	public DWMGoogleSubPlanDetailsHolder() {

	}

	public void setId(String mId) {
		this.mId = mId;
	}

	public String getCreatedTimestamp() {
		return mCreatedTimestamp;
	}

	public void setCreatedTimestamp(String mCreatedTimestamp) {
		this.mCreatedTimestamp = mCreatedTimestamp;
	}

	public String getPaymentMode() {
		return mPaymentMode;
	}

	public void setPaymentMode(String mPaymentMode) {
		this.mPaymentMode = mPaymentMode;
	}

	public String getFrequency() {
		return mFrequency;
	}

	public void setFrequency(String mFrequency) {
		this.mFrequency = mFrequency;
	}

	public String getCurrency() {
		return mCurrency;
	}

	public void setCurrency(String mCurrency) {
		this.mCurrency = mCurrency;
	}

	public String getFee() {
		return mFee;
	}

	public void setFee(String mFee) {
		this.mFee = mFee;
	}

	public String getExpireTimestamp() {
		return mExpireTimestamp;
	}

	public void setExpireTimestamp(String mExpireTimestamp) {
		this.mExpireTimestamp = mExpireTimestamp;
	}

	public boolean isRecurringCancelled() {
		return mRecurringCancelled;
	}

	public void setRecurringCancelled(boolean mRecurringCancelled) {
		this.mRecurringCancelled = mRecurringCancelled;
	}

	/**
	 * Named get rather than is, unlike isRecurringCancelled; callers must use this name.
	 */
	public boolean getSubscribed() {
		return mSubscribed;
	}

	public void setSubscribed(boolean mSubscribed) {
		this.mSubscribed = mSubscribed;
	}
}
