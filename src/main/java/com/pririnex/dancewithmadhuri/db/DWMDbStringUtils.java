package com.pririnex.dancewithmadhuri.db;

/**
 * String helpers for building SQL text.
 */
public class DWMDbStringUtils {

	/**
	 * Returns "" for null, so an optional clause (e.g. an ORDER BY) can be appended as is.
	 */
	public static String safe(String value) {
		// A non-null value, even an empty one, comes back unchanged.
		return (value == null) ? "" : value;
	}
}
