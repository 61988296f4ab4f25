/*
 * Action-sheet click handler that dismisses the shared sheet and submits the chosen Report through
 * DialogHelper.submitReport, using the report type and position fixed at construction.
 */
package com.lormenia.qwb.utils;

import android.content.Context;

import com.lormenia.qwb.model.Report;
import com.lormenia.qwb.widget.ItemCallback;

final class ReportOptionCallback implements ItemCallback {
    final Context context;
    final int reportType;
    final int position;

    ReportOptionCallback(Context context, int reportType, int position) {
        this.context = context;
        this.reportType = reportType;
        this.position = position;
    }

    @Override
    public void onItemClick(Object item, int i) {
        DialogHelper.actionSheet.dismiss();
        // The clicked index i is ignored, and item must be a Report or the cast throws
        // ClassCastException.
        DialogHelper.submitReport(this.context, (Report) item, this.reportType, this.position);
    }
}
