/*
 * Holds the last toast in one static field. Each show cancels and drops that toast before making
 * and showing the next. cancel can also be called alone, and does nothing when no toast is held.
 */
package com.lormenia.qwb.widget;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows one toast at a time: a new message replaces the one on screen. Durations are in
 * milliseconds; 3000 and more shows a long toast.
 */
public class ToastUtils {

	private static Toast	toast;

	public static void show(Context context, CharSequence text, int duration)
	{
		cancel();
		// The application context keeps the static toast from holding an activity; 2999 ms still
		// gives a short toast.
		toast = Toast.makeText(context.getApplicationContext(), text,
				duration >= 3000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
		toast.show();
	}

	public static void show(Context context, int resId, int duration)
	{
		show(context, context.getString(resId), duration);
	}

	public static void cancel()
	{
		if (toast != null) {
			toast.cancel();
			toast = null;
		}
	}
}
