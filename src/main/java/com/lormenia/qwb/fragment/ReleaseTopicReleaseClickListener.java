/*
 * Release button listener. Taps during a running release are ignored, an incomplete form shows a
 * toast, and otherwise onReleaseClick starts the release.
 */
package com.lormenia.qwb.fragment;

import android.view.View;

import com.lormenia.qwb.R;
import com.lormenia.qwb.interfaces.ClickHandler;
import com.lormenia.qwb.widget.ToastUtils;

/**
 * The release button: a complete form (see isFormValid) is released once at a time.
 */
class ReleaseTopicReleaseClickListener extends ClickHandler {

	final ReleaseTopicFragment fragment;

	ReleaseTopicReleaseClickListener(ReleaseTopicFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected void onNoDoubleClick(View v) {
		// The upload task sets isReleasing, and a failure or a reply clears it, so it blocks a
		// second submission.
		if (fragment.isReleasing) {
			return;
		}
		if (!fragment.isFormValid()) {
			ToastUtils.show(fragment.getActivity(), R.string.release_topic_incomplete, 3500);
			return;
		}
		fragment.onReleaseClick();
	}
}
