/*
 * Submits a complaint and reports the outcome. onStart shows loading with a message and disables
 * submit. onSuccess maps the body to a Bean and shows its code and message, and onFailure shows
 * 555 with a fixed message. onFinish re-enables submit, hides the keyboard through the cancel
 * button and dismisses the fragment.
 */
package com.lormenia.qwb.fragment;

import com.lormenia.qwb.model.Bean;
import com.lormenia.qwb.utils.KeyboardUtils;
import com.lormenia.qwb.utils.Logger;
import com.google.gson.Gson;

import org.apache.http.Header;

class ComplainSubmitHandler extends com.loopj.android.http.AsyncHttpResponseHandler {

	final ComplainFragment fragment;

	ComplainSubmitHandler(ComplainFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onStart() {
		super.onStart();
		fragment.loadingDialog.show("投诉中，请稍候！");
		fragment.loadingDialog.show();
		fragment.submitButton.setEnabled(false);
		fragment.submitButton.setClickable(false);

	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] response) {
		Logger.logInfo(new String(response));

		try {
			Gson gson = new Gson();
			// Any exception from parsing, including a body that is not JSON, is reported as 444.
			Bean bean = gson.fromJson(new String(response), Bean.class);
			fragment.showResult(bean.resultCode, bean.msg);
		} catch (Exception e) {
			Logger.logError(e.toString());
			fragment.showResult(444, e.toString() + 19);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] response,
			Throwable error) {
		fragment.showResult(555, "投诉失败");
		fragment.dismiss();
	}

	@Override
	public void onFinish() {
		fragment.setSubmitting(true);
		fragment.loadingDialog.dismiss();
		fragment.submitButton.setEnabled(true);
		fragment.submitButton.setClickable(true);
		// The cancel button is used only as the view whose window the keyboard is hidden from.
		KeyboardUtils.hideKeyboard(fragment.cancelButton,
				fragment.getActivity());
		fragment.dismiss();
	}
}
