/*
 * Shared by the fields of the promoter form. Each time a field loses focus, validateField is
 * called with that field's Integer tag; gaining focus does nothing.
 */
package com.lormenia.qwb.sport.fragment;

import android.view.View;

/**
 * Fields of the promoter form: leaving a field checks its length (the tag is its index); an empty
 * field is left to the check on submit.
 */
class InputFocusListener implements View.OnFocusChangeListener {

    private final SportAuthPromoterFragment fragment;

    InputFocusListener(SportAuthPromoterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            // A field without an Integer tag makes this cast throw.
            fragment.validateField((Integer) v.getTag(), false);
        }
    }
}
