package com.pririnex.dancewithmadhuri.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.pririnex.dancewithmadhuri.DWMSalsaApplication;

/**
 * Process-wide holder for the "pref_salsa" private preferences file, always opened through the
 * application context.
 */
public class DWMPrefUtils {

	SharedPreferences prefs;
	static DWMPrefUtils mPrefUtils;
	
	private DWMPrefUtils(){		
	}

	/**
	 * The passed context is ignored; the application context is used so an activity is never held
	 * by the static instance.
	 */
	public static DWMPrefUtils getInstance(Context context) {
		// Lazy creation is not synchronized, so first calls from two threads can each build an
		// instance; both point at the same preferences file.
		if (mPrefUtils == null)
			mPrefUtils = new DWMPrefUtils(DWMSalsaApplication.getContext());
		return mPrefUtils;
	}

	public static DWMPrefUtils getInstance() {
		if (mPrefUtils == null)
			mPrefUtils = new DWMPrefUtils(DWMSalsaApplication.getContext());
		return mPrefUtils;
	}
	
	private DWMPrefUtils(Context context){
		prefs = context.getSharedPreferences("pref_salsa", Context.MODE_PRIVATE);
	}

	/**
	 * @param key
	 *            key for shared preference
	 * @param def
	 *            default value returned when the key is missing
	 * @return retrieved value against teh key
	 */
	public String getPrefString(String key, String def) {
		return prefs.getString(key, def);
	}

	/**
	 * @param key
	 *            key for shared preference
	 * @param def
	 *            default value returned when the key is missing
	 * @return retrieved value against teh key
	 */
	public long getPrefLong(String key, long def) {
		return prefs.getLong(key, def);
	}


	/**
	 * @param key
	 *            key for shared preference
	 * @param value
	 *            value to be set against the key
	 */
	public void editPrefString(String key, String value) {
		// commit writes synchronously on the calling thread and returns a success flag that is
		// discarded here.
		prefs.edit().putString(key, value).commit();
	}

	/**
	 * @param key
	 *            key for shared preference
	 * @param value
	 *            value to be set against the key
	 */
	public void editPrefLong(String key, long value) {
		prefs.edit().putLong(key, value).commit();
	}
	
	
	/**
	 * @param key
	 *            key for shared preference
	 * @param def
	 *            default value returned when the key is missing
	 * @return retrieved value against teh key
	 */
	public int getPrefInt(String key, int def) {
		return prefs.getInt(key, def);
	}

	/**
	 * @param key
	 *            key for shared preference
	 * @param value
	 *            value to be set against the key
	 */
	public void editPrefInt(String key, int value) {
		prefs.edit().putInt(key, value).commit();
	}
	
	/**
	 * @param key
	 *            key for shared preference
	 * @param def
	 *            default value returned when the key is missing
	 * @return retrieved value against teh key
	 */
	public boolean getPrefBool(String key, boolean def) {
		return prefs.getBoolean(key, def);
	}

	/**
	 * @param key
	 *            key for shared preference
	 * @param value
	 *            value to be set against the key
	 */
	public void editPrefBool(String key, boolean value) {
		prefs.edit().putBoolean(key, value).commit();
	}

	/**
	 * @param key
	 *            key for shared preference
	 * @return true if exists else false
	 */
	public boolean isPrefExist(String key) {
		return prefs.contains(key);
	}
}
