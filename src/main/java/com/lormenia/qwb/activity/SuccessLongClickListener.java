/*
 * Long-click half of the copy feature on the payment result, while SuccessTouchListener supplies
 * the press point.
 */
package com.lormenia.qwb.activity;

import android.view.Gravity;
import android.view.View;

import com.lormenia.qwb.R;

/**
 * A long press on the details marks them and shows the copy popup where they were pressed.
 */
class SuccessLongClickListener implements View.OnLongClickListener {

	private final AlipayResultActivity activity;

	SuccessLongClickListener(AlipayResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onLongClick(View v) {
		// The divider colour highlights the details block while the popup is up.
		activity.successLayout.setBackgroundColor(activity.getResources().getColor(R.color.divider));
		activity.pickerPopup.showAtLocation(activity.successLayout, Gravity.NO_GRAVITY,
				(int) activity.touchDownX, (int) activity.touchDownY);
		// Returning false leaves the long press unconsumed.
		return false;
	}
}
