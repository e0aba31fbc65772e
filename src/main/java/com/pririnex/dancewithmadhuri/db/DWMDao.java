package com.pririnex.dancewithmadhuri.db;

/**
 * Basic row operations of a table DAO, keyed on the value of its primary column.
 */
public interface DWMDao<T extends DWMDbModel> {

	/**
	 * Keys are text values of the column named by getPrimaryColumnName.
	 */
	T findByPrimaryKey(String key);

	void create(T object);

	void update(T object);

	void createOrUpdate(T object);

	void delete(String key);

	boolean exists(String key);

	/**
	 * Column that holds the key given to the methods above.
	 */
	String getPrimaryColumnName();
}
