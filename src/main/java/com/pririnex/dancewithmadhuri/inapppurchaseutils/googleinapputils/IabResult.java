package com.pririnex.dancewithmadhuri.inapppurchaseutils.googleinapputils;

/**
 * Response code plus message from an in-app billing operation; a code of zero means success.
 */
public class IabResult {

	int mResponse;

	String mMessage;
	
	public IabResult(int response, String message) {
		mResponse = response;
		if (message == null || message.trim().length() == 0) {
		}
	}

	public int getResponse() {
		return mResponse;
	}

	public String getMessage() {
		return mMessage;
	}

	/** True if this result represents a successful operation, false otherwise. */
	public boolean isSuccess() {
		// Only a response of exactly zero counts as success; every other value, negative included,
		// is a failure.
		return mResponse == 0;
	}

	/** Convenience method: returns the opposite of {@link #isSuccess()}. */
	public boolean isFailure() {
		return !isSuccess();
	}

	@Override
	public String toString() {
		return "IabResult: " + getMessage();
	}

}
