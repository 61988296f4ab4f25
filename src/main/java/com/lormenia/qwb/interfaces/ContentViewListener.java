/*
 * A single-method callback that receives the dialog's built view.
 */
package com.lormenia.qwb.interfaces;

import android.view.View;

/** Told when a dialog has built its content view, so the caller can fill it. */
public interface ContentViewListener {
	void onContentCreated(View contentView);
}
