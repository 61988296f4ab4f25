/*
 * Mirrors a wheel's selection into a TextView, showing the fragment's countNames entry at the new
 * index.
 */
package com.lormenia.qwb.fragment;

import android.widget.TextView;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

class MatchEditWheelTextListener implements OnWheelChangedListener{

    MatchEditWheelTextListener(MatchEditFragment matchEditFragment, TextView dateText) {
        fragment = matchEditFragment;
        textView = dateText;
    }

    final MatchEditFragment fragment;
    final TextView textView;

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // newValue must be a valid index into countNames; oldValue is not used.
        textView.setText(fragment.countNames[newValue]);
    }

}
