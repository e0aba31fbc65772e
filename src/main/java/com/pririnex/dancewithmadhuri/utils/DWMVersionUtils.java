package com.pririnex.dancewithmadhuri.utils;

import android.os.Build;

public class DWMVersionUtils {

	/**
	 * Reports the running device's API level, not the app's target level.
	 */
	public static int getAndroidVersion() {
		return Build.VERSION.SDK_INT;
	}

	/**
	 * @return true if version of android is lesser than API 11 e.g Gingerbread,
	 *         Froyo etc
	 */
	public static boolean isBeforeHoneyComb() {
		// True only below API 11; current minimum SDK levels make this always false.
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB;
	}

	/**
	 * @return true if version of android is lesser than API 16 i.e jelly bean
	 */
	public static boolean isBeforeApi16() {
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN;
	}
}
