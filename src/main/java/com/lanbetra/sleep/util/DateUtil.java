package com.lanbetra.sleep.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

	/**
	 * Format 1: the server's date and time (gift deadline, comment date).
	 * Format 2: a date with no '.' in it (log file names, parsed back by LogService).
	 * Format 4: a log line's time stamp.
	 */
	private static String getPattern(int format) {
		switch (format) {
		case 2:
			return "yyyy-MM-dd";
		case 4:
			return "yyyy-MM-dd HH:mm:ss.SSS";
		case 1:
		default:
			return "yyyy-MM-dd HH:mm:ss";
		}
	}

	public static long getCurrentTimeSeconds() {
		return System.currentTimeMillis() / 1000;
	}

	public static String formatDate(Date date, int format) {
		return new SimpleDateFormat(getPattern(format), Locale.US).format(date);
	}

	/**
	 * Returns null when the text is null or does not parse.
	 */
	public static Date parseDate(String text, int format) {
		if (text == null) {
			return null;
		}
		try {
			return new SimpleDateFormat(getPattern(format), Locale.US).parse(text);
		} catch (ParseException e) {
			return null;
		}
	}
}
