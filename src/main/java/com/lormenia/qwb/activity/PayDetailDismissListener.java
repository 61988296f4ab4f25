/*
 * Dismiss callback of PayDetailActivity's copy popup, undoing the highlight that
 * PayDetailLongClickListener applies when the popup opens.
 */
package com.lormenia.qwb.activity;

import android.widget.PopupWindow;

import com.lormenia.qwb.R;

/**
 * Restores the background of PayDetailActivity's content that the long press changed.
 */
class PayDetailDismissListener implements PopupWindow.OnDismissListener {

	private final PayDetailActivity activity;

	PayDetailDismissListener(PayDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss() {
		// Sets the colour resource cf2f2f2 whatever the background was before the press.
		activity.contentLayout.setBackgroundColor(activity.getResources().getColor(R.color.cf2f2f2));
	}
}
