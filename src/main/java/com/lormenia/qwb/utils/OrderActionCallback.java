/*
 * Reacts to a choice in the shared DialogHelper action sheet for a MarsOrder. The sheet is
 * dismissed first; then position 0 queries the order through DialogHelper.queryWechatOrder with
 * the dialog and path, and position 1 through queryAlipayOrder with the context. Any other
 * position only dismisses, and the clicked item is ignored.
 */
package com.lormenia.qwb.utils;

import android.content.Context;

import com.lormenia.qwb.model.MarsOrder;
import com.lormenia.qwb.widget.ItemCallback;
import com.lormenia.qwb.widget.LoadingDialog;

final class OrderActionCallback implements ItemCallback {
    final MarsOrder order;
    final LoadingDialog dialog;
    final String path;
    final Context context;

    OrderActionCallback(MarsOrder marsOrder, LoadingDialog loadingDialog, String path, Context context) {
        this.order = marsOrder;
        this.dialog = loadingDialog;
        this.path = path;
        this.context = context;
    }

    @Override
    public void onItemClick(Object item, int position) {
        DialogHelper.actionSheet.dismiss();
        if (position == 0) {
            DialogHelper.queryWechatOrder(this.order, this.dialog, this.path);
        } else if (position == 1) {
            DialogHelper.queryAlipayOrder(this.context, this.order, this.dialog);
        }
    }
}
