/*
 * Dismisses the sheet held in DialogHelper.actionSheet when it is cancelled.
 */
package com.lormenia.qwb.utils;

import com.lormenia.qwb.widget.ActionSheetListener;

final class DismissListener implements ActionSheetListener {

	@Override
	public void onCancel() {
		DialogHelper.actionSheet.dismiss();
	}

}
