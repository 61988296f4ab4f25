/*
 * Thin wrappers over android.util.Log. Every level uses the tag qwb, except log(tag, msg), which
 * logs at debug level under the caller's tag.
 */
package com.lormenia.qwb.utils;

import android.util.Log;

/**
 * The app's log: every message goes to logcat under one tag.
 */
public class Logger {

	private static final String	TAG	= "qwb";

	public static void logError(String msg)
	{
		// String.valueOf turns a null message into the text "null" before it is logged.
		Log.e(TAG, String.valueOf(msg));
	}

	public static void logDebug(String msg)
	{
		Log.d(TAG, String.valueOf(msg));
	}

	public static void logInfo(String msg)
	{
		Log.i(TAG, String.valueOf(msg));
	}

	public static void log(String msg)
	{
		logDebug(msg);
	}

	public static void log(String tag, String msg)
	{
		Log.d(tag, String.valueOf(msg));
	}

	public static void verbose(String msg)
	{
		Log.v(TAG, String.valueOf(msg));
	}

	public static void warn(String msg)
	{
		Log.w(TAG, String.valueOf(msg));
	}
}
