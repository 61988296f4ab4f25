package com.lormenia.qwb.utils;

import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

/**
 * Sets up the number wheels of the birthday pickers.
 */
public class WheelUtils {

	/** A null adapter leaves the wheel empty until one is set. */
	public static void setupWheel(WheelView wheel, NumericWheelAdapter adapter, int backgroundRes, boolean cyclic,
			OnWheelScrollListener listener)
	{
		wheel.setViewAdapter(adapter);
		wheel.setCyclic(cyclic);
		wheel.setWheelBackground(backgroundRes);
		wheel.a(listener);
	}
}
