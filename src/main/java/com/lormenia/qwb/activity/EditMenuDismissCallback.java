/*
 * Sets the window alpha of AvatarEditorActivity back to 1 when the popup is dismissed, so the
 * screen no longer stays dimmed after the menu closes.
 */
package com.lormenia.qwb.activity;

import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * Gives the avatar editor its full brightness back when the edit menu closes.
 */
class EditMenuDismissCallback implements PopupWindow.OnDismissListener {

	final AvatarEditorActivity activity;

	EditMenuDismissCallback(AvatarEditorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss() {
		WindowManager.LayoutParams params = activity.getWindow().getAttributes();
		params.alpha = 1f;
		// The params are written back with setAttributes, because the window applies attribute
		// changes only through that call.
		activity.getWindow().setAttributes(params);
	}
}
