package com.pririnex.dancewithmadhuri.holders;

import com.pririnex.dancewithmadhuri.dao.DWMSearchDao;
import com.pririnex.dancewithmadhuri.db.DWMDbModel;

/**
 * A saved search: the query and the category it was made in. Stored in DWMSearchDao's
 * table, keyed on the local row id "__id".
 */
public class DWMSearchHolder extends DWMBaseHolder implements DWMDbModel {

	String mCatagory;
	String mQuery;

	/**
	 * Both fields start null.
	 */
	public DWMSearchHolder() {

	}

	public String getCatagory() {
		return mCatagory;
	}

	public void setCatagory(String mCatagory) {
		this.mCatagory = mCatagory;
	}

	public String getQuery() {
		return mQuery;
	}

	public void setQuery(String mQuery) {
		this.mQuery = mQuery;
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
		return DWMSearchDao.TABLE_NAME;
	}

	@Override
	public String getCreateStatement() {
		return DWMSearchDao.CREATE_TABLE;
	}

	/**
	 * The local row id, the value of DWMSearchDao's key column "__id".
	 */
	@Override
	public String getPrimaryKey() {
		// The query is not part of the key, so the key alone does not keep one query from being
		// stored twice.
		return String.valueOf(id);
	}
}
