/*
 * Builds the text for valueViews[4] from the selection map after regionDialog is dismissed. An
 * empty selection leaves the text as it was. A selection as large as the dialog's item count shows
 * the whole-city string. Otherwise each value is formatted with accept_order_cycle_day in key
 * order and joined.
 */
package com.lormenia.qwb.fragment;

import com.lormenia.qwb.R;
import com.lormenia.qwb.widget.OnSummaryListener;

import java.util.Arrays;
import java.util.Map;

class SummaryUpdater implements OnSummaryListener {

    private final AcceptOrderSettingFragment fragment;

    /**
     * 选择
     */
    private final Map selection;

    SummaryUpdater(
            final AcceptOrderSettingFragment fragment,
            final Map selection) {
        this.fragment=fragment;
        this.selection=selection;
    }

    @Override
    public void updateSummary() {
        fragment.regionDialog.dismiss();
        if (selection.size() == 0) {
            fragment.regionDialog.dismiss();
        } else if (selection.size() == fragment.regionDialog
                .getItemCount()) {
            fragment.valueViews[4]
                    .setText(R.string.accept_order_cycle_whole_city);
        } else {
            StringBuilder sb = new StringBuilder();
            // Keys sort in natural order, so string ids put "10" before "2". Keys of mixed types
            // would make Arrays.sort throw ClassCastException.
            Object[] arrays = selection.keySet().toArray();
            Arrays.sort(arrays);
            for (Object key : arrays) {
                sb.append(fragment.getString(
                        R.string.accept_order_cycle_day,
                        selection.get(key)));
            }
            // drop the trailing separator
            fragment.valueViews[4]
                    .setText(sb.substring(0, sb.length() - 1));
        }
    }
}
