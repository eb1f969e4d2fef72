package com.brivezo.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Date helpers for the tags.
 */
public class DateUtil {

	/**
	 * Formats date with the given SimpleDateFormat pattern.
	 */
	public static String getDateTime(String pattern, Date date) {
		return new SimpleDateFormat(pattern).format(date);
	}
}
