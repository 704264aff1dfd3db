package com.ssm.asiana.utils;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

/**
 * A new SimpleDateFormat for each call, since one instance must not be shared between threads.
 */
public class SimpleDateFormatFactory {

	public static SimpleDateFormat get(String pattern) {
		// Uses the device's default locale and time zone.
		return new SimpleDateFormat(pattern);
	}

	/**
	 * The format reads and writes wall-clock time in timeZoneId; null keeps the device's zone.
	 */
	public static SimpleDateFormat get(String pattern, String timeZoneId) {
		SimpleDateFormat format = get(pattern);
		// TimeZone.getTimeZone gives GMT for an unknown id rather than failing.
		if (timeZoneId != null)
			format.setTimeZone(TimeZone.getTimeZone(timeZoneId));
		return format;
	}
}
