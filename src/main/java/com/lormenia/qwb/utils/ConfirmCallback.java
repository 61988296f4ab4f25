/*
 * Dismiss listener that, like CancelCallback, closes the shared DialogHelper.actionSheet.
 */
package com.lormenia.qwb.utils;

import com.lormenia.qwb.widget.ActionSheetListener;

final class ConfirmCallback implements ActionSheetListener {
    @Override
    public void onDismiss() {
        DialogHelper.actionSheet.dismiss();
    }
}
