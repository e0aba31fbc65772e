package com.pririnex.dancewithmadhuri.utils;

import android.util.Log;

import com.pririnex.dancewithmadhuri.globals.Globals;

/**
 *	 This class is used to log events
 */

public class MLog {
	
	/**
	 * This method logs events and prints log when global LOG is set to true
	 * @param str
	 */
	public static void log(String str) {
		// Logging is a no-op unless Globals.LOG is true, so calls may stay in release code.
		if (Globals.LOG) {
			Log.i("mego", str);
		}
	}
}
