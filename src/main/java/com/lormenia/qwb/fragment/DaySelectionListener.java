/*
 * Mirrors checked items into the selection map, keyed by the id as a string and holding the Report
 * content, and removes the key on uncheck.
 */
package com.lormenia.qwb.fragment;

import com.lormenia.qwb.model.Report;
import com.lormenia.qwb.widget.OnItemCheckedListener;

import java.util.Map;

class DaySelectionListener implements OnItemCheckedListener {

    private final AcceptOrderSettingFragment fragment;

    /**
     * 选择
     */
    private final Map selection;

    DaySelectionListener(
            AcceptOrderSettingFragment fragment,
            final Map selection) {
        this.fragment=fragment;
        this.selection=selection;
    }

    @Override
    public void onItemChecked(Object item, boolean checked, int id) {
        if (checked) {
            // Checking id 3 twice leaves one "3" entry. A non-Report item makes the cast throw.
            selection.put(String.valueOf(id),
                    ((Report) item).content);
        } else {
            selection.remove(String
                    .valueOf(id));
        }
    }

}
