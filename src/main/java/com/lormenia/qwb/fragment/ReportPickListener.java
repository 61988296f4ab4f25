/*
 * Handles an item pick. Position 0 writes the picked Report's content into textViews[4], and any
 * other position opens cyclePopup at the bottom when it exists. In every case actionSheet is
 * dismissed afterwards.
 */
package com.lormenia.qwb.fragment;

import android.view.Gravity;

import com.lormenia.qwb.model.Report;
import com.lormenia.qwb.widget.ItemCallback;

class ReportPickListener implements ItemCallback {

    private final AcceptOrderSettingFragment fragment;

    ReportPickListener(AcceptOrderSettingFragment fragment) {
        this.fragment=fragment;
    }

    @Override
    public void onItemPicked(Object item, int position) {
        switch (position) {
            case 0:
                // Only this branch casts item, so other positions accept any object.
                fragment.textViews[4]
                        .setText(((Report) item).content);
                break;
            default:
                // A null cyclePopup means other positions only dismiss the sheet.
                if (fragment.cyclePopup != null) {
                    fragment.cyclePopup.show(Gravity.BOTTOM, 0, 0);
                }
                break;
        }
        fragment.actionSheet.dismiss();
    }
}
