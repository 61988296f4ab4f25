/*
 * Handles the response to a phone code request, with the loading dialog shown across the request.
 * Any body with resultCode toasts its msg for 2000 ms. Only code 100 starts the fragment's
 * countdown timer. Parse errors and network failures show a toast, but only while the fragment is
 * attached.
 */
package com.lormenia.qwb.fragment;

import com.lormenia.qwb.R;
import com.lormenia.qwb.utils.Logger;
import com.lormenia.qwb.widget.ToastUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class CellphoneCodeHandler extends com.loopj.android.http.AsyncHttpResponseHandler {

	final ChangeCellphoneFragment fragment;

	CellphoneCodeHandler(ChangeCellphoneFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onStart() {
		super.onStart();
		fragment.loadingDialog.show();
	}

	@Override
	public void onFinish() {
		super.onFinish();
		fragment.loadingDialog.dismiss();
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] response) {
		String resp = new String(response);
		Logger.logError(resp);
		try {
			JSONObject jsonObject = new JSONObject(resp);
			if (jsonObject.has("resultCode")) {
				String msg = jsonObject.getString("msg");
				ToastUtils.show(fragment.context, msg, 2000);

				int resultCode = jsonObject.getInt("resultCode");
				if (resultCode == 100) {
					// Any other code leaves the timer stopped, so the user can ask for a code
					// again straight away.
					fragment.countDownTimer.start();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Logger.logError(e.toString());
			if (fragment.isAdded()) {
				ToastUtils.show(fragment.context, fragment.getString(R.string.parse_json_exception), 2000);
			}
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] response,
			Throwable error) {
		if (fragment.isAdded()) {
			ToastUtils.show(fragment.context, fragment.getString(R.string.net_error), 2000);
		}
	}
}
