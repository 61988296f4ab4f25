/*
 * Runs on every dismissal of the sign-in wait dialog, whether the sign-in ended or was cancelled,
 * so neither icon stays disabled after the dialog is gone.
 */
package com.lormenia.qwb.fragment;

import android.content.DialogInterface;

/**
 * When the wait for a QQ/WeChat sign-in is dismissed, both sign-in icons can be tapped again.
 */
class DialogDismissListener implements DialogInterface.OnDismissListener {

	final LoginFragment fragment;

	DialogDismissListener(LoginFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		fragment.qqIcon.setEnabled(true);
		fragment.wxIcon.setEnabled(true);
	}
}
