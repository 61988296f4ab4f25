/*
 * Runs the team post release through ClickHandler's onNoDoubleClick. validateInput must return
 * true before uploadImages starts, so a rejected form starts no upload.
 */
package com.lormenia.qwb.fragment;

import android.view.View;

import com.lormenia.qwb.interfaces.ClickHandler;

/** "Release" on the team post form: with text and pictures given, uploads the pictures (the post follows). */
class DynamicClickHandler extends ClickHandler {

	final TeamReleaseDynamicFragment fragment;

	DynamicClickHandler(TeamReleaseDynamicFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected void onNoDoubleClick(View v) {
		if (fragment.validateInput()) {
			fragment.uploadImages();
		}
	}
}
