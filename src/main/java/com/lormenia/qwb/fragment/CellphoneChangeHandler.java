/*
 * Handles the response to a change-phone request, with the loading dialog shown across the
 * request. Any body with resultCode toasts its msg for 2000 ms. On code 100, the phone field's
 * current text is written into the app's user info as username, the info is stored back, and the
 * fragment finishes with a result.
 */
package com.lormenia.qwb.fragment;

import com.lormenia.qwb.QwbApp;
import com.lormenia.qwb.R;
import com.lormenia.qwb.model.UserInfo;
import com.lormenia.qwb.utils.Logger;
import com.lormenia.qwb.widget.ToastUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class CellphoneChangeHandler extends com.loopj.android.http.AsyncHttpResponseHandler {

	final ChangeCellphoneFragment fragment;

	CellphoneChangeHandler(ChangeCellphoneFragment fragment) {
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
				// msg is read before resultCode, so a body that has resultCode but no msg throws
				// and shows the parse-error toast without acting on the code.
				String msg = jsonObject.getString("msg");
				ToastUtils.show(fragment.context, msg, 2000);

				int resultCode = jsonObject.getInt("resultCode");
				if (resultCode == 100) {
					UserInfo userInfo = QwbApp.getInstance().getUserInfo();
					// The edit text is read when the response arrives, so any typing done during
					// the request is what gets saved.
					userInfo.username = fragment.phoneEdit.getText().toString();
					QwbApp.getInstance().setUserInfo(userInfo);
					fragment.finishWithResult();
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
		// isAdded guards getString, which throws on a detached fragment.
		if (fragment.isAdded()) {
			ToastUtils.show(fragment.context, fragment.getString(R.string.net_error), 2000);
		}
	}
}
