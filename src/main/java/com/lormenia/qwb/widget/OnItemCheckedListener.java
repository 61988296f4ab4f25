/*
 * A single callback that receives the item, its checked state and an int named id.
 */
package com.lormenia.qwb.widget;

/**
 * Told when a row of a MultiSelectDialog is checked or unchecked: the row's item, its new state
 * and its position.
 */
public interface OnItemCheckedListener {
    void onItemChecked(Object item, boolean checked, int id);
}
