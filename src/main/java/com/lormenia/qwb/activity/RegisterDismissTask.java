/*
 * Adds no behaviour; it only narrows the constructor to RegisterActivity and reuses
 * PopupDismissTask's checks.
 */
package com.lormenia.qwb.activity;

import android.widget.PopupWindow;

/**
 * Closes the popup once its slide-out animation has played.
 */
class RegisterDismissTask extends PopupDismissTask {

	RegisterDismissTask(RegisterActivity activity, PopupWindow popupWindow) {
		super(activity, popupWindow);
	}
}
