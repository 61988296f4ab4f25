/*
 * onReport forwards the report unchanged, null included, to onReportSelected, which does nothing
 * by default.
 */
package com.lormenia.qwb.widget;

import com.lormenia.qwb.model.Report;

/**
 * Receives the picked option (null when none was picked). Callers invoke onReport; implementers
 * override either name.
 */
public interface ReportCallback {

    default void onReport(Report report) {
        onReportSelected(report);
    }

    default void onReportSelected(Report report) {
    }
}
