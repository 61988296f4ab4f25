/*
 * Dispatches the review page's taps by view id.
 */
package com.lormenia.qwb.fragment;

import android.view.View;

import com.lormenia.qwb.R;
import com.lormenia.qwb.interfaces.ClickHandler;
import com.lormenia.qwb.utils.KeyboardUtils;

/**
 * Taps of the hot-sale review: send checks the text, then uploads the picked photos first (the
 * review follows) or sends the review at once; a tap on the text area opens the keyboard.
 */
class EstimateClickListener extends ClickHandler {

	final HotSaleEstimateFragment fragment;

	EstimateClickListener(HotSaleEstimateFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected void onNoDoubleClick(View v) {
		switch (v.getId()) {
			case R.id.btn_accept_send_message:
				if (fragment.validateContent()) {
					// A null or empty photo list skips the upload and submits at once; with
					// photos, the upload runs first.
					if (fragment.selectedPaths == null || fragment.selectedPaths.isEmpty()) {
						fragment.submitComment();
					} else {
						fragment.uploadImages();
					}
				}
				break;
			case R.id.ll_content:
				// A tap anywhere in the content area, not only on the field, opens the keyboard
				// for contentEdit.
				KeyboardUtils.showKeyboard(fragment.contentEdit, fragment.context);
				break;
			default:
				break;
		}
	}
}
