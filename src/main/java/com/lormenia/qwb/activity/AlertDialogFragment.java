/*
 * An abstract DialogFragment that builds a two-button AlertDialog from its arguments bundle and
 * routes each button to a subclass hook. The arguments must be set before the dialog is shown,
 * since onCreateDialog reads them with no null check.
 */
package com.lormenia.qwb.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.lormenia.qwb.R;

/**
 * A confirm dialog with the "title" and "content" of its arguments. The screen that shows it
 * says what confirm (onPositiveCompleted) and cancel (onNegativeCompleted) do; both get the
 * arguments.
 */
public abstract class AlertDialogFragment extends DialogFragment {

	protected abstract void onPositiveCompleted(Bundle args);

	protected abstract void onNegativeCompleted(Bundle args);

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Final so both click listeners capture the same bundle. The hooks get it unchanged, so
		// callers can add their own keys for the hooks to read.
		final Bundle args = getArguments();
		return new AlertDialog.Builder(getActivity())
				.setTitle(args.getString("title"))
				.setMessage(args.getString("content"))
				.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						onPositiveCompleted(args);
					}
				})
				.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						onNegativeCompleted(args);
					}
				}).create();
	}
}
