/*
 * Plays a horizontal translate animation on a view, with its distance converted from dp for the
 * screen density.
 */
package com.lormenia.qwb.utils;

import android.content.Context;
import android.view.View;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

/**
 * Shakes a view sideways, e.g. an input that needs a value.
 */
public class ShakeUtils {

	private final Context	context;

	public ShakeUtils(Context context)
	{
		this.context = context;
	}

	/** Five swings of 10dp within half a second. */
	public void shake(View view)
	{
		TranslateAnimation animation = new TranslateAnimation(0, ScreenUtils.dip2px(context, 10f), 0, 0);
		// CycleInterpolator(5) swings the offset back and forth five times over the duration and
		// ends where it started.
		animation.setInterpolator(new CycleInterpolator(5));
		animation.setDuration(500);
		view.startAnimation(animation);
	}

}
