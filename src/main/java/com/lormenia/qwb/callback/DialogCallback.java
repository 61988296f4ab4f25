/*
 * Neither method receives the dialog or any input, so the caller must hold whatever state it
 * needs.
 */
package com.lormenia.qwb.callback;

/**
 * The two buttons of a text dialog: confirm and cancel.
 */
public interface DialogCallback {

	void onConfirm();

	void onCancel();
}
