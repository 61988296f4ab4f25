/*
 * A Runnable that holds one popup; when run, it calls dismissPopup with that popup and a null
 * layout, instead of the layout that is passed when the slide-out begins.
 */
package com.lormenia.qwb.sport.activity;

import android.widget.PopupWindow;

/**
 * Closes the picker once its slide-out has run (see TaskFiltrateActivity.dismissPopup).
 */
class PopupDismissTask implements Runnable {

    private final TaskFiltrateActivity activity;
    private final PopupWindow popup;

    PopupDismissTask(TaskFiltrateActivity activity, PopupWindow popup) {
        this.activity = activity;
        this.popup = popup;
    }

    @Override
    public void run() {
        activity.dismissPopup(popup, null);
    }
}
