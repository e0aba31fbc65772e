/*
 * Holds one user's header values, each set and read on its own through accessors with no checks.
 * Nothing here ties the xp to the target xp, or the level number to the level name.
 */
package com.pririnex.dancewithmadhuri.holders;

/**
 * Counts and names shown in a profile header: notifications, xp, level, followers.
 */
public class DWMUserPartialInfoHolder extends DWMBaseHolder {

	String mId;
	int mNotification_count;
	/**
	 * The xp is stored as given. Any progress figure, such as 150 of a 200 target, is worked out
	 * by the caller. A target of 0 is not rejected here.
	 */
	int mXp;
	int mTargetXp;
	int mFollByCount;
	int mFollowedCount;
	int mLevel;
	String mLevelName;
	String mProfilePic;
	String mFirstName;
	String mLastName;

	/**
	 * Names, picture and id start as null, and every count starts at 0.
	 */
	public DWMUserPartialInfoHolder() {

	}

	public void setId(String mId) {
		this.mId = mId;
	}

	public int getNotification_count() {
		return mNotification_count;
	}

	public void setNotification_count(int mNotification_count) {
		this.mNotification_count = mNotification_count;
	}

	public int getXp() {
		return mXp;
	}

	public void setXp(int mXp) {
		this.mXp = mXp;
	}

	public int getTargetXp() {
		return mTargetXp;
	}

	public void setTargetXp(int mTargetXp) {
		this.mTargetXp = mTargetXp;
	}

	public int getFollByCount() {
		return mFollByCount;
	}

	public void setFollByCount(int mFollByCount) {
		this.mFollByCount = mFollByCount;
	}

	public int getFollowedCount() {
		return mFollowedCount;
	}

	public void setFollowedCount(int mFollowedCount) {
		this.mFollowedCount = mFollowedCount;
	}

	public int getLevel() {
		return mLevel;
	}

	public void setLevel(int mLevel) {
		this.mLevel = mLevel;
	}

	public String getLevelName() {
		return mLevelName;
	}

	public void setLevelName(String mLevelName) {
		this.mLevelName = mLevelName;
	}

	public String getProfilePic() {
		return mProfilePic;
	}

	public void setProfilePic(String mProfilePic) {
		this.mProfilePic = mProfilePic;
	}

	public String getFirstName() {
		return mFirstName;
	}

	public void setFirstName(String mFirstName) {
		this.mFirstName = mFirstName;
	}

	public String getLastName() {
		return mLastName;
	}

	public void setLastName(String mLastName) {
		this.mLastName = mLastName;
	}
}
