/*
 * Both methods take no arguments, so nothing from the dialog is passed back, unlike the
 * DialogCallback in the listener package.
 */
package com.lormenia.qwb.interfaces;

/**
 * The buttons of a confirm dialog: positive (confirm, right) and negative (cancel, left).
 */
public interface DialogCallback {

	void onPositive();

	void onNegative();

}
