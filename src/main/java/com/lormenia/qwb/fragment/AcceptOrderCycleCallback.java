/*
 * Closes the fragment's day dialog and writes a summary of the chosen days into the fragment's
 * third value view. A map holding all seven entries shows the everyday text. Otherwise each value
 * is formatted through the day string in sorted key order, and the results are joined.
 */
package com.lormenia.qwb.fragment;

import com.lormenia.qwb.R;
import com.lormenia.qwb.widget.OnSummaryListener;

import java.util.Arrays;
import java.util.Map;

class AcceptOrderCycleCallback implements OnSummaryListener {

    final Map dayMap;
    final AcceptOrderSettingFragment fragment;

    AcceptOrderCycleCallback(AcceptOrderSettingFragment fragment, Map dayMap) {
        this.fragment = fragment;
        this.dayMap = dayMap;
    }

    @Override
    public void onSummaryChanged() {
        fragment.dayDialog.dismiss();
        // With zero entries neither branch runs, so the view keeps whatever text it had before.
        if (dayMap.size() == 7) {
            fragment.valueViews[2].setText(R.string.accept_order_cycle_everyday);
        } else if (dayMap.size() > 0) {
            StringBuilder builder = new StringBuilder();
            // sort by key
            Object[] vKey = dayMap.keySet().toArray();
            Arrays.sort(vKey);
            for (Object key : vKey) {
                builder.append(fragment.getString(R.string.accept_order_cycle_day, dayMap.get(key)));
            }
            fragment.valueViews[2].setText(builder.substring(0, builder.length() - 1)); // drop the trailing separator
        }
    }
}
