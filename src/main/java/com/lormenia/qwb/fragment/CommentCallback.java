/*
 * Maps the reply through Gson into a Bean and reports its code. The fixed codes 444 and 555 mark a
 * parse error and a network error.
 */
package com.lormenia.qwb.fragment;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lormenia.qwb.R;
import com.lormenia.qwb.model.Bean;
import com.lormenia.qwb.utils.Logger;

import org.apache.http.Header;

/**
 * Reply to the hot-sale review (comment/add): msg is shown; code 100 closes the screen with result
 * 6. The loading dialog ends either way.
 */
class CommentCallback extends AsyncHttpResponseHandler {

	final HotSaleEstimateFragment fragment;
	final String tag;
	final Gson gson;

	CommentCallback(HotSaleEstimateFragment fragment, String tag, Gson gson) {
		this.fragment = fragment;
		this.tag = tag;
		this.gson = gson;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		try {
			Bean bean = gson.fromJson(new String(responseBody), Bean.class);
			// The message is shown first; then finishWithRole closes the screen with the bean.
			fragment.showResult(bean.resultCode, bean.msg);
			if (bean.resultCode == 100) {
				fragment.finishWithRole(bean);
			}
		} catch (Exception e) {
			// The tag prefixes the logged exception so the log names the request.
			Logger.logError(tag + e);
			if (fragment.isAdded()) {
				fragment.showResult(444, fragment.getString(R.string.parse_json_exception));
			}
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		if (fragment.isAdded()) {
			fragment.showResult(555, fragment.getString(R.string.net_error));
		}
	}

	@Override
	public void onFinish() {
		// onFinish follows both onSuccess and onFailure, so the dialog ends on every outcome,
		// including a parse error.
		fragment.loadingDialog.dismiss();
	}
}
