/*
 * On a long press of the success layout, this tints the layout with the divider color. It then
 * opens the copy popup at the last touch-down point recorded by TouchPositionListener.
 */
package com.lormenia.qwb.wxapi;

import android.view.Gravity;
import android.view.View;

import com.lormenia.qwb.R;

class LongClickPopupListener implements View.OnLongClickListener {

	final WXPayEntryActivity activity;
	
	LongClickPopupListener(WXPayEntryActivity activity) {
		this.activity = activity;
	}
	@Override
	public boolean onLongClick(View v) {
		// 改变父控件的背景颜色
		activity.successLayout.setBackgroundColor(activity.getResources()
				.getColor(R.color.divider));
		activity.popupWindow.showAtLocation(activity.successLayout,
				Gravity.NO_GRAVITY, (int) activity.touchX, (int) activity.touchY);
		// Returning false leaves the long press unconsumed.
		return false;
	}
}
