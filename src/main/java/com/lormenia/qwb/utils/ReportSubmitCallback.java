/*
 * Action-sheet click handler that dismisses the shared sheet and forwards the chosen Report, with
 * a string reportKey and a position fixed at construction, to DialogHelper.dispatchReport.
 */
package com.lormenia.qwb.utils;

import android.content.Context;

import com.lormenia.qwb.model.Report;

final class ReportSubmitCallback implements com.lormenia.qwb.widget.ItemCallback {
    final Context context;
    final String reportKey;
    final int position;

    ReportSubmitCallback(Context context, String reportKey, int position) {
        this.context = context;
        this.reportKey = reportKey;
        this.position = position;
    }

    @Override
    public void onItemClick(Object item, int i) {
        DialogHelper.actionSheet.dismiss();
        // The click index i is not used, and a non-Report item fails the cast.
        DialogHelper.dispatchReport(this.context, (Report) item, this.reportKey, this.position);
    }
}
