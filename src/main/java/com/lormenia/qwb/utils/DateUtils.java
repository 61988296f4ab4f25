/*
 * Parses server times and turns them into display text; when parsing fails, every string helper
 * falls back to the input text, "" or 0. Formatting uses Locale.CHINA and creates a new
 * SimpleDateFormat on each call, so no formatter is shared between calls or threads. Ages and
 * constellations go through the same parse, and the cache-clearing stamp lives in PrefsHelper
 * under cacheClearTime.
 */
package com.lormenia.qwb.utils;

import android.content.Context;
import android.text.TextUtils;

import com.lormenia.qwb.QwbApp;
import com.lormenia.qwb.R;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates, ages, constellations and distances as the screens show them. The server sends times as
 * "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm" or "yyyy-MM-dd", or as unix seconds.
 */
public class DateUtils {

	private static final String[]	PATTERNS			= { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm",
			"yyyy-MM-dd" };

	/** Day of each month (January first) from which the next constellation applies: Aquarius from 20 January. */
	private static final int[]		CONSTELLATION_DAYS	= { 20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22 };

	private static final String		KEY_CACHE_TIME		= "cacheClearTime";

	/** The time, or null when it cannot be read. */
	public static Date parse(String time)
	{
		if (TextUtils.isEmpty(time))
			return null;
		time = time.trim();
		// Nine or more digits count as unix seconds: "1467331200" becomes 1467331200000 ms.
		// Shorter digit strings are left to the patterns.
		if (time.matches("\\d{9,}"))
			return new Date(Long.parseLong(time) * 1000L);
		// The patterns run from longest to shortest because parse accepts a matching prefix:
		// "yyyy-MM-dd" alone would accept "2016-07-01 12:30" and drop the time.
		for (String pattern : PATTERNS) {
			try {
				return new SimpleDateFormat(pattern, Locale.CHINA).parse(time);
			} catch (ParseException e) {
				// try the next pattern
			}
		}
		return null;
	}

	/** Now, in the pattern. */
	public static String format(String pattern)
	{
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
	}

	/** The time in the pattern; a time that cannot be read is returned as it is. */
	public static String format(String pattern, String time)
	{
		Date date = parse(time);
		// Unreadable input comes back unchanged so callers show the raw text; null input returns
		// null.
		return date == null ? time : new SimpleDateFormat(pattern, Locale.CHINA).format(date);
	}

	public static String formatDate(String time)
	{
		return format("yyyy-MM-dd", time);
	}

	public static String formatTime(String time)
	{
		return format("yyyy-MM-dd HH:mm", time);
	}

	public static String formatCreateTime(String time)
	{
		return format("yyyy-MM-dd HH:mm", time);
	}

	/**
	 * The dates of start and end joined by separator, each cut to its last fields parts: with 2,
	 * "2016-07-01" and "2016-07-03" give "07-01" + separator + "07-03"; 3 keeps the year.
	 */
	public static String formatRange(String start, String end, int fields, String separator)
	{
		return lastFields(formatDate(start), fields) + separator + lastFields(formatDate(end), fields);
	}

	private static String lastFields(String date, int fields)
	{
		if (date == null)
			return "";
		// Parts are counted from the end: with fields 2, "2016-07-01" keeps indices 1 and 2,
		// giving "07-01"; with fields larger than the part count, all parts are kept. Unreadable
		// dates are split as they are.
		String[] parts = date.split("-");
		return TextUtils.join("-", java.util.Arrays.copyOfRange(parts, Math.max(0, parts.length - fields),
				parts.length));
	}

	/** Counts of ten thousand and more as e.g. "1.2w". */
	public static String formatNumber(String count)
	{
		double n = NumberUtils.parseDoubleSafe(count);
		// Below 10000 the fraction is dropped, so "9999.9" gives "9999". 12345 becomes 1.2345,
		// rounded half up to 1.2, giving "1.2w"; 20000 becomes 2.0, stripped to "2w".
		if (n < 10000)
			return String.valueOf((long) n);
		return new BigDecimal(n / 10000).setScale(1, BigDecimal.ROUND_HALF_UP).stripTrailingZeros()
				.toPlainString() + "w";
	}

