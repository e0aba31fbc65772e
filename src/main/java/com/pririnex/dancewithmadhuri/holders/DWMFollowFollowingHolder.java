/*
 * Holds one user row of a follower or following list, with the logged-in user's relation to that
 * user, filled through setters and read back through getters. Through DWMDbModel it gives the
 * database layer its table, create statement and key, so the same object serves as both a list
 * item and a stored row. getPrimaryKey returns mUserId as set, which stays null until setUserId is
 * called, so the user id has to be filled before the holder is used as a row.
 */
package com.pririnex.dancewithmadhuri.holders;

import com.pririnex.dancewithmadhuri.dao.DWMFollowFollowerDao;
import com.pririnex.dancewithmadhuri.db.DWMDbModel;

/**
 * A user in a follower or following list, with the logged-in user's relation to them.
 * Stored in DWMFollowFollowerDao's table, keyed on the user id.
 */
public class DWMFollowFollowingHolder extends DWMBaseHolder implements DWMDbModel {

	/**
	 * Doubles as the row key through getPrimaryKey; a holder built with the no-argument
	 * constructor has a null key until setUserId runs.
	 */
	String mUserId;
	String mFirstName;
	String mLastName;
	String mLevelName;
	String mProfilePic;
	String mVisibility;
	/**
	 * mFollower and mFollowing are separate flags, so a user can be both a follower and followed,
	 * or neither; both start false.
	 */
	boolean mFollower;
	boolean mFollowing;
	boolean mPermittedToFollow;
	boolean mVerified;
	/**
	 * Result of the last follow, unfollow, block or unblock request for this user.
	 */
	boolean mStatus;

	public DWMFollowFollowingHolder() {

	}

	public String getUserId() {
		return mUserId;
	}

	public void setUserId(String mUserId) {
		this.mUserId = mUserId;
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

	public String getVisibility() {
		return mVisibility;
	}

	public void setVisibility(String mVisibility) {
		this.mVisibility = mVisibility;
	}

	public boolean isFollower() {
		return mFollower;
	}

	public void setFollower(boolean mFollower) {
		this.mFollower = mFollower;
	}

	public boolean isFollowing() {
		return mFollowing;
	}

	public void setFollowing(boolean mFollowing) {
		this.mFollowing = mFollowing;
	}

	public boolean isPermittedToFollow() {
		return mPermittedToFollow;
	}

	public void setPermittedToFollow(boolean mPermittedToFollow) {
		this.mPermittedToFollow = mPermittedToFollow;
	}

	public boolean isVerified() {
		return mVerified;
	}

	public void setVerified(boolean mVerified) {
		this.mVerified = mVerified;
	}

	public boolean isStatus() {
		return mStatus;
	}

	public void setStatus(boolean mStatus) {
		this.mStatus = mStatus;
	}

	@Override
	public long getId() {
		// The inherited local row id, kept apart from the user id that serves as the key.
		return id;
	}

	@Override
	public void setId(long id) {
		this.id = id;
	}

	@Override
	public String getTableName() {
		return DWMFollowFollowerDao.TABLE_NAME;
	}

	@Override
	public String getCreateStatement() {
		return DWMFollowFollowerDao.CREATE_TABLE;
	}

	/**
	 * The user id, the value of DWMFollowFollowerDao.USER_ID.
	 */
	@Override
	public String getPrimaryKey() {
		return mUserId;
	}
}
