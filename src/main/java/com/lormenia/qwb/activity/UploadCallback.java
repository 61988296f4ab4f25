/*
 * Finishes the avatar save for AvatarEditorActivity. The loading dialog is dismissed first on
 * every outcome, and the reply's code and msg go to handleResultCode. On 100, data.head_image_url
 * replaces the shared user's head image and the editor closes.
 */
package com.lormenia.qwb.activity;

import com.google.gson.Gson;
import com.lormenia.qwb.QwbApp;
import com.lormenia.qwb.R;
import com.lormenia.qwb.model.UserInfo;
import com.lormenia.qwb.utils.Logger;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Reply to head_img_manage/upload: code 100 makes the first name the user's head and closes the
 * editor; other codes show msg.
 */
class UploadCallback extends AsyncHttpResponseHandler {

	final AvatarEditorActivity activity;
	final Gson gson;

	UploadCallback(AvatarEditorActivity activity, Gson gson) {
		this.activity = activity;
		this.gson = gson;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		activity.loadingDialog.dismiss();
		try {
			JSONObject reply = new JSONObject(new String(responseBody));
			activity.handleResultCode(reply.getInt("resultCode"), reply.optString("msg"));
			// A 100 reply without data or head_image_url throws into the catch below, so the
			// editor stays open with the 444 message.
			if (reply.getInt("resultCode") == 100) {
				// The shared UserInfo is changed in place and then stored again through
				// setUserInfo.
				UserInfo user = QwbApp.getInstance().getUserInfo();
				user.head_image_url = reply.getJSONObject("data").getString("head_image_url");
				QwbApp.getInstance().setUserInfo(user);
				activity.finish();
			}
		} catch (Exception e) {
			Logger.logError(e.toString());
			activity.handleResultCode(444, activity.getString(R.string.parse_json_exception));
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		activity.loadingDialog.dismiss();
		// 555 marks a failed request, and the editor stays open.
		activity.handleResultCode(555, activity.getString(R.string.net_error));
	}
}