	/** month from 1. */
	public static int getDaysOfMonth(int year, int month)
	{
		Calendar calendar = Calendar.getInstance();
		// clear() removes the current time fields so only the year, the month and day 1 are set;
		// getActualMaximum then gives 28 or 29 for February depending on the year.
		calendar.clear();
		calendar.set(year, month - 1, 1);
		return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/** "1995-05-20" gives {"1995", "05", "20"}. */
	public static String[] splitBirth(String birth)
	{
		return birth.split("-");
	}

	/** Whole years since birth (yyyy-MM-dd); 0 when birth cannot be read. */
	public static int getAge(String birth)
	{
		Date date = parse(birth);
		if (date == null)
			return 0;
		Calendar born = Calendar.getInstance();
		born.setTime(date);
		Calendar now = Calendar.getInstance();
		int age = now.get(Calendar.YEAR) - born.get(Calendar.YEAR);
		// Day of year decides whether this year's birthday has passed: born 1995-05-20, on
		// 2015-05-19 this gives 20, not 21.
		if (now.get(Calendar.DAY_OF_YEAR) < born.get(Calendar.DAY_OF_YEAR))
			age--;
		// A birth date in the future gives 0.
		return Math.max(age, 0);
	}

	/** The constellation of a birth date (yyyy-MM-dd); "" when it cannot be read. */
	public static String getConstellation(String birth)
	{
		Date date = parse(birth);
		if (date == null)
			return "";
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		int month = calendar.get(Calendar.MONTH);
		// month is 0-based. Before the cut-off day the index is the month itself, and from that
		// day on the next one, wrapping December to 0: 25 December gives (11+1)%12 = 0, the same
		// index as 5 January.
		int index = calendar.get(Calendar.DAY_OF_MONTH) < CONSTELLATION_DAYS[month] ? month : (month + 1) % 12;
		return QwbApp.getContext().getResources().getStringArray(R.array.constellations)[index];
	}

	/** "Just now", minutes, hours or days ago; older than a week shows the date. */
	public static String getTimeAgo(String time)
	{
		Date date = parse(time);
		if (date == null)
			return time;
		Context context = QwbApp.getContext();
		// Whole minutes, truncated: 119 minutes shows as 1 hour. A time in the future gives a
		// negative count and so "just now".
		long minutes = (System.currentTimeMillis() - date.getTime()) / 60000L;
		if (minutes < 1)
			return context.getString(R.string.time_just_now);
		if (minutes < 60)
			return context.getString(R.string.time_minutes_ago, (int) minutes);
		if (minutes < 24 * 60)
			return context.getString(R.string.time_hours_ago, (int) (minutes / 60));
		if (minutes < 7 * 24 * 60)
			return context.getString(R.string.time_days_ago, (int) (minutes / (24 * 60)));
		// From 7 days (10080 minutes) on, only the date is shown.
		return formatDate(time);
	}

	/** Meters below 1000 as "850m", else kilometers with one decimal, "1.3km". */
	public static String formatDistance(float meters)
	{
		if (meters < 1000)
			return (int) meters + "m";
		// Locale.US keeps a decimal point: 1340 gives "1.3km", and 999.9 gives "999m".
		return String.format(Locale.US, "%.1fkm", meters / 1000f);
	}

	public static String formatDistance(String meters)
	{
		return formatDistance(NumberUtils.parseFloatSafe(meters));
	}

	/** a - b, exactly, as plain text ("12.5"). */
	public static String subtractToDouble(String a, String b)
	{
		// BigDecimal.valueOf uses the double's shortest text, so "12.6" minus "0.1" gives "12.5"
		// instead of 12.499999999999998.
		return BigDecimal.valueOf(NumberUtils.parseDoubleSafe(a))
				.subtract(BigDecimal.valueOf(NumberUtils.parseDoubleSafe(b))).stripTrailingZeros().toPlainString();
	}

	/**
	 * True once every days days: when the last clearing was stamped that long ago (or never), the
	 * stamp is renewed and the caller clears its cache.
	 */
	public static boolean isExpired(int days)
	{
		PrefsHelper prefs = new PrefsHelper(QwbApp.getContext());
		long last = prefs.getLong(KEY_CACHE_TIME, 0L);
		// days * 24L keeps the product a long; with days 7 the window is 604800000 ms. With no
		// stamp (0), the call returns true.
		if (last != 0 && System.currentTimeMillis() - last < days * 24L * 3600000L)
			return false;
		// The stamp is renewed here, before the caller clears, so a second call right after
		// returns false.
		prefs.setLong(KEY_CACHE_TIME, System.currentTimeMillis());
		return true;
	}

}
