/*
 * Closing the cycle sheet runs no code here; the row text changes in CycleItemClickListener when a
 * row is picked.
 */
package com.lormenia.qwb.fragment;

import android.widget.PopupWindow;

/**
 * The cycle sheet closed: a picked row has already been applied, and closing without a pick
 * leaves the row as it was.
 */
class CycleDismissListener implements PopupWindow.OnDismissListener {

	final AcceptOrderSettingFragment fragment;

	CycleDismissListener(AcceptOrderSettingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onDismiss() {
	}
}
