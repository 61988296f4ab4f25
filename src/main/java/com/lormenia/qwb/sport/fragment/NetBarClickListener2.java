/*
 * Plain click listener that forwards any tap on the view it is attached to to openNetBarSearch of
 * the net bar form, whichever view was tapped.
 */
package com.lormenia.qwb.sport.fragment;

import android.view.View;

/**
 * Net bar row of the net bar form: a tap opens the net bar search, whose choice fills the form.
 */
class NetBarClickListener2 implements View.OnClickListener {

    private final SportAuthNetbarFragment fragment;

    NetBarClickListener2(SportAuthNetbarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.openNetBarSearch();
    }
}
