package com.pririnex.dancewithmadhuri.holders;

/**
 * A contest participant in the activity feed: the result and the submission they made.
 */
public class DWMParticipantHolder extends DWMBaseVideoHolder {

	String mParticipantId;
	String mResult;
	String mType;
	String mDanceStyle;

	/**
	 * Fields start null; this class adds only participant fields to DWMBaseVideoHolder.
	 */
	public DWMParticipantHolder() {

	}

	public void setParticipantId(String mParticipantId) {
		this.mParticipantId = mParticipantId;
	}

	public String getResult() {
		return mResult;
	}

	public void setResult(String mResult) {
		this.mResult = mResult;
	}

	public void setType(String mType) {
		this.mType = mType;
	}

	public void setDanceStyle(String mDanceStyle) {
		this.mDanceStyle = mDanceStyle;
	}
}
