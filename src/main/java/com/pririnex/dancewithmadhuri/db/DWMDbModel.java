package com.pririnex.dancewithmadhuri.db;

/**
 * A holder stored as one row of its own table. DWMDbHelper creates the table from
 * getCreateStatement; the DAOs key rows on getPrimaryKey.
 */
public interface DWMDbModel {

	/**
	 * Local row id ("__id").
	 */
	long getId();

	void setId(long id);

	/**
	 * Must name the table that getCreateStatement creates, since drops and deletes go by this
	 * name.
	 */
	String getTableName();

	String getCreateStatement();

	/**
	 * Value of the DAO's primary column for this row.
	 */
	String getPrimaryKey();
}
