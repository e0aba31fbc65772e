package com.pririnex.dancewithmadhuri.holders;

/**
 * Status of a reply: the meta code (0 is success) and its message.
 */
public class DWMRequestHolder extends DWMBaseHolder {

	/**
	 * 0 until a meta code is read, so a reply without meta counts as success.
	 */
	int mError;
	/**
	 * This starts null unless set.
	 */
	String mStatusMsg;

	public int getError() {
		return mError;
	}

	public void setError(int mError) {
		this.mError = mError;
	}

	public String getStatusMsg() {
		return mStatusMsg;
	}

	public void setStatusMsg(String mStatusMsg) {
		this.mStatusMsg = mStatusMsg;
	}
}
