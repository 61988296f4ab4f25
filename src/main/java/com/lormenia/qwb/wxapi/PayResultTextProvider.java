/*
 * Builds the text that the copy popup copies. It starts with the title line, then adds one "label
 * TAB value" line per detail row, pairing successTexts[i] with detailViews[i].
 */
package com.lormenia.qwb.wxapi;

import android.widget.TextView;

import com.lormenia.qwb.callback.PayTextSource;

class PayResultTextProvider implements PayTextSource {
	
	final WXPayEntryActivity activity;
	
	PayResultTextProvider(WXPayEntryActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public String getText() {
		StringBuffer tipBuffer = new StringBuffer();
		tipBuffer.append(activity.titleText.getText().toString() + "\n");
		// detailViews needs at least successTexts.length entries, or get(i) throws; initViews adds
		// one per detail row.
		for (int i = 0; i < activity.successTexts.length; i++) {
			String key = activity.successTexts[i];
			String value = activity.detailViews.get(i).getText().toString();
			tipBuffer.append(key + "\t" + value + "\n");
		}
		return tipBuffer.toString();
	}
}
