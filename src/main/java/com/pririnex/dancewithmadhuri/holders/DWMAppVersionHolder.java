/*
 * Holds one app record's id, name, per-platform paths and versions, and a general version, all as
 * strings. Nothing here parses or compares versions.
 */
package com.pririnex.dancewithmadhuri.holders;

/**
 * The Data Holder Model class for DWMAppVersionHolder
 * 
 * 
 *
 */


public class DWMAppVersionHolder extends DWMBaseHolder {

	
	
	/**
	 * A string id, separate from the long id field inherited from DWMBaseHolder.
	 */
	private String mId;
	private String mAppName;
	private String mIOSPath;
	private String mAndroidPath;
	private String mAndroidVersion;
	private String mIOSVersion;
	/**
	 * Kept apart from mAndroidVersion and mIOSVersion; nothing here derives one from the others.
	 */
	private String mVersion;

	
	
	public String getmId() {
		return mId;
	}

	public void setmId(String mId) {
		this.mId = mId;
	}

	public String getmAppName() {
		return mAppName;
	}

	public void setmAppName(String mAppName) {
		this.mAppName = mAppName;
	}

	public String getmIOSPath() {
		return mIOSPath;
	}

	public void setmIOSPath(String mIOSPath) {
		this.mIOSPath = mIOSPath;
	}

	public String getmAndroidPath() {
		return mAndroidPath;
	}

	public void setmAndroidPath(String mAndroidPath) {
		this.mAndroidPath = mAndroidPath;
	}

	public String getmAndroidVersion() {
		return mAndroidVersion;
	}

	public void setmAndroidVersion(String mAndroidVersion) {
		this.mAndroidVersion = mAndroidVersion;
	}

	public String getmIOSVersion() {
		return mIOSVersion;
	}

	public void setmIOSVersion(String mIOSVersion) {
		this.mIOSVersion = mIOSVersion;
	}

	public String getmVersion() {
		return mVersion;
	}

	public void setmVersion(String mVersion) {
		this.mVersion = mVersion;
	}

	

}
