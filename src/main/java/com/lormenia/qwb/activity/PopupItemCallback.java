package com.lormenia.qwb.activity;

import com.lormenia.qwb.callback.PayTextSource;

/**
 * The text that CouponDetailActivity's copy popup copies: the title line, then one
 * "label<TAB>value" line per labelled row.
 */
class PopupItemCallback implements PayTextSource {

	private final CouponDetailActivity activity;

	PopupItemCallback(CouponDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public String getText() {
		StringBuilder text = new StringBuilder(activity.titleView.getText()).append("\n");
		for (int i = 0; i < activity.itemLabels.length && i < activity.valueViews.size(); i++) {
			text.append(activity.itemLabels[i]).append("\t").append(activity.valueViews.get(i).getText()).append("\n");
		}
		return text.toString();
	}
}
