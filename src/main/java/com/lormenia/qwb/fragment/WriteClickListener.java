/*
 * Extends ClickHandler, so taps that come too fast are dropped before the switch. Back finishes
 * the hosting activity rather than popping a fragment, and submit calls submitComment on the
 * fragment.
 */
package com.lormenia.qwb.fragment;

import android.view.View;

import com.lormenia.qwb.R;
import com.lormenia.qwb.interfaces.ClickHandler;

/**
 * Clicks of the write page: back closes it, submit sends the text.
 */
class WriteClickListener extends ClickHandler {

	final CircleWriteCommentAndReplyFragment fragment;

	WriteClickListener(CircleWriteCommentAndReplyFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected void onNoDoubleClick(View v) {
		switch (v.getId()) {
		case R.id.action_bar_back:
			fragment.getActivity().finish();
			break;
		case R.id.btn_submit:
			fragment.submitComment();
			break;
		default:
			break;
		}
	}
}
