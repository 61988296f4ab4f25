/*
 * Delivers the checked district's tag as the result only the first time a button becomes checked.
 * The fragment's count rises on every check, so later checks push it past 1 and are ignored.
 */
package com.lormenia.qwb.fragment;

import android.widget.CompoundButton;

import com.lormenia.qwb.utils.Logger;

class DistrictCheckedListener implements CompoundButton.OnCheckedChangeListener {

    final SelectDistrictFragment fragment;

    DistrictCheckedListener(SelectDistrictFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            fragment.count++;
            if (fragment.count <= 1) {
                Logger.logError("----------icChecked-----");
                fragment.deliverResult(buttonView.getTag().toString());
            }
        }
    }
}
