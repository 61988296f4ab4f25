/*
 * Every request is paired with the loading dialog: onStart shows it and onFinish closes it,
 * whatever the outcome.
 */
package com.lormenia.qwb.fragment;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lormenia.qwb.R;
import com.lormenia.qwb.model.Bean;
import com.lormenia.qwb.utils.Logger;
import com.google.gson.Gson;

import org.apache.http.Header;

/**
 * The reply to a feedback: the loading dialog covers the request, the server's message is shown,
 * and a feedback that was taken (resultCode 100) closes the page.
 */
class FeedbackCallback extends AsyncHttpResponseHandler {

	final FeedbackFragment fragment;

	FeedbackCallback(FeedbackFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onStart() {
		fragment.loadingDialog.show();
	}

	@Override
	public void onFinish() {
		fragment.loadingDialog.dismiss();
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] data) {
		String json = new String(data);
		Logger.logDebug(json);
		try {
			Bean bean = new Gson().fromJson(json, Bean.class);
			fragment.showResult(bean.resultCode, bean.msg);
			// isAdded guards getActivity, which is null once the fragment is detached; the text is
			// cleared before the page is popped.
			if (bean.resultCode == 100 && fragment.isAdded()) {
				fragment.contentEdit.setText("");
				fragment.getActivity().getSupportFragmentManager().popBackStack();
			}
		} catch (Exception e) {
			Logger.logError(e.toString());
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] data, Throwable error) {
		if (fragment.isAdded()) {
			// Code 555 with net_error is shown only while the fragment is attached, since
			// getString needs an attached fragment.
			fragment.showResult(555, fragment.getString(R.string.net_error));
		}
	}
}
