/*
 * onDismiss is empty. The listener keeps a reference to the settings fragment but reads nothing
 * from it when the sheet closes.
 */
package com.lormenia.qwb.fragment;

import android.widget.PopupWindow;

/**
 * The region sheet closed: a picked row has already been applied, and closing without a pick
 * leaves the row as it was.
 */
class RegionDismissListener implements PopupWindow.OnDismissListener {

	final AcceptOrderSettingFragment fragment;

	RegionDismissListener(AcceptOrderSettingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onDismiss() {
	}
}
