/*
 * Starts and stops PollingService with an Intent the caller builds.
 */
package com.lormenia.qwb.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.lormenia.qwb.service.PollingService;

public class PollingServiceUtils {

	public static void stopPollingService(Context context, Intent send_notice) {

		context.stopService(send_notice);
	}

	public static void startPollingService(Context context, Handler handler, Intent send_notice) {
		// The handler is set statically before startService, so it is already in place when the
		// service starts.
		PollingService.setHandler(handler);
		context.startService(send_notice);
	}
}
