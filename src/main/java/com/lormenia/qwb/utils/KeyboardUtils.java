/*
 * Opens and hides the soft keyboard through the InputMethodManager system service. Hiding needs a
 * window token, taken from a given view or from the activity's focused view.
 */
package com.lormenia.qwb.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Shows and hides the soft keyboard for a view.
 */
public class KeyboardUtils {

	private static InputMethodManager manager(Context context)
	{
		return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	public static void hideKeyboard(View view, Context context)
	{
		// A null view is ignored. Flag 0 places no restriction on the hide.
		if (view != null)
			manager(context).hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/** Hides the keyboard of the view that has the focus in the activity (context). */
	public static void hideKeyboard(InputMethodManager manager, Context context)
	{
		// Only an Activity context has a focused view; any other context, or no focus, does
		// nothing.
		View focus = context instanceof Activity ? ((Activity) context).getCurrentFocus() : null;
		if (focus != null)
			manager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
	}

	/** Focuses the view and opens the keyboard for it. */
	public static void showKeyboard(View view, Context context)
	{
		// Focus is requested first because the keyboard is shown for the focused view.
		// SHOW_IMPLICIT marks the request as not one the user asked for directly.
		view.requestFocus();
		manager(context).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
	}
}
