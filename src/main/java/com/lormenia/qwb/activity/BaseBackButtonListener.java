/*
 * Click handler for a BaseActivity back button: it passes the activity's backButton and context to
 * KeyboardUtils.hideKeyboard, then finishes the activity.
 */
package com.lormenia.qwb.activity;

import android.view.View;

import com.lormenia.qwb.utils.KeyboardUtils;

class BaseBackButtonListener implements View.OnClickListener {

    final BaseActivity activity;

    BaseBackButtonListener(BaseActivity baseActivity) {
        activity = baseActivity;
    }

    @Override
    public void onClick(View view) {
        KeyboardUtils.hideKeyboard(activity.backButton, activity.context);
        activity.finish();
    }
}
