/*
 * Lets the whole privilege row act as the box: toggle flips its state, and any checked-change
 * listener on the box runs too.
 */
package com.lormenia.qwb.sport.fragment;

import android.view.View;

/**
 * Privilege row of the net bar form: a tap anywhere on the row toggles its box.
 */
class PrivilegeItemClickListener implements View.OnClickListener {

    private final SportAuthNetbarFragment fragment;

    PrivilegeItemClickListener(SportAuthNetbarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.privilegeCheck.toggle();
    }
}
