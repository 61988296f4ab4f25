/*
 * Converts between density-independent pixels and screen pixels using the display density of the
 * given context's resources.
 */
package com.lormenia.qwb.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size and dp/px conversion.
 */
public class ScreenUtils {

	public static DisplayMetrics getDisplayMetrics(Context context)
	{
		return context.getResources().getDisplayMetrics();
	}

	public static int dip2px(Context context, float dp)
	{
		// Adding 0.5 before the cast rounds to the nearest pixel: 3dp at density 1.5 is 4.5, plus
		// 0.5 gives 5 rather than the 4 a plain cast gives.
		return (int) (dp * getDisplayMetrics(context).density + 0.5f);
	}

	public static int px2dip(Context context, float px)
	{
		return (int) (px / getDisplayMetrics(context).density + 0.5f);
	}
}
