/*
 * Restores the success layout's normal background once the copy popup closes, undoing the tint
 * that LongClickPopupListener applied.
 */
package com.lormenia.qwb.wxapi;

import android.widget.PopupWindow;

import com.lormenia.qwb.R;

class PopupDismissListener implements PopupWindow.OnDismissListener {

	final WXPayEntryActivity activity;
	
	PopupDismissListener(WXPayEntryActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onDismiss() {
		activity.successLayout.setBackgroundColor(activity.getResources()
				.getColor(R.color.cf2f2f2));

	}
}
