/*
 * Receives the row's position and its new checked state after each change.
 */
package com.lormenia.qwb.listener;

/**
 * Told when the check box of a list row changes.
 */
public interface OnItemCheckedListener {

	void onItemChecked(int position, boolean checked);

}
