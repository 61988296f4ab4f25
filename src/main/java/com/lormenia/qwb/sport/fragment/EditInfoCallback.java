/*
 * Ties the promoter form to the shared auth-form reply handling. The form's views are toggled
 * through setViewsEnabled, and reload is overridden so a successful reply reloads the activity's
 * promoter manager.
 */
package com.lormenia.qwb.sport.fragment;

import android.support.v4.app.Fragment;

import com.lormenia.qwb.sport.activity.SportActivity;

/**
 * Reply of promoter/edit (add or change a promoter): on code 0 the promoter list reloads.
 */
class EditInfoCallback extends AuthFormCallback<SportAuthPromoterFragment> {

    EditInfoCallback(SportAuthPromoterFragment fragment, String tag, boolean showError, Fragment owner) {
        super(fragment, tag, showError, owner);
    }

    @Override
    void setFormEnabled(boolean enabled) {
        fragment.setViewsEnabled(enabled);
    }

    @Override
    void reload(SportActivity activity) {
        activity.reloadPromoterManager();
    }
}
