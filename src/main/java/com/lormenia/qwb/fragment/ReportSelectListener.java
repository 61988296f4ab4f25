/*
 * Item callback for the report picker. An index below 3 writes the chosen Report's content into
 * the third value view, and any higher index shows the popup at the bottom. The dialog is closed
 * in both cases.
 */
package com.lormenia.qwb.fragment;

import android.view.Gravity;

import com.lormenia.qwb.model.Report;
import com.lormenia.qwb.widget.ItemCallback;

/**
 * Handles a report item selection.
 */
class ReportSelectListener implements ItemCallback {

    final AcceptOrderSettingFragment fragment;

    ReportSelectListener(AcceptOrderSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void select(Object item, int index) {
        if (index < 3) {
            fragment.valueViews[2].setText(((Report) item).content);
        } else {
            fragment.popup.show(Gravity.BOTTOM, 0, 0);
        }
        fragment.dialog.close();
    }

}
