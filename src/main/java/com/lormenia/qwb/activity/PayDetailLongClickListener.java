/*
 * Works with PayDetailTouchListener, which records downY, and with PayDetailDismissListener, which
 * resets the background this press sets.
 */
package com.lormenia.qwb.activity;

import android.view.Gravity;
import android.view.View;

import com.lormenia.qwb.R;

/**
 * A long press on PayDetailActivity's content marks it and shows the copy popup, centred, at the
 * pressed height.
 */
class PayDetailLongClickListener implements View.OnLongClickListener {

	private final PayDetailActivity activity;

	PayDetailLongClickListener(PayDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onLongClick(View v) {
		activity.contentLayout.setBackgroundColor(activity.getResources().getColor(R.color.divider));
		// The cast truncates downY, so a press at 120.7 becomes a 120-pixel offset from the top.
		activity.popupWindow.showAtLocation(activity.contentLayout, Gravity.CENTER_HORIZONTAL | Gravity.TOP, 0,
				(int) activity.downY);
		// Returning false reports the long click as not consumed.
		return false;
	}
}
