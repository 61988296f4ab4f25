/*
 * Plugs the company form into the shared auth-form reply handling, so the base class can switch
 * that form's views on or off through setViewsEnabled.
 */
package com.lormenia.qwb.sport.fragment;

import android.support.v4.app.Fragment;

/**
 * Reply of Infoauth/setCompany: on code 0 the certification choice reloads.
 */
class CompanyInfoCallback extends AuthFormCallback<SportAuthPromotionQuotientFragment> {

    CompanyInfoCallback(SportAuthPromotionQuotientFragment fragment, String tag, boolean showError, Fragment owner) {
        super(fragment, tag, showError, owner);
    }

    @Override
    void setFormEnabled(boolean enabled) {
        fragment.setViewsEnabled(enabled);
    }
}
