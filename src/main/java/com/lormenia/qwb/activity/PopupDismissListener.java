package com.lormenia.qwb.activity;

import android.widget.PopupWindow;

import com.lormenia.qwb.R;

/**
 * Restores the background of AlipayResultActivity's details that the long press changed.
 */
class PopupDismissListener implements PopupWindow.OnDismissListener {

	private final AlipayResultActivity activity;

	PopupDismissListener(AlipayResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss() {
		activity.successLayout.setBackgroundColor(activity.getResources().getColor(R.color.cf2f2f2));
	}
}
