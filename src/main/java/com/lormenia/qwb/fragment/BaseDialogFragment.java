/*
 * Dialog base that takes the hosting activity in onCreate and opens two PrefsHelper stores on it.
 * It offers two hook chains: submit dismisses the dialog and then calls onSubmitted, and
 * onLoadFinished calls onDataReady. The base hooks do nothing, so subclasses override the ones
 * they need.
 */
package com.lormenia.qwb.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.Toast;

import com.lormenia.qwb.utils.PrefsHelper;

/**
 * Base of the app's dialogs: the host's context, the shared preferences and the data cache (as
 * in BaseFragment), and the reply of the last request.
 */
public class BaseDialogFragment extends DialogFragment {
	protected Context context;
	protected FragmentActivity activity;
	protected PrefsHelper prefs;
	/** JSON replies kept by key. */
	protected PrefsHelper cache;
	protected int resultCode;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// context and activity are the same object, and both stay null until onCreate runs, so a
		// subclass must not use them or the stores any earlier.
		context = getActivity();
		activity = getActivity();
		prefs = new PrefsHelper(context);
		cache = new PrefsHelper(context, "cache");
	}

	/** The submit button: closes the dialog, then tells onSubmitted. */
	protected void submit() {
		// dismiss is queued before the hook runs, so the dialog closes even when onSubmitted
		// throws.
		dismiss();
		onSubmitted();
	}

	/** Hook: the dialog was submitted. */
	public void onSubmitted() {
	}

	/** The dialog's data is loaded (from the server or the cache); tells onDataReady. */
	protected void onLoadFinished() {
		onDataReady();
	}

	/** Hook: the dialog's data is loaded. */
	public void onDataReady() {
	}

	/** Keeps the reply's code and shows its message; a detached dialog shows nothing. */
	public void showResult(int resultCode, String msg) {
		this.resultCode = resultCode;
		// isAdded stops a late reply from toasting once the dialog has left its activity. A null
		// or empty message is skipped, but the code is still kept.
		if (isAdded() && !TextUtils.isEmpty(msg)) {
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
		}
	}
}
