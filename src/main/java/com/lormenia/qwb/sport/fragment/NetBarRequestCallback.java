/*
 * Plugs the net bar form into the shared auth-form reply handling; only its submit control is
 * toggled, through setSubmitEnabled, not the whole form.
 */
package com.lormenia.qwb.sport.fragment;

import android.support.v4.app.Fragment;

/**
 * Reply of Infoauth/setBar: on code 0 the certification choice reloads.
 */
class NetBarRequestCallback extends AuthFormCallback<SportAuthNetbarFragment> {

    NetBarRequestCallback(SportAuthNetbarFragment fragment, String tag, boolean showError, Fragment owner) {
        super(fragment, tag, showError, owner);
    }

    @Override
    void setFormEnabled(boolean enabled) {
        fragment.setSubmitEnabled(enabled);
    }
}
