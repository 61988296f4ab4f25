/*
 * The fragment is held rather than its sheet, so actionSheet is read when cancel is tapped, not
 * when the listener is built.
 */
package com.lormenia.qwb.fragment;

import com.lormenia.qwb.widget.ActionSheetListener;

/**
 * Cancel row of the head-image slot menu: closes the menu with no action.
 */
class AvatarMenuCancelListener implements ActionSheetListener {

	final EditHeadFragment fragment;

	AvatarMenuCancelListener(EditHeadFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCancel() {
		fragment.actionSheet.dismiss();
	}
}
