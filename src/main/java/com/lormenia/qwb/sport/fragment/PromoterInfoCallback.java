/*
 * Gives the promoter form to the shared AuthFormCallback handling; the only form-specific step is
 * enabling or disabling its views.
 */
package com.lormenia.qwb.sport.fragment;

import android.support.v4.app.Fragment;

/**
 * Reply of Infoauth/setPerson: on code 0 the certification choice reloads.
 */
class PromoterInfoCallback extends AuthFormCallback<SportAuthPromoterFragment> {

    PromoterInfoCallback(SportAuthPromoterFragment fragment, String tag, boolean showError, Fragment owner) {
        super(fragment, tag, showError, owner);
    }

    /**
     * Delegates to setViewsEnabled, so the form's own method decides which views change.
     */
    @Override
    void setFormEnabled(boolean enabled) {
        fragment.setViewsEnabled(enabled);
    }
}
