/*
 * Holds the about text, location and dance style of one profile as plain strings; the user id can
 * be set but is not read back here.
 */
package com.pririnex.dancewithmadhuri.holders;

/**
 * About text, location and dance styles of a user's profile.
 */
public class DWMProfileDetailsHolder extends DWMBaseHolder {

	String mUserId;
	String mAbout;
	String mLocation;
	String mDanceStyle;

	public DWMProfileDetailsHolder() {

	}

	public void setUserId(String mUserId) {
		this.mUserId = mUserId;
	}

	public String getAbout() {
		return mAbout;
	}

	public void setAbout(String mAbout) {
		this.mAbout = mAbout;
	}

	public String getLocation() {
		return mLocation;
	}

	public void setLocation(String mLocation) {
		this.mLocation = mLocation;
	}

	public String getDanceStyle() {
		return mDanceStyle;
	}

	public void setDanceStyle(String mDanceStyle) {
		this.mDanceStyle = mDanceStyle;
	}
}
