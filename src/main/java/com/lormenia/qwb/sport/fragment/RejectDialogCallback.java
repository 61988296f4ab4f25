/*
 * Both onPositive and onNegative do nothing but dismiss the dialog passed in, so the dialog closes
 * whichever way it reports.
 */
package com.lormenia.qwb.sport.fragment;

import com.lormenia.qwb.fragment.MyDialogLeftCancleRightConfirm;
import com.lormenia.qwb.interfaces.DialogCallback;

/**
 * The one button of the order detail's not-passed reason dialog closes it.
 */
class RejectDialogCallback implements DialogCallback {

    private final AcceptedOrderDetailFragment fragment;
    private final MyDialogLeftCancleRightConfirm dialog;

    RejectDialogCallback(AcceptedOrderDetailFragment fragment, MyDialogLeftCancleRightConfirm dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    /**
     * The dialog closed here is the instance given at construction.
     */
    @Override
    public void onPositive() {
        dialog.dismiss();
    }

    @Override
    public void onNegative() {
        dialog.dismiss();
    }
}
