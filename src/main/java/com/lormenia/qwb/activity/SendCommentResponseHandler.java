/*
 * Reply handler for MarsDynamicDetailActivity's comment requests; it reports every outcome through
 * handleResultCode and, on code 100, resets the reply state and posts the activity's refreshTask.
 */
package com.lormenia.qwb.activity;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.lormenia.qwb.R;
import com.lormenia.qwb.model.Bean;
import com.lormenia.qwb.utils.KeyboardUtils;
import com.lormenia.qwb.utils.ThreadUtils;

import org.apache.http.Header;

/**
 * Reply of a comment sent (or deleted): shows the message; on success the input goes back to
 * commenting the post and the post reloads.
 */
class SendCommentResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler {

	final MarsDynamicDetailActivity activity;

	SendCommentResponseHandler(MarsDynamicDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] data) {
		Bean bean;
		try {
			bean = new Gson().fromJson(new String(data), Bean.class);
		} catch (JsonParseException ex) {
			// A body Gson cannot parse, or an empty one for which fromJson yields null, is
			// reported as 555 with net_error.
			bean = null;
		}
		if (bean == null) {
			activity.handleResultCode(555, activity.getString(R.string.net_error));
			return;
		}
		activity.handleResultCode(bean.resultCode, bean.msg);
		if (bean.resultCode == 100) {
			// Resets the target to "dynamic", so the next send goes to the post again.
			activity.replyType = "dynamic";
			activity.inputEdit.setText("");
			KeyboardUtils.hideKeyboard(activity.inputEdit, activity);
			// Posted through ThreadUtils rather than run here.
			ThreadUtils.post(activity.refreshTask);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] data, Throwable e) {
		activity.handleResultCode(555, activity.getString(R.string.net_error));
	}
}
