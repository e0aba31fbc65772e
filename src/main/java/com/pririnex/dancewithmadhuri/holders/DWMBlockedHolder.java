package com.pririnex.dancewithmadhuri.holders;

import com.pririnex.dancewithmadhuri.dao.DWMBlockedDao;
import com.pririnex.dancewithmadhuri.db.DWMDbModel;

/**
 * Id of a user the logged-in user has blocked. Stored in DWMBlockedDao's table, keyed on
 * the user id; two holders with the same user id are equal.
 */
public class DWMBlockedHolder extends DWMBaseHolder implements DWMDbModel {

	String mUserId;

	public DWMBlockedHolder() {

	}

	public String getUserId() {
		return mUserId;
	}

	public void setUserId(String mUserId) {
		this.mUserId = mUserId;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof DWMBlockedHolder))
			return false;
		String userId = ((DWMBlockedHolder) o).getUserId();
		// Only the user id is compared; the inherited id is ignored, and two null user ids count
		// as equal.
		return mUserId == null ? userId == null : mUserId.equals(userId);
	}

	@Override
	public int hashCode() {
		// Matches equals: hashes the user id alone, and null hashes to 0.
		return mUserId == null ? 0 : mUserId.hashCode();
	}

	@Override
	public long getId() {
		return id;
	}

	@Override
	public void setId(long id) {
		this.id = id;
	}

	@Override
	public String getTableName() {
		return DWMBlockedDao.TABLE_NAME;
	}

	@Override
	public String getCreateStatement() {
		return DWMBlockedDao.CREATE_TABLE;
	}

	/**
	 * The user id, the value of DWMBlockedDao.USER_ID.
	 */
	@Override
	public String getPrimaryKey() {
		return mUserId;
	}
}
