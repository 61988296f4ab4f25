/*
 * Each call builds a fresh PrefsHelper on the application context, so these helpers work without a
 * fragment and use the same store names (the default one and "cache") as the fragments' prefs and
 * cache fields. The two getString overloads read different stores: getString(key) reads the cache,
 * while getString(key, default) reads the default preferences.
 */
package com.lormenia.qwb.fragment;

import com.lormenia.qwb.QwbApp;
import com.lormenia.qwb.utils.PrefsHelper;

import java.util.List;

/**
 * Static access to the stores the screens write through PrefsHelper: get/getString/remove read
 * the "cache" store that the screens' cache field fills with page replies; the two-argument forms
 * read the app's default preferences (tokens, flags).
 */
public class CacheHelper {

	private static PrefsHelper cache()
	{
		return new PrefsHelper(QwbApp.getContext(), "cache");
	}

	private static PrefsHelper prefs()
	{
		return new PrefsHelper(QwbApp.getContext());
	}

	/** The cached text, or "" when there is none. */
	public static String get(String key)
	{
		return cache().getString(key, "");
	}

	public static String getString(String key)
	{
		return get(key);
	}

	public static void remove(String key)
	{
		cache().remove(key);
	}

	public static String getString(String key, String defValue)
	{
		return prefs().getString(key, defValue);
	}

	public static boolean getBoolean(String key, boolean defValue)
	{
		return prefs().getBoolean(key, defValue);
	}

	public static void putBoolean(String key, boolean value)
	{
		prefs().setBoolean(key, value);
	}

	public static List<String> getList(String key)
	{
		return prefs().getStringList(key);
	}
}
