/*
 * Shared by the fields of the net bar form. When a field loses focus, its Integer tag is handed to
 * the form's checkInput.
 */
package com.lormenia.qwb.sport.fragment;

import android.view.View;

/**
 * Fields of the net bar form: leaving a field checks its length (the tag is its row); an empty
 * field is left to the check on submit.
 */
class FocusChangeListener implements View.OnFocusChangeListener {

    private final SportAuthNetbarFragment fragment;

    FocusChangeListener(SportAuthNetbarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            // checkInput is static, so the fragment is passed in explicitly; a field without an
            // Integer tag makes the cast throw.
            SportAuthNetbarFragment.checkInput(fragment, (Integer) v.getTag(), false);
        }
    }
}
