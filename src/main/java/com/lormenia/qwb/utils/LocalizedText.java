/*
 * Builds row texts from string resources, optionally with the value coloured through HTML.
 */
package com.lormenia.qwb.utils;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;

/**
 * Texts of "label + value" rows. A label string with a placeholder takes the value in its place;
 * one without gets the value appended.
 */
public class LocalizedText {

	public static CharSequence getLabel(Context context, int resId)
	{
		return context.getText(resId);
	}

	public static String format(Context context, int resId, Object value)
	{
		String label = context.getString(resId);
		// Any % marks the label as a format: "Price: %s" with 5 gives "Price: 5". A plain "Price:
		// " gives the same result by appending.
		return label.contains("%") ? String.format(label, value) : label + value;
	}

	/** As format, with the value drawn in color ("#rrggbb"). */
	public static CharSequence formatColored(Context context, int resId, Object value, String color)
	{
		// The value is HTML-escaped before it is wrapped in the font tag, so < or & in it shows as
		// text. The label itself is not escaped.
		return Html.fromHtml(format(context, resId, "<font color=\"" + color + "\">"
				+ TextUtils.htmlEncode(String.valueOf(value)) + "</font>"));
	}

}
