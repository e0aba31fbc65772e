package com.pririnex.dancewithmadhuri.holders;

import com.pririnex.dancewithmadhuri.dao.DWMQuckStartDao;
import com.pririnex.dancewithmadhuri.db.DWMDbModel;

/**
 * A quick start tag: title, image and the query that lists its videos. Stored in
 * DWMQuckStartDao's table, keyed on the local row id "__id".
 */
public class DWMQuckStartHolder extends DWMBaseHolder implements DWMDbModel {

	/**
	 * mId is a string id carried as data; the table key is the long row id, not this.
	 */
	String mId;
	String mImage;
	String mTitle;
	String mQuery;
	String mTag;
	String mV;

	public DWMQuckStartHolder() {

	}

	public String getmId() {
		return mId;
	}

	public void setmId(String mId) {
		this.mId = mId;
	}

	/**
	 * The getter name differs from the setter's, but both read and write mImage unchanged.
	 */
	public String getmImageBase() {
		return mImage;
	}

	public void setmImage(String mImage) {
		this.mImage = mImage;
	}

	public String getmTitle() {
		return mTitle;
	}

	public void setmTitle(String mTitle) {
		this.mTitle = mTitle;
	}

	public String getmQuery() {
		return mQuery;
	}

	public void setmQuery(String mQuery) {
		this.mQuery = mQuery;
	}

	public String getmTag() {
		return mTag;
	}

	public void setmTag(String mTag) {
		this.mTag = mTag;
	}

	public String getmV() {
		return mV;
	}

	public void setmV(String mV) {
		this.mV = mV;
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
		return DWMQuckStartDao.TABLE_NAME;
	}

	@Override
	public String getCreateStatement() {
		return DWMQuckStartDao.CREATE_TABLE;
	}

	/**
	 * The local row id, the value of DWMQuckStartDao's key column "__id".
	 */
	@Override
	public String getPrimaryKey() {
		// Two holders with the same mId but different row ids are different rows.
		return String.valueOf(id);
	}
}
