package product.clicklabs.mivevex.utils;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date and time conversions between what the server sends and what the screens show.
 *
 * The server sends date-times as "yyyy-MM-dd HH:mm:ss" or ISO-8601 ("yyyy-MM-dd'T'HH:mm:ss",
 * optionally with milliseconds and a "Z" or offset), dates as "yyyy-MM-dd" and times of day as
 * "HH:mm:ss" or "HH:mm". A zone written in the string is always honoured. A date-time without a
 * zone is read as UTC by the conversions to local time (utcToLocal and its other names) and as
 * device-local time everywhere else; a date without a time is a calendar date and is never moved
 * between zones.
 *
 * The conversions return local date-times in {@link #LOCAL_FORMAT}, which the format methods
 * read. All parsing and formatting uses Locale.ENGLISH, so digits and AM/PM stay ASCII whatever the
 * device language. Display methods give back their input unchanged when it cannot be read.
 */
public class DateOperations {

	/** Format of the local date-times the conversions return. */
	public static final String LOCAL_FORMAT = "yyyy-MM-dd HH:mm:ss";

	private static final String DISPLAY_DATE = "dd MMM yyyy";
	private static final String DISPLAY_TIME = "h:mm a";
	private static final String DISPLAY_DATE_TIME = "dd MMM yyyy, h:mm a";
	private static final String DISPLAY_JOB_TIME = "dd MMM, h:mm a";

	private static final String[] ZONED_PATTERNS = {
			"yyyy-MM-dd'T'HH:mm:ss.SSSXXX",
			"yyyy-MM-dd'T'HH:mm:ssXXX",
			"yyyy-MM-dd HH:mm:ss.SSSXXX",
			"yyyy-MM-dd HH:mm:ssXXX",
	};
	private static final String[] DATE_TIME_PATTERNS = {
			"yyyy-MM-dd'T'HH:mm:ss.SSS",
			"yyyy-MM-dd'T'HH:mm:ss",
			"yyyy-MM-dd HH:mm:ss.SSS",
			"yyyy-MM-dd HH:mm:ss",
			"yyyy-MM-dd'T'HH:mm",
			"yyyy-MM-dd HH:mm",
	};
	private static final String DATE_PATTERN = "yyyy-MM-dd";
	private static final String[] TIME_OF_DAY_PATTERNS = {"HH:mm:ss", "HH:mm"};

	// ---- conversions from server time to local time ----

	/** A server date-time (UTC unless it says otherwise) as a local date-time in LOCAL_FORMAT. */
	public static String utcToLocal(String dateTime) {
		// For example, "2024-03-05 09:00:00" on a device at UTC+05:30 gives "2024-03-05 14:30:00".
		Date date = parse(dateTime, TimeZone.getTimeZone("UTC"));
		if (date == null) {
			return dateTime;
		}
		return format(date, LOCAL_FORMAT, TimeZone.getDefault());
	}

	// ---- parsing ----

	/** Parses a date or date-time; one without a zone is read as local time. Null if unreadable. */
	public static Date parseDate(String dateTime) {
		return parse(dateTime, TimeZone.getDefault());
	}

	/** Epoch milliseconds of a local date-time; 0 if it cannot be read. */
	public static long getMilliseconds(String localDateTime) {
		Date date = parse(localDateTime, TimeZone.getDefault());
		// 0 means unreadable, but it is also a valid epoch, so callers cannot tell the two apart.
		return date == null ? 0L : date.getTime();
	}

	// ---- display ----

	/** "05 Mar 2024" for a local date-time or date. */
	public static String formatDate(String localDateTime) {
		return display(localDateTime, DISPLAY_DATE);
	}

	/** "05 Mar 2024"; the empty string for null. */
	public static String formatDate(Date date) {
		if (date == null) {
			return "";
		}
		return format(date, DISPLAY_DATE, TimeZone.getDefault());
	}

	/** "2:30 PM" for a local date-time. */
	public static String formatTime(String localDateTime) {
		return display(localDateTime, DISPLAY_TIME);
	}

	/** "05 Mar 2024, 2:30 PM" for a local date-time. */
	public static String formatDateTime(String localDateTime) {
		return display(localDateTime, DISPLAY_DATE_TIME);
	}

	/** "05 Mar, 2:30 PM" in local time for the time of a Pros job (a server date-time). */
	public static String formatJobTime(String jobTime) {
		// This reads the value like utcToLocal, but returns the display form rather than
		// LOCAL_FORMAT.
		Date date = parse(jobTime, TimeZone.getTimeZone("UTC"));
		if (date == null) {
			return jobTime;
		}
		return format(date, DISPLAY_JOB_TIME, TimeZone.getDefault());
	}

	/**
	 * A time of day ("14:30:00" or "14:30") as "2:30 PM". With {@code utc} set the time is a UTC
	 * time of day and is shown as today's local time; otherwise it is shown as it is.
	 */
	public static String formatTime(String timeOfDay, boolean utc) {
		if (timeOfDay == null) {
			// Null stays null here, unlike formatDate(Date), which gives the empty string.
			return null;
		}
		TimeZone source = utc ? TimeZone.getTimeZone("UTC") : TimeZone.getDefault();
		for (String pattern : TIME_OF_DAY_PATTERNS) {
			SimpleDateFormat in = new SimpleDateFormat(pattern, Locale.ENGLISH);
			in.setTimeZone(source);
			ParsePosition position = new ParsePosition(0);
			Date time = in.parse(timeOfDay.trim(), position);
			// The parsed time falls on 1 Jan 1970, so its fields are moved onto today. That way
			// the conversion uses today's offset, including daylight saving. "14:30" in UTC shows
			// as "8:00 PM" at UTC+05:30.
			if (time != null && position.getIndex() == timeOfDay.trim().length()) {
				Calendar timeFields = Calendar.getInstance(source, Locale.ENGLISH);
				timeFields.setTime(time);
				Calendar today = Calendar.getInstance(source, Locale.ENGLISH);
				today.set(Calendar.HOUR_OF_DAY, timeFields.get(Calendar.HOUR_OF_DAY));
				today.set(Calendar.MINUTE, timeFields.get(Calendar.MINUTE));
				today.set(Calendar.SECOND, timeFields.get(Calendar.SECOND));
				today.set(Calendar.MILLISECOND, 0);
				return format(today.getTime(), DISPLAY_TIME, TimeZone.getDefault());
			}
		}
		return timeOfDay;
	}

	/** Same as {@link #formatTime(String, boolean)}: "2:30 PM". */
	public static String formatTimeAmPm(String timeOfDay, boolean utc) {
		return formatTime(timeOfDay, utc);
	}

	// ---- helpers ----

	private static String display(String localDateTime, String pattern) {
		Date date = parse(localDateTime, TimeZone.getDefault());
		if (date == null) {
			return localDateTime;
		}
		return format(date, pattern, TimeZone.getDefault());
	}

	private static String format(Date date, String pattern, TimeZone zone) {
		SimpleDateFormat out = new SimpleDateFormat(pattern, Locale.ENGLISH);
		out.setTimeZone(zone);
		return out.format(date);
	}

	/**
	 * Reads a server date or date-time. A zone in the string wins; a date-time without one is in
	 * {@code zoneIfNone}; a bare date is a local calendar date. Null when nothing matches.
	 */
	private static Date parse(String value, TimeZone zoneIfNone) {
		if (value == null) {
			return null;
		}
		String text = value.trim();
		// A trailing "Z" becomes "+00:00", so the zoned patterns read it as the zero offset.
		if (text.endsWith("Z")) {
			text = text.substring(0, text.length() - 1) + "+00:00";
		}
		for (String pattern : ZONED_PATTERNS) {
			// The zone given here does not matter, because the offset in the string decides the
			// instant.
			Date date = parseWhole(text, pattern, TimeZone.getTimeZone("UTC"));
			if (date != null) {
				return date;
			}
		}
		// Patterns with milliseconds come first. Since parseWhole requires the whole text to
		// match, a shorter pattern cannot accept a string with ".SSS" left over.
		for (String pattern : DATE_TIME_PATTERNS) {
			Date date = parseWhole(text, pattern, zoneIfNone);
			if (date != null) {
				return date;
			}
		}
		// A bare date is always read in the device zone, whatever zoneIfNone says, so "2024-03-05"
		// stays 5 March locally.
		return parseWhole(text, DATE_PATTERN, TimeZone.getDefault());
	}

	private static Date parseWhole(String text, String pattern, TimeZone zone) {
		SimpleDateFormat in = new SimpleDateFormat(pattern, Locale.ENGLISH);
		in.setTimeZone(zone);
		// Strict parsing rejects "2024-02-30" instead of rolling it over to 1 March.
		in.setLenient(false);
		ParsePosition position = new ParsePosition(0);
		Date date = in.parse(text, position);
		// parse stops at the first character it cannot match. Without the index check,
		// "yyyy-MM-dd" would accept "2024-03-05 14:30" and drop the time.
		if (date == null || position.getIndex() != text.length()) {
			return null;
		}
		return date;
	}
}
