package com.bribetor.renrentong.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as the screens show and store them.
 */
public class DateUtil {

	/** Now, "yyyy-MM-dd HH:mm:ss". */
	public static String getCurrentDate() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
	}

	/** Today, "yyyy-MM-dd". */
	public static String getTodayDate() {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
	}

	/** Label of the last refresh, "MM-dd HH:mm". */
	public static String getMyCurrentDate() {
		return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date());
	}

	/** Days from one "yyyy-MM-dd" date to another; 0 when either can't be read. */
	public static long getDaysBetween(String from, String to) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
		try {
			Date d1 = sdf.parse(from);
			Date d2 = sdf.parse(to);
			return (d2.getTime() - d1.getTime()) / (24L * 60 * 60 * 1000);
		} catch (ParseException e) {
			return 0;
		} catch (NullPointerException e) {
			return 0;
		}
	}

	/** A server time (its date part) as "yyyy-MM-dd"; the text as given when it is no date. */
	public static String getSwitchDate(String date) {
		if (date == null) {
			return "";
		}
		String[] patterns = { "yyyy-MM-dd", "yyyy/MM/dd" };
		for (String p : patterns) {
			try {
				Date d = new SimpleDateFormat(p, Locale.CHINA).parse(date.trim());
				return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(d);
			} catch (ParseException e) {
				// next form
			}
		}
		return date;
	}
}
