/*
 * Subclass of BaseMyDialog that sets the visibilities before the parent builds its views, then
 * inserts a TextView for progress text, which setProgressText updates.
 */
package com.lormenia.qwb.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Progress dialog without buttons: the message, the progress bar and below it a progress text
 * (e.g. how many images are uploaded).
 */
public class BaseMyDialogWithOutButton extends BaseMyDialog {
	private TextView progressText;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// These must be set before super.onCreateView, whose final updateViews applies them:
		// buttons hidden, progress bar shown.
		setButtonVisibility(View.GONE);
		setProgressVisibility(View.VISIBLE);
		ViewGroup root = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);
		progressText = new TextView(getActivity());
		progressText.setGravity(Gravity.CENTER);
		// After the message and the progress bar, before the (hidden) buttons.
		root.addView(progressText, 2);
		return root;
	}

	public void setProgressText(String text) {
		// Text given before the view exists is dropped rather than stored.
		if (progressText != null) {
			progressText.setText(text);
		}
	}
}
