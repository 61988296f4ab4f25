/*
 * Applies the same filter as ClickHandler, but the hook is public and named onViewClick;
 * overriding onClick instead bypasses ClickUtils.isFastClick.
 */
package com.lormenia.qwb.interfaces;

import android.view.View;

import com.lormenia.qwb.utils.ClickUtils;

/**
 * A click listener that passes accepted taps (not a too-quick second tap) to onViewClick.
 */
public abstract class ViewClickListener implements View.OnClickListener {

	@Override
	public void onClick(View v)
	{
		if (!ClickUtils.isFastClick())
			onViewClick(v);
	}

	public void onViewClick(View v)
	{
	}

}
