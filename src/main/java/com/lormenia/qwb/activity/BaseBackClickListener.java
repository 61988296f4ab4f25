/*
 * Takes the same steps as the back-button listener: KeyboardUtils.hideKeyboard with the activity's
 * backButton and context, then the activity finishes.
 */
package com.lormenia.qwb.activity;

import android.view.View;

import com.lormenia.qwb.utils.KeyboardUtils;

class BaseBackClickListener implements View.OnClickListener {

    final BaseActivity activity;

    BaseBackClickListener(BaseActivity baseActivity) {
        activity = baseActivity;
    }

    @Override
    public void onClick(View view) {
        KeyboardUtils.hideKeyboard(activity.backButton, activity.context);
        activity.finish();
    }
}
