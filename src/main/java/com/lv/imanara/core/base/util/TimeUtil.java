/*
 * Parses one fixed-format Asia/Tokyo date and subtracts the current time. It builds a fresh
 * formatter on every call because SimpleDateFormat is not thread-safe.
 */
package com.lv.imanara.core.base.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public class TimeUtil {

	private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

	/**
	 * Milliseconds from now until the date (JST, yyyy-MM-dd HH:mm:ss); negative once it has
	 * passed, 0 when the date can't be read.
	 */
	public static long getRemainTimeMillis(String date) {
		SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT, Locale.JAPAN);
		format.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
		try {
			// Parsing is lenient and reads only a leading match, so month 13 rolls into the next
			// year and trailing text is ignored.
			return format.parse(date).getTime() - System.currentTimeMillis();
		} catch (ParseException | NullPointerException e) {
			return 0L;
		}
	}
}
