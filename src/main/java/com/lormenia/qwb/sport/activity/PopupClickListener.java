/*
 * Calls TaskFiltrateActivity.dismissPopup with the activity's city popup and its layout, the same
 * call the confirm button makes.
 */
package com.lormenia.qwb.sport.activity;

import android.view.View;

/**
 * A tap on the picker's dimmed background closes the picker with its slide-out.
 */
class PopupClickListener implements View.OnClickListener {

    private final TaskFiltrateActivity activity;

    PopupClickListener(TaskFiltrateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dismissPopup(activity.cityPopup, activity.popupLayout);
    }
}
