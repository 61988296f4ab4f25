/*
 * Click listener for the popup's copy item; it builds the text from the activity's titleText,
 * itemNames and valueViews and puts it on the system clipboard.
 */
package com.lormenia.qwb.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

/**
 * The copy item of PayDetailActivity's popup: copies the title and one "name<TAB>value" line per
 * row.
 */
class PayDetailPopupListener implements View.OnClickListener {

	private final PayDetailActivity activity;

	PayDetailPopupListener(PayDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		StringBuilder text = new StringBuilder(activity.titleText.getText()).append("\n");
		// The loop is bounded by valueViews only, so itemNames needs at least as many entries as
		// there are value views.
		for (int i = 0; i < activity.valueViews.size(); i++) {
			// A row named Amount that shows 10.00 adds "Amount", a tab, "10.00" and a newline.
			text.append(activity.itemNames[i]).append("\t").append(activity.valueViews.get(i).getText()).append("\n");
		}
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setPrimaryClip(ClipData.newPlainText(null, text.toString()));
	}
}
