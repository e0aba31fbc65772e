package com.pririnex.dancewithmadhuri.utils;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Turns the server's ISO 8601 timestamps (e.g. "2016-05-10T18:30:00.000Z") into display text in
 * the device's time zone.
 */
public class DWMDateUtils {

	/**
	 * Accepted server forms: with or without milliseconds; the zone is "Z" or an offset such as
	 * "+05:30".
	 */
	private static final String[] ISO_FORMATS = {
			"yyyy-MM-dd'T'HH:mm:ss.SSSXXX",
			"yyyy-MM-dd'T'HH:mm:ssXXX" };

	/**
	 * Formats a server timestamp with the given pattern; null if it is null or not a server
	 * timestamp.
	 */
	public static String getDateFormatted(String isoDate, String pattern) {
		Date date = parseIsoDate(isoDate);
		if (date == null)
			return null;
		return getDateFormatted(date, pattern);
	}

	public static String getDateFormatted(Date date, String pattern) {
		// A new formatter on every call, because SimpleDateFormat keeps state and cannot be shared
		// across threads. Output follows the default locale.
		return new SimpleDateFormat(pattern).format(date);
	}

	/**
	 * True if the text is a server timestamp that getDateFormatted(String, String) can read.
	 */
	public static boolean isValidFormat(String isoDate) {
		return parseIsoDate(isoDate) != null;
	}

	private static Date parseIsoDate(String isoDate) {
		if (isoDate == null)
			return null;
		for (String format : ISO_FORMATS) {
			// No time zone is set on the parser, because XXX takes the zone from the text.
			SimpleDateFormat parser = new SimpleDateFormat(format);
			// Strict parsing refuses values such as month 13 instead of rolling them over.
			parser.setLenient(false);
			ParsePosition position = new ParsePosition(0);
			// With a ParsePosition, parse returns null instead of throwing, and the loop moves on.
			// For example, "2016-05-10T18:30:00Z" fails the first form at the missing "." and is
			// read by the second.
			Date date = parser.parse(isoDate, position);
			// The whole text must match, not just a leading part of it.
			if (date != null && position.getIndex() == isoDate.length())
				return date;
		}
		return null;
	}
}
