package com.lormenia.qwb.listener;

/**
 * The two buttons of a dialog, each given the arguments the dialog was opened with.
 */
public interface DialogCallback {

	void onConfirm(Object... args);

	void onCancelClick(Object... args);

}
