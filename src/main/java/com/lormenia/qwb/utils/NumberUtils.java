/*
 * Lenient number parsing and fixed-decimal formatting for amounts and counts shown in the UI. The
 * parse*Safe methods log bad input and return 0. Most formatters go through formatNumber, whose
 * place argument selects zero, one or two decimals.
 */
package com.lormenia.qwb.utils;

import android.text.TextUtils;

import java.text.DecimalFormat;

public class NumberUtils {

	/** 两位小数 **/
	public static String formatTwoDecimals(final Number number) {
		return formatNumber(number, 2);
	}

	/**
	 * Catching Exception also covers the NullPointerException that a null string throws, so null
	 * gives 0.0.
	 */
	public static double parseDoubleSafe(String numStr) {
		double d = 0.0;
		try {
			d = Double.parseDouble(numStr);
		} catch (Exception ex) {
			Logger.logError(ex.toString());
		}
		return d;
	}

	public static String formatDouble(String numStr, int fraction) {
		return formatNumber(parseDoubleSafe(numStr), fraction);
	}

	public static float parseFloatSafe(String numStr) {
		float f = 0.0f;
		try {
			f = Float.parseFloat(numStr);
		} catch (Exception ex) {
			Logger.logError(ex.toString());
		}
		return f;
	}

	/**
	 * For example "12a" and "3.5" both give 0.
	 */
	public static int parseIntSafe(String numStr) {
		int i = 0;
		try {
			i = Integer.parseInt(numStr);
		} catch (Exception ex) {
			Logger.logError(ex.toString());
		}
		return i;
	}

	public static int toInt(String numStr) {
		return parseIntSafe(numStr);
	}

	public static int parseInt(String numStr) {
		return parseIntSafe(numStr);
	}

	/** The count, or max + "+" when it is above max (e.g. "9999+"). */
	public static String formatCount(String count, int max) {
		// An unparsable count becomes 0: formatCount("abc", 99) is "0", and formatCount("120", 99)
		// is "99+".
		int n = parseIntSafe(count);
		return n > max ? max + "+" : String.valueOf(n);
	}

	/** The first number in a text such as a coupon's rule; 0 when there is none. */
	public static double parseAmount(String text) {
		// Takes the first run of digits, with an optional fraction, and ignores signs: "-5 off 20"
		// gives 5.0.
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\d+(\\.\\d+)?").matcher(text == null ? "" : text);
		return m.find() ? Double.parseDouble(m.group()) : 0;
	}

	/** 手机号码中间隐藏 **/
	public static String maskPhone(String phone) {
		// Needs at least 7 characters: "12345678901" gives "123****8901", and shorter input throws
		// StringIndexOutOfBoundsException.
		return phone.substring(0, 3) + "****" + phone.substring(7);
	}

	public static String formatNumber(final Number number, final int place) {
		DecimalFormat df;

		// place is taken modulo 3, so 3 formats like 0 and 5 like 2, and a negative place falls to
		// the default. Rounding is DecimalFormat's HALF_EVEN, so 2.5 at place 0 gives "2".
		switch (place % 3) {
		case 0:
			df = new DecimalFormat("##0");
			break;
		case 1:
			df = new DecimalFormat("##0.0");
			break;
		case 2:
			df = new DecimalFormat("##0.00");
			break;
		default:
			df = new DecimalFormat("##0");
			break;
		}
		return df.format(number);
	}

	public static String formatNumber(final String numStr, final int place) {
		String result = numStr;
		if (!TextUtils.isEmpty(numStr)) {
			// Null or empty text is returned unchanged; other text must parse as a float, or
			// NumberFormatException escapes.
			float f_number = Float.parseFloat(numStr);
			DecimalFormat df;
			switch (place % 3) {
			case 0:
				df = new DecimalFormat("##0");
				break;
			case 1:
				df = new DecimalFormat("##0.0");
				break;
			case 2:
				df = new DecimalFormat("##0.00");
				break;
			default:
				df = new DecimalFormat("##0");
				break;
			}

			result = df.format(f_number);
		}

		return result;
	}

	public static String formatMoney(final Number money) {
		// Whole values print with no decimals and others with two: 12.0 gives "12", and 12.5 gives
		// "12.50".
		if (isNumeric(money)) {
			return formatNumber(money, 0);
		} else {
			return formatNumber(money, 2);
		}
	}

	/**
	 * Tests the value's decimal string: digits, optionally followed by a point and zeros only, so
	 * "12.0" passes and "12.5" fails.
	 */
	public static boolean isNumeric(final Number number) {
		if (String.valueOf(number).matches("^[0-9]$*")
				|| String.valueOf(number).matches("^[0-9]*(\\.0*)?$")) {
			return true;
		} else {
			return false;
		}
	}

	public static String formatStringTwoDecimals(final String numStr) {
		final double d = parseDoubleSafe(numStr);
		return formatNumber(d, 2);
	}

	/**
	 * 为防止 “0.0”之类的字符串
	 */
	public static String formatAmount(final String numStr) {
		// "0.0" gives "0", and unparsable text also gives "0".
		final double d = parseDoubleSafe(numStr);
		return formatMoney(d);
	}
}
