/*
 * Reuses the preview's rendering of a resume and adds one field, so this screen differs from the
 * preview only by the applied position.
 */
package com.lormenia.qwb.fragment;

import org.json.JSONObject;

/**
 * Reply to corpsnew/getResumedetail, a resume sent to a team: shown like the preview, plus the
 * position applied for.
 */
class CheckCallback extends PreviewCallback {

	CheckCallback(TeamResumeDetailFragment fragment, String tag) {
		super(fragment, tag);
	}

	@Override
	void showResume(JSONObject cv) {
		super.showResume(cv);
		// optString yields an empty string when position is absent, which clears the text.
		fragment.positionText.setText(cv.optString("position"));
	}
}
