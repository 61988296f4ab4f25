/*
 * Both result methods hide the spinner and then show the message through the parent's
 * show(String). Nothing here makes the spinner visible again, so it stays hidden on later shows of
 * the same dialog.
 */
package com.lormenia.qwb.widget;

import android.content.Context;
import android.view.View;

/**
 * Loading dialog that also reports how an action ended: the result message is shown alone,
 * without the spinner, until dismissed.
 */
public class LoadingWidget extends LoadingDialog {

    public LoadingWidget(Context context) {
        super(context);
    }

    public void showSuccess(String message) {
        showResult(message);
    }

    public void showFailure(String message) {
        showResult(message);
    }

    private void showResult(String message) {
        setProgressVisibility(View.GONE);
        show(message);
    }
}
