/*
 * Receives a Report and shows its content as the fragment's cycle price, then closes the loading
 * dialog.
 */
package com.lormenia.qwb.fragment;

import com.lormenia.qwb.R;
import com.lormenia.qwb.model.Report;
import com.lormenia.qwb.utils.NumberUtils;
import com.lormenia.qwb.widget.ReportCallback;

class AcceptOrderPriceCallback implements ReportCallback {

    AcceptOrderPriceCallback(AcceptOrderPriceFragment acceptOrderPriceFragment) {
        fragment = acceptOrderPriceFragment;
    }

    final AcceptOrderPriceFragment fragment;

    @Override
    public void onReport(Report report) {
        if (report != null) {
            // The formatted value is kept on fragment.price and passed into the
            // accept_order_cycle_price_yuan string template.
            fragment.price = NumberUtils.formatNumber(report.content, 2);
            // 设置时钟价格
            fragment.priceView.setText(fragment.getString(
                    R.string.accept_order_cycle_price_yuan, fragment.price));

        }
        // This sits outside the null check, so a null report still closes the dialog while the
        // price label keeps its old text.
        fragment.loadingDialog.dismiss();
    }

}
