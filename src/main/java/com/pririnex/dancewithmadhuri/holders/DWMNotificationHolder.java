/*
 * Holds one notification as strings set from a reply, with getters only for id, message, user,
 * timestamp and image. Nothing here stores or parcels it.
 */
package com.pririnex.dancewithmadhuri.holders;

/**
 * One notification of the logged-in user: its message, who caused it and what it is about.
 */
public class DWMNotificationHolder extends DWMBaseHolder {

	/**
	 * The notification's own string id, separate from the inherited numeric id.
	 */
	String mId;
	String mJob;
	String mContentType;
	String mMessage;
	String mNotifier;
	String mUser;
	/**
	 * Kept as the string received; no parsing or time zone handling happens here.
	 */
	String mCreatedTimestamp;
	String mImage;

	public DWMNotificationHolder() {

	}

	public String getId() {
		return mId;
	}

	public void setId(String mId) {
		this.mId = mId;
	}

	public void setJob(String mJob) {
		this.mJob = mJob;
	}

	public void setContentType(String mContentType) {
		this.mContentType = mContentType;
	}

	public String getMessage() {
		return mMessage;
	}

	public void setMessage(String mMessage) {
		this.mMessage = mMessage;
	}

	public void setNotifier(String mNotifier) {
		this.mNotifier = mNotifier;
	}

	public String getUser() {
		return mUser;
	}

	public void setUser(String mUser) {
		this.mUser = mUser;
	}

	public String getCreatedTimestamp() {
		return mCreatedTimestamp;
	}

	public void setCreatedTimestamp(String mCreatedTimestamp) {
		this.mCreatedTimestamp = mCreatedTimestamp;
	}

	public String getImage() {
		return mImage;
	}

	public void setImage(String mImage) {
		this.mImage = mImage;
	}
}
