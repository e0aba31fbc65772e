package com.pririnex.dancewithmadhuri.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;

/**
 * Singleton over the default shared preferences; it keeps one Editor, so every save commits all
 * pending edits made through it.
 */
public class SharedPrefUtils {

    /**
     * Lazy creation is not synchronized despite volatile, so early concurrent calls can build two
     * instances over the same file.
     */
    private static volatile SharedPrefUtils mBMJSharedPrefUtils;
    private Context mContext;
    private SharedPreferences sharedPref;
    private Editor editor;

    /**
     * The constructor must be declared as private
     *
     * @param context
     */
    private SharedPrefUtils(Context context) {
        mContext = context;
        // The first caller's context is kept for the process lifetime; an activity context there
        // would be held forever.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(mContext);
        editor = sharedPref.edit();
    }

    /**
     * The main constructor should be private as we will be using Singleton
     * pattern. A second constructor for private use.
     */
    private SharedPrefUtils() {
    }

    /**
     * The caller preferably name the object instance as BMJSharedPrefUtils
     *
     * @param context
     * @return the static object of SharedPrefUtils
     */
    public static SharedPrefUtils getInstance(Context context) {

        if (mBMJSharedPrefUtils == null) {
            mBMJSharedPrefUtils = new SharedPrefUtils(context);
        }

        return mBMJSharedPrefUtils;
    }

    /**
     * This method fetches a String value with key from preferences.
     *
     * @param prefKey      The key to reference this value. Later the same reference will
     *                     in {@link Editor#putString(String, String)} method.
     * @param defaultValue Ignored. In the absence of value corresponding
     *                     to that key during retreival, an empty string will be returned.
     * @return The stored value associated with the key.
     */
    public String fetchStringPrefernce(final String prefKey,
                                       @SuppressWarnings("unused") String defaultValue) {
        // The default argument is ignored: a missing key always yields "".
        return sharedPref.getString(prefKey, "");
    }

    /**
     * Saves the String value in preferences with key prefKey
     *
     * @param prefKey   The key to reference this value.
     * @param prefValue The value to be stored against the prefereces key.
     */
    public void saveStringPrefernce(final String prefKey,
                                    final String prefValue) {
        // Each save commits synchronously on the calling thread and ignores the result.
        editor.putString(prefKey, prefValue);
        editor.commit();
    }

    /**
     * This method fetches a boolean value with key from preferences.
     *
     * @param prefKey      The key to reference this value. Later the same reference will
     *                     in {@link Editor#putBoolean(String, boolean)} method.
     * @param defaultValue Default value for this key. In the absence of value corresponding
     *                     to that key during retreival, default value will be returned.
     * @return The stored value associated with the key.
     */
    public boolean fetchBooleanPrefernce(final String prefKey,
                                         Boolean defaultValue) {
        // A null Boolean default throws NullPointerException when unboxed; so does a null value in
        // saveBooleanPrefernce.
        return sharedPref.getBoolean(prefKey, defaultValue);
    }

    /**
     * Saves the boolean value in preferences with key prefKey
     *
     * @param prefKey   The key to reference this value.
     * @param prefValue The value to be stored against the prefereces key.
     */
    public void saveBooleanPrefernce(final String prefKey,
                                     final Boolean prefValue) {
        editor.putBoolean(prefKey, prefValue);
        editor.commit();
    }

    /**
     * Saves the long value in preferences with key prefKey
     *
     * @param prefKey   The key to reference this value.
     * @param prefValue The value to be stored against the prefereces key.
     */
    public void saveLongPrefernce(final String prefKey, final long prefValue) {
        editor.putLong(prefKey, prefValue);
        editor.commit();
    }

    /**
     * This method fetches a Long value with key from preferences.
     *
     * @param prefKey      The key to reference this value. Later the same reference will
     *                     in {@link Editor#putLong(String, long)} method.
     * @param defaultValue Default value for this key. In the absence of value corresponding
     *                     to that key during retreival, default value will be returned.
     * @return The stored value associated with the key.
     */
    public long fetchLongPrefernce(final String prefKey, long defaultValue) {
        return sharedPref.getLong(prefKey, defaultValue);
    }

    /**
     * This method fetches a Integer value with key from preferences.
     *
     * @param prefKey      The key to reference this value. Later the same reference will
     *                     in {@link Editor#putInt(String, int)} method.
     * @param defaultValue Default value for this key. In the absence of value corresponding
     *                     to that key during retreival, default value will be returned.
     * @return The stored value associated with the key.
     */
    public int fetchIntegerPrefernce(final String prefKey, int defaultValue) {
        return sharedPref.getInt(prefKey, defaultValue);
    }

    /**
     * Saves the Integer value in preferences with key prefKey
     *
     * @param prefKey   The key to reference this value.
     * @param prefValue The value to be stored against the prefereces key.
     */
    public void saveIntegerPrefernce(final String prefKey,
                                     final int prefValue) {
        editor.putInt(prefKey, prefValue);
        editor.commit();
    }

    /**
     * This method fetches a Float value with key from preferences.
     *
     * @param prefKey      The key to reference this value. Later the same reference will
     *                     in {@link Editor#putFloat(String, float)} method.
     * @param defaultValue Default value for this key. In the absence of value corresponding
     *                     to that key during retreival, default value will be returned.
     * @return The stored value associated with the key.
     */
    public float fetchFloatPrefernce(final String prefKey, float defaultValue) {
        return sharedPref.getFloat(prefKey, defaultValue);
    }

    /**
     * Saves the float value in preferences with key prefKey
     *
     * @param prefKey   The key to reference this value.
     * @param prefValue The value to be stored against the prefereces key.
     */
    public void saveFloatPrefernce(final String prefKey,
                                   final float prefValue) {
        editor.putFloat(prefKey, prefValue);
        editor.commit();
    }

    /**
     * This method is used to delete a value from shared preference
     *
     * @param prefKey removes a value with Key from Shared PReference
     */
    public void removeFromSharedPreference(final String prefKey) {
        editor.remove(prefKey);
        editor.commit();
    }

    /**
     * Function to clear all preference data
     */
    public void clearAllData() {
        // The shared editor is replaced with the clearing one; clear runs before any puts in the
        // same commit, so values saved later are kept.
        editor = sharedPref.edit().clear();
        editor.commit();
    }
}
