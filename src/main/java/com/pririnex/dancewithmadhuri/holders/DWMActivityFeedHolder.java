/*
 * Plain data holder for one activity feed entry, built from strings: a person's names, picture and
 * user id, content id and type, kind, type, activity id, timestamp and level name, plus one nested
 * holder. Each field is package-visible, starts null and has a paired getter and setter that store
 * and return values unchanged, with no checks or parsing.
 */
package com.pririnex.dancewithmadhuri.holders;

/**
 * The Data Holder Model class for DWMActivityFeedHolder
 * 
 *
 */

public class DWMActivityFeedHolder extends DWMBaseHolder {

	/**
	 * No constructor sets these fields, so callers must handle null for any value never set.
	 */
	String mFirstName=null;
	String mLastName=null;
	String mProfilePic=null;
	String mContentId=null;
	String mContentType=null;
	String mKind=null;
	String mUserId=null;
	String mActivityId=null;
	String mCreatedTimeStamp=null;
	/**
	 * Kept apart from mKind and mContentType; nothing here relates the three values.
	 */
	String type=null;
	String userLevelName=null;
	
	/**
	 * May hold any DWMBaseHolder subtype; the setter stores the given reference and the getter
	 * returns that same object, so changes made through either side are shared.
	 */
	DWMBaseHolder mBaseHolder = null;

	public String getUserLevelName() {
		return userLevelName;
	}

	public void setUserLevelName(String userLevelName) {
		this.userLevelName = userLevelName;
	}

	public String getmFirstName() {
		return mFirstName;
	}

	public void setmFirstName(String mFirstName) {
		this.mFirstName = mFirstName;
	}

	public String getmLastName() {
		return mLastName;
	}

	public void setmLastName(String mLastName) {
		this.mLastName = mLastName;
	}

	public String getmProfilePic() {
		return mProfilePic;
	}

	public void setmProfilePic(String mProfilePic) {
		this.mProfilePic = mProfilePic;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getmContentId() {
		return mContentId;
	}

	public void setmContentId(String mContentId) {
		this.mContentId = mContentId;
	}

	public String getmContentType() {
		return mContentType;
	}

	public void setmContentType(String mContentType) {
		this.mContentType = mContentType;
	}

	public String getmKind() {
		return mKind;
	}

	public void setmKind(String mKind) {
		this.mKind = mKind;
	}

	public String getmUserId() {
		return mUserId;
	}

	public void setmUserId(String mUserId) {
		this.mUserId = mUserId;
	}

	public String getmActivityId() {
		return mActivityId;
	}

	public void setmActivityId(String mActivityId) {
		this.mActivityId = mActivityId;
	}

	public String getmCreatedTimeStamp() {
		return mCreatedTimeStamp;
	}

	public void setmCreatedTimeStamp(String mCreatedTimeStamp) {
		this.mCreatedTimeStamp = mCreatedTimeStamp;
	}

	public DWMBaseHolder getmBaseHolder() {
		return mBaseHolder;
	}

	public void setmBaseHolder(DWMBaseHolder mBaseHolder) {
		this.mBaseHolder = mBaseHolder;
	}

	
	
}
