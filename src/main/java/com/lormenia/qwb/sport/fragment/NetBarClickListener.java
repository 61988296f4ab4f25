/*
 * Handles the taps of the manual venue entry. The current text of the title action decides its
 * step, so the same view first triggers the address lookup and then adds the venue.
 */
package com.lormenia.qwb.sport.fragment;

import android.view.View;

import com.lormenia.qwb.R;
import com.lormenia.qwb.interfaces.ClickHandler;

/**
 * Taps of the manual venue entry: the location row marks the known position on the map; the title
 * action first looks the typed address up ("search"), then, once found ("confirm"), adds the venue.
 */
class NetBarClickListener extends ClickHandler {

    private final ManualInputNetBarFragment fragment;

    NetBarClickListener(ManualInputNetBarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onNoDoubleClick(View v) {
        if (v.getId() == R.id.rl_1) {
            fragment.reverseGeocodeLocation();
        } else if (v == fragment.rightActionText && fragment.validateInput()) {
            // The step is read from the view's label: while it equals the search string the
            // address is looked up, and any other label adds the venue.
            if (fragment.getString(R.string.search).equals(fragment.rightActionText.getText().toString())) {
                fragment.requestGeocode();
            } else {
                fragment.addNetBar();
            }
        }
    }
}
