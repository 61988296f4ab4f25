/*
 * Handles the refund-reason submission. It shows the loader on start, saves the code and message
 * from the reply, and calls returnResult on 100. On finish, whatever the outcome, it hides the
 * loader and re-enables submitting.
 */
package com.lormenia.qwb.fragment;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lormenia.qwb.R;
import com.lormenia.qwb.model.Bean;
import com.lormenia.qwb.utils.Logger;
import com.google.gson.Gson;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络回调方法
 * 
 */
class RefundReasonResponseHandler extends AsyncHttpResponseHandler {

	final RefundReasonFragment fragment;

	RefundReasonResponseHandler(RefundReasonFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onFinish() {
		super.onFinish();
		fragment.loader.dismiss();
		fragment.setSubmitEnabled(true);
	}

	@Override
	public void onStart() {
		super.onStart();
		fragment.loader.show();
	}

	@Override
	public void onSuccess(int sucessCode, Header[] arg1, byte[] content) {
		String jsonString = new String(content);
		Logger.logError(jsonString);
		try {
			JSONObject json = new JSONObject(jsonString);
			if (json.has("resultCode")) {
				Gson gson = new Gson();
				Bean data = gson.fromJson(jsonString, Bean.class);
				// The code is saved before it is checked, so a reply other than 100 still leaves
				// its message on the fragment.
				fragment.saveResult(data.resultCode, data.msg);
				if (data.resultCode == 100) {
					// 提交成功
					fragment.returnResult();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// isAdded guards getString, which throws when the fragment is detached. Code 444 marks
			// unparsable JSON, and 555 below marks a network failure.
			if (fragment.isAdded()) {
				fragment.saveResult(444, fragment.getString(R.string.parse_json_exception));
			}
		}
	}

	@Override
	public void onFailure(int errorCode, Header[] arg1, byte[] arg2, Throwable arg3) {
		if (fragment.isAdded()) {
			fragment.saveResult(555, fragment.getString(R.string.net_error));
		}
	}

}
