/*
 * Copy action for AlipayResultActivity's popup; it reads titleText, successTexts and valueViews
 * from the activity and puts the result on the system clipboard as plain text.
 */
package com.lormenia.qwb.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

/**
 * The copy item of AlipayResultActivity's popup: copies the title and one "key<TAB>value" line
 * per detail row.
 */
class PopupClickListener implements View.OnClickListener {

	private final AlipayResultActivity activity;

	PopupClickListener(AlipayResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		StringBuilder text = new StringBuilder(activity.titleText.getText()).append("\n");
		// Stops at the shorter of successTexts and valueViews; with 5 labels and 3 views, only 3
		// rows are copied.
		for (int i = 0; i < activity.successTexts.length && i < activity.valueViews.size(); i++) {
			text.append(activity.successTexts[i]).append("\t").append(activity.valueViews.get(i).getText()).append("\n");
		}
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setPrimaryClip(ClipData.newPlainText(null, text.toString()));
	}
}
