/*
 * Formats a Date with Android DateFormat patterns; DESIRED_TIME_FORMAT yields 12-hour time with an
 * AM/PM marker.
 */
package com.pririnex.dancewithmadhuri.utils;

import android.text.format.DateFormat;

import java.util.Date;

public class DWMTimeUtils {

	public static String DESIRED_TIME_FORMAT = "hh:mm aaa";

	public static String getTimeFormatted(String dateFormat, Date date) {
		CharSequence time = DateFormat.format(dateFormat, date);
		String newTime = (String) time;
		return newTime;
	}
}
