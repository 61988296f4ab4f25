/*
 * The default onSummaryChanged forwards to updateSummary, whose default does nothing, so an
 * implementer may override neither.
 */
package com.lormenia.qwb.widget;

/**
 * Told when a selection is finished, so the summary of it can be shown. Callers invoke
 * onSummaryChanged; implementers override either name.
 */
public interface OnSummaryListener {

    default void onSummaryChanged() {
        updateSummary();
    }

    default void updateSummary() {
    }
}
