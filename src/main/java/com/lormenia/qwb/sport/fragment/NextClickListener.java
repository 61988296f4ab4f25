/*
 * Guards the next step of the range choice. Taps arrive through ClickHandler's onNoDoubleClick and
 * open the sign-up form only once taskRange is set; earlier taps are dropped without notice.
 */
package com.lormenia.qwb.sport.fragment;

import android.view.View;

import com.lormenia.qwb.interfaces.ClickHandler;

/**
 * "Next" of the range choice: opens the sign-up form once the sessions have arrived.
 */
class NextClickListener extends ClickHandler {

    private final SelectTaskRangeFragment fragment;

    NextClickListener(SelectTaskRangeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onNoDoubleClick(View v) {
        if (fragment.taskRange != null) {
            fragment.openSubmitFragment();
        }
    }
}
