/*
 * Builds spannable text whose first character is replaced by a drawable icon.
 */
package com.lormenia.qwb.utils;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

/**
 * Text led by a drawable icon, for labels and buttons.
 */
public class ImageSpanUtils {

	/** The icon, a space, then text. */
	public static CharSequence buildIconText(Context context, int drawableRes, String text)
	{
		SpannableString span = new SpannableString("  " + text);
		// The text starts with two spaces. The span covers only the first, which the icon
		// replaces, leaving the second as the gap before text.
		span.setSpan(new ImageSpan(context, drawableRes), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return span;
	}

}
