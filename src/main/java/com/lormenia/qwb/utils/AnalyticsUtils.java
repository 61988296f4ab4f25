/*
 * Passes the event id straight to TalkingData's TCAgent.onEvent, with no checks.
 */
package com.lormenia.qwb.utils;

import android.content.Context;

import com.tendcloud.tenddata.TCAgent;

/**
 * Counts a user action (ids in AnalyticsEvent) with TalkingData.
 */
public class AnalyticsUtils {

	public static void onEvent(Context context, String event)
	{
		TCAgent.onEvent(context, event);
	}

}
