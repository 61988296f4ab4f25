/*
 * Dialog callback that holds the dialog it was built with and closes it on either button, with no
 * other effect.
 */
package com.lormenia.qwb.sport.fragment;

import com.lormenia.qwb.fragment.MyDialogLeftCancleRightConfirm;
import com.lormenia.qwb.interfaces.DialogCallback;

/**
 * The one button of the not-passed reason dialog closes it.
 */
class NotPassDialogCallback implements DialogCallback {

    private final TaskOrderStateListFragment fragment;
    private final MyDialogLeftCancleRightConfirm dialog;

    NotPassDialogCallback(TaskOrderStateListFragment fragment, MyDialogLeftCancleRightConfirm dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onPositive() {
        // Both callbacks dismiss only the dialog given to the constructor, so it must be the
        // dialog this callback is attached to.
        dialog.dismiss();
    }

    @Override
    public void onNegative() {
        dialog.dismiss();
    }
}
