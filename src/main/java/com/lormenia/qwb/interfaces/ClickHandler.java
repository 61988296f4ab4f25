/*
 * onClick asks ClickUtils.isFastClick about each tap and calls onNoDoubleClick only when it
 * returns false. Subclasses override onNoDoubleClick, not onClick, or the filter is lost.
 */
package com.lormenia.qwb.interfaces;

import android.view.View;

import com.lormenia.qwb.utils.ClickUtils;

/**
 * A click listener that ignores a second tap which follows too quickly; subclasses handle the
 * accepted taps in onNoDoubleClick.
 */
public abstract class ClickHandler implements View.OnClickListener {

	@Override
	public void onClick(View v)
	{
		if (!ClickUtils.isFastClick())
			onNoDoubleClick(v);
	}

	protected void onNoDoubleClick(View v)
	{
	}

}
