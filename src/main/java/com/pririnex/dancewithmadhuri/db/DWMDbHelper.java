package com.pririnex.dancewithmadhuri.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pririnex.dancewithmadhuri.holders.DWMDanceStyleHolder;
import com.pririnex.dancewithmadhuri.holders.DWMMenuHolder;
import com.pririnex.dancewithmadhuri.holders.DWMSearchHolder;

import java.io.File;
import java.util.List;

/**
 * Opens the one application database described by a DWMDbConfiguration. Every model of the
 * configuration has its own table.
 */
public class DWMDbHelper extends SQLiteOpenHelper {

	private static DWMDbHelper mInstance;

	private final DWMDbConfiguration mConfiguration;

	private DWMDbHelper(Context context, DWMDbConfiguration configuration) {
		// An absolute name puts the file in the configured folder instead of the default one.
		super(context, new File(configuration.getDatabasePath(),
				configuration.getDatabaseName()).getAbsolutePath(), null,
				configuration.getDatabaseVersion());
		mConfiguration = configuration;
	}

	/**
	 * The configuration is used by the first call only; later calls return the same helper.
	 */
	public static synchronized DWMDbHelper getInstance(Context context,
			DWMDbConfiguration configuration) {
		if (mInstance == null) {
			// The application context is kept, so the singleton never holds an activity.
			mInstance = new DWMDbHelper(context.getApplicationContext(), configuration);
		}
		return mInstance;
	}

	public SQLiteDatabase getSQLiteDatabase() {
		// The first call creates or upgrades the file, running onCreate or onUpgrade on the
		// calling thread.
		return getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		for (DWMDbModel model : getModels()) {
			db.execSQL(model.getCreateStatement());
		}
	}

	/**
	 * The create statements use IF NOT EXISTS, so the tables are dropped first to take a new
	 * schema. Cached rows are lost; they are fetched again from the server.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		for (DWMDbModel model : getModels()) {
			db.execSQL("DROP TABLE IF EXISTS " + model.getTableName());
		}
		onCreate(db);
	}

	/**
	 * Deletes every row of every model table; the tables stay.
	 */
	public void clearDbOnLogout() {
		SQLiteDatabase db = getSQLiteDatabase();
		// A single transaction, so logout empties either every user table or none.
		db.beginTransaction();
		try {
			for (DWMDbModel model : getModels()) {
				// The menus, their dance styles and search types are the app's, not the user's data.
				if (model instanceof DWMMenuHolder || model instanceof DWMDanceStyleHolder
						|| model instanceof DWMSearchHolder) {
					continue;
				}
				db.delete(model.getTableName(), null, null);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	private List<DWMDbModel> getModels() {
		// Read on every use, so the set of tables follows the configuration's current models.
		return mConfiguration.getModels();
	}
}
