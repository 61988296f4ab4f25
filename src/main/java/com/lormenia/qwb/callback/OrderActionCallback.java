/*
 * The position is passed boxed as an Integer, alongside the row view and the action.
 */
package com.lormenia.qwb.callback;

import android.view.View;

/**
 * Told when a companion-order row asks for an action: the row view, its position and the action.
 */
public interface OrderActionCallback {
	void onAction(View view, Integer position, OrderAction action);
}
