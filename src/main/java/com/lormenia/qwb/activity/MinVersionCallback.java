/*
 * Checks the server's minimum version against MAJOR_VERSION and shows MainActivity's
 * appTooLowDialog when the app is older. A reply that doesn't parse and a failed request are only
 * logged, so neither one blocks the app.
 */
package com.lormenia.qwb.activity;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.google.gson.Gson;
import com.lormenia.qwb.model.Bean;
import com.lormenia.qwb.utils.Logger;

import org.apache.http.Header;

/**
 * Reply of ac=minVer: minVer is the oldest major version the server still serves. When this app's
 * major version (the majVer that MainActivity sends) is older, the "too low" dialog shows, and
 * closing it closes the app. Without a reply the app stays usable.
 */
class MinVersionCallback extends AsyncHttpResponseHandler {

	/** The majVer that MainActivity.checkMinVersion sends. */
	private static final String MAJOR_VERSION = "1.2";

	final MainActivity activity;

	MinVersionCallback(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] data) {
		String json = new String(data);
		Logger.logDebug(json);
		Bean bean;
		try {
			// Gson throws a RuntimeException subclass on malformed JSON; catching it here makes a
			// bad reply a logged no-op instead of a crash.
			bean = new Gson().fromJson(json, Bean.class);
		} catch (RuntimeException e) {
			Logger.logError(e.toString());
			return;
		}
		// All four conditions must hold: a parsed bean, code 100, an older app version, and an
		// activity that is not finishing, because a dialog should not be shown on a closing
		// screen.
		if (bean != null && bean.resultCode == 100 && isOlder(MAJOR_VERSION, bean.minVer)
				&& !activity.isFinishing()) {
			activity.appTooLowDialog.show();
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] errorData, Throwable e) {
		// Without a reply the check ends silently and the app stays usable.
		Logger.logError("minVer: " + e);
	}

	/** Compares dotted versions part by part as numbers: 1.2 is older than 1.10. */
	static boolean isOlder(String version, String minVersion) {
		// A missing or empty minVer counts as no limit, so the app is never treated as older.
		if (minVersion == null || minVersion.length() == 0) {
			return false;
		}
		String[] a = version.split("\\.");
		String[] b = minVersion.split("\\.");
		// The shorter version is padded with zeros. "1.2" against "1.2.0" compares equal and gives
		// false; "1.2" against "1.10" compares 2 with 10 at the second part and gives true.
		for (int k = 0; k < Math.max(a.length, b.length); k++) {
			int x = k < a.length ? parse(a[k]) : 0;
			int y = k < b.length ? parse(b[k]) : 0;
			if (x != y) {
				return x < y;
			}
		}
		// Equal versions are not older.
		return false;
	}

	/**
	 * Turns one dotted part into a number; a part that is not a whole number counts as 0, so "1.x"
	 * compares like "1.0".
	 */
	private static int parse(String part) {
		try {
			return Integer.parseInt(part.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
