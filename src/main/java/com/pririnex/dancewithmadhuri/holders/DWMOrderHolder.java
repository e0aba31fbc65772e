package com.pririnex.dancewithmadhuri.holders;

/**
 * An order for a subscription plan, and whether it has been paid.
 */
public class DWMOrderHolder extends DWMBaseHolder {

	String mType;
	String mSubscriptionPlan;
	/**
	 * This starts false, so an order reads as unpaid until setPaymentComplete(true) is called.
	 */
	boolean mPaymentComplete;

	public DWMOrderHolder() {

	}

	public void setType(String mType) {
		this.mType = mType;
	}

	public void setSubscriptionPlan(String mSubscriptionPlan) {
		this.mSubscriptionPlan = mSubscriptionPlan;
	}

	public boolean isPaymentComplete() {
		return mPaymentComplete;
	}

	public void setPaymentComplete(boolean mPaymentComplete) {
		this.mPaymentComplete = mPaymentComplete;
	}
}
