package com.sydedex.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * STAND-IN for the support-chat SDK's date helper (the SDK is not in this code and not served):
 * rewrites a server time (UTC) in another pattern, in the device's time zone.
 */
public class DateUtils {

	private static DateUtils instance;

	public static DateUtils getInstance() {
		if (instance == null) {
			instance = new DateUtils();
		}
		return instance;
	}

	/**
	 * The date as outputFormat shows it; the text unchanged when it does not match inputFormat.
	 */
	public String convertDateFormat(String date, String inputFormat, String outputFormat) {
		if (date == null) {
			return "";
		}
		SimpleDateFormat input = new SimpleDateFormat(inputFormat, Locale.ENGLISH);
		input.setTimeZone(TimeZone.getTimeZone("UTC"));
		try {
			return new SimpleDateFormat(outputFormat, Locale.ENGLISH).format(input.parse(date));
		} catch (ParseException e) {
			return date;
		}
	}
}
