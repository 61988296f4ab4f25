/*
 * Two independent static time gates shared across the whole app, one for taps (800 ms) and one for
 * refreshes (1500 ms), plus small helpers for fragments, the start-page image and dialing.
 */
package com.lormenia.qwb.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.io.File;

/**
 * Guards against double taps and repeated pull-to-refresh, plus small screen helpers.
 */
public class ClickUtils {

	private static final long	CLICK_INTERVAL		= 800;

	private static final long	REFRESH_INTERVAL	= 1500;

	private static long			lastClickTime;

	private static long			lastRefreshTime;

	/** true when the previous tap was less than CLICK_INTERVAL ago; the tap is then ignored. */
	public static boolean isFastClick()
	{
		long now = SystemClock.elapsedRealtime();
		// elapsedRealtime is not affected by changes to the wall clock. Only an accepted tap
		// restarts the window, so taps at t, t+500 and t+1000 ms are accepted, ignored and
		// accepted: the third is 1000 ms after the last accepted one.
		boolean fast = lastClickTime != 0 && now - lastClickTime < CLICK_INTERVAL;
		if (!fast)
			lastClickTime = now;
		return fast;
	}

	public static boolean isRepeatedRefresh()
	{
		long now = SystemClock.elapsedRealtime();
		// This gate works the same way but with its own timestamp, so taps and refreshes never
		// block each other.
		boolean repeated = lastRefreshTime != 0 && now - lastRefreshTime < REFRESH_INTERVAL;
		if (!repeated)
			lastRefreshTime = now;
		return repeated;
	}

	public static Fragment findFragmentById(FragmentManager fragmentManager, int id)
	{
		return fragmentManager.findFragmentById(id);
	}

	/** The downloaded start-page image whose file name is saved under "app_start_page". */
	public static File getStartPageFile(PrefsHelper prefs, Context context)
	{
		String name = prefs.getString("app_start_page", "");
		// With no stored name the result is null rather than the cache folder; a returned file is
		// not checked for existence.
		if (name == null || name.length() == 0)
			return null;
		return new File(ImageUtils2.getImageCachePath(context), name);
	}

	/** Opens the dialer with the number filled in. */
	public static void dial(Context context, String phone)
	{
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
		// NEW_TASK lets a context that is not an Activity start the dialer.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
