package com.pririnex.dancewithmadhuri.holders;

import com.pririnex.dancewithmadhuri.dao.DWMQuickStartVideoDao;
import com.pririnex.dancewithmadhuri.db.DWMDbModel;

/**
 * Registers the quick start videos table (DWMQuickStartVideoDao) with the database; the
 * rows themselves are read and written as DWMLessonHolder.
 */
public class DWMQckStartVideoHolder extends DWMBaseHolder implements DWMDbModel {

	@Override
	public long getId() {
		return id;
	}

	@Override
	public void setId(long id) {
		this.id = id;
	}

	/**
	 * These two must stay in step with DWMQuickStartVideoDao; this holder itself defines nothing
	 * of the table.
	 */
	@Override
	public String getTableName() {
		return DWMQuickStartVideoDao.TABLE_NAME;
	}

	@Override
	public String getCreateStatement() {
		return DWMQuickStartVideoDao.CREATE_TABLE;
	}

	/**
	 * No key value: this holder carries no row.
	 */
	@Override
	public String getPrimaryKey() {
		return null;
	}
}
