/*
 * One instance can serve every field of the company form. Each field's Integer tag picks what
 * validateField checks, and the check runs only when focus leaves.
 */
package com.lormenia.qwb.sport.fragment;

import android.view.View;

/**
 * Fields of the company form: leaving a field checks its length (the tag is its index); an empty
 * field is left to the check on submit.
 */
class CompanyInputFocusListener implements View.OnFocusChangeListener {

    private final SportAuthPromotionQuotientFragment fragment;

    CompanyInputFocusListener(SportAuthPromotionQuotientFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            // The tag must be an Integer, or this cast throws.
            fragment.validateField((Integer) v.getTag(), false);
        }
    }
}
