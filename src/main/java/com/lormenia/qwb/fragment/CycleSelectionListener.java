/*
 * Keeps a shared selection map in step with checkbox state. Checking an item stores its Report
 * content under the id as a string, and unchecking removes that key.
 */
package com.lormenia.qwb.fragment;

import com.lormenia.qwb.model.Report;
import com.lormenia.qwb.widget.OnItemCheckedListener;

import java.util.Map;

class CycleSelectionListener implements OnItemCheckedListener {

    private final AcceptOrderSettingFragment fragment;

    /**
     * 选择
     */
    private final Map selection;

    CycleSelectionListener(
            AcceptOrderSettingFragment fragment,
            Map selection) {
        this.fragment=fragment;
        this.selection=selection;
    }

    @Override
    public void onItemChecked(Object item, boolean checked,
                              int id) {
        if (checked) {
            // Id 7 is stored under "7", and checking it again overwrites the same entry. item must
            // be a Report, or the cast throws ClassCastException.
            selection.put(String.valueOf(id),
                    ((Report) item).content);
        } else {
            selection.remove(String
                    .valueOf(id));
        }
    }
}
