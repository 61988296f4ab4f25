// Stand-in for TalkingData's TCAgent: no analytics service here, so events, pages and sessions are only logged.
package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class TCAgent {

	private static final String TAG = "TCAgent";

	public static void onEvent(Context context, String event) {
		Log.d(TAG, "event " + event);
	}

	public static void onEvent(Context context, String event, String label) {
		Log.d(TAG, "event " + event + " / " + label);
	}

	public static void onPageStart(Context context, String page) {
		Log.d(TAG, "page start " + page);
	}

	public static void onPageEnd(Context context, String page) {
		Log.d(TAG, "page end " + page);
	}

	public static void onResume(Activity activity) {
		Log.d(TAG, "resume " + activity.getClass().getSimpleName());
	}

	public static void onPause(Activity activity) {
		Log.d(TAG, "pause " + activity.getClass().getSimpleName());
	}
}
