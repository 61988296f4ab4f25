/*
 * Applies adapter, cyclic mode, background and listener to a kankan WheelView in one call, so each
 * birthday-picker wheel is set up the same way.
 */
package com.lormenia.qwb.utils;

import kankan.wheel.widget.d_2;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

/**
 * Sets up the number wheels of the birthday pickers.
 */
public class WheelUtils {

	/** A null adapter leaves the wheel empty until one is set. */
	public static void setupWheel(WheelView wheel, NumericWheelAdapter adapter, int backgroundRes, boolean cyclic,
			d_2 listener)
	{
		wheel.setViewAdapter(adapter);
		wheel.setCyclic(cyclic);
		wheel.setWheelBackground(backgroundRes);
		wheel.a(listener);
	}
}
