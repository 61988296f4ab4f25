/*
 * Formats the chosen report's content to two decimals, stores it in the fragment's price field and
 * shows it in the price text with the yuan string resource.
 */
package com.lormenia.qwb.fragment;

import com.lormenia.qwb.R;
import com.lormenia.qwb.model.Report;
import com.lormenia.qwb.utils.NumberUtils;
import com.lormenia.qwb.widget.ReportCallback;

class AcceptOrderPriceListener implements ReportCallback {
	
	final AcceptOrderPriceFragment fragment;
	
	AcceptOrderPriceListener(AcceptOrderPriceFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReportSelected(Report report) {
		if(report != null) {
			fragment.price = NumberUtils.formatNumber(report.content, 2);
			fragment.priceText.setText(fragment.getString(R.string.accept_order_cycle_price_yuan,
					fragment.price));
		}
		// Runs for a null report too, so the progress view is dismissed on every callback.
		fragment.progressView.dismiss();
	}
}
