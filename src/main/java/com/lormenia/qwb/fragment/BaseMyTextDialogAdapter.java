/*
 * Both of BeseMyTextDialog's button hooks only dismiss here; onCancel() is that class's
 * no-argument hook.
 */
package com.lormenia.qwb.fragment;

/**
 * Text dialog whose buttons just close it; a subclass overrides only the button it acts on.
 */
public class BaseMyTextDialogAdapter extends BeseMyTextDialog {

	@Override
	public void onConfirm() {
		dismiss();
	}

	@Override
	public void onCancel() {
		dismiss();
	}
}
