/*
 * Formats and parses dates as "yyyy-MM-dd HH:mm:ss" text in the device's default time zone.
 */
package norderel.ui;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormatter {

	private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

	public static String format(Date date) {
		// A new SimpleDateFormat is made for each call, since one instance must not be shared
		// across threads.
		return new SimpleDateFormat(PATTERN).format(date);
	}

	/**
	 * Milliseconds of a "date time" text such as "2026-01-31 08:00:00", or 0 when it does not parse.
	 */
	public static long parseTime(String time) {
		try {
			return new SimpleDateFormat(PATTERN).parse(time).getTime();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0L;
	}
}
