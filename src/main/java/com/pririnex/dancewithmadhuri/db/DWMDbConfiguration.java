package com.pririnex.dancewithmadhuri.db;

import java.util.List;

/**
 * What DWMDbHelper needs to open the database: file name, folder, version, and the models whose
 * tables it holds.
 */
public interface DWMDbConfiguration {

	String getDatabaseName();

	String getDatabasePath();

	List<DWMDbModel> getModels();

	/**
	 * Raising the version makes DWMDbHelper drop and recreate every model table, and the cached
	 * rows are lost.
	 */
	int getDatabaseVersion();

	void setDatabaseName(String dbName);

	void setDatabasePath(String path);

	void setModels(List<DWMDbModel> models);

	void setDatabaseVersion(int versionNumber);
}
