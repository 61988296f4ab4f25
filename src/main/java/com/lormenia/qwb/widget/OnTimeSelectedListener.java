/*
 * A single callback that receives the picked hour and minute as two ints.
 */
package com.lormenia.qwb.widget;

/**
 * Told the hour (0-23) and minute (0-59) picked in a TimePickerPopup.
 */
public interface OnTimeSelectedListener {
    void onTimeSelected(int hour, int minute);
}
