/*
 * Keeps the net bar form's privilege value in step with its check box by writing into the fifth
 * input field.
 */
package com.lormenia.qwb.sport.fragment;

import android.widget.CompoundButton;

/**
 * Privilege box of the net bar form: the hidden privilege field sends liberty "2" while it is
 * checked and "1" otherwise.
 */
class PrivilegeCheckListener implements CompoundButton.OnCheckedChangeListener {

    private final SportAuthNetbarFragment fragment;

    PrivilegeCheckListener(SportAuthNetbarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Index 4 is the fifth entry of inputs, so that list must hold at least five fields before
        // the box can change.
        fragment.inputs.get(4).setText(isChecked ? "2" : "1");
    }
}
