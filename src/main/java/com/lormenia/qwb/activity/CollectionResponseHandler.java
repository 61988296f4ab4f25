/*
 * The loading dialog is shown in onStart and always dismissed in onFinish. A successful HTTP reply
 * is parsed into Bean, and its message and code go to the optional listener. A transport failure
 * shows only a toast and never reaches the listener.
 */
package com.lormenia.qwb.activity;

import android.content.Context;

import com.google.gson.Gson;
import com.lormenia.qwb.R;
import com.lormenia.qwb.callback.ResultListener;
import com.lormenia.qwb.model.Bean;
import com.lormenia.qwb.widget.LoadingDialog;
import com.lormenia.qwb.widget.ToastUtils;

import org.apache.http.Header;

/**
 * Reply of collect / cancelCollection for a companion: shows the message and tells the listener
 * the new follow state ("1" followed, "0" not).
 */
class CollectionResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler {

	final LoadingDialog dialog;
	final Context context;
	final ResultListener listener;
	/**
	 * The state the caller requested, not read from the reply. The listener therefore receives "1"
	 * or "0" from this even when resultCode reports a failure.
	 */
	final boolean follow;

	CollectionResponseHandler(LoadingDialog dialog, Context context, ResultListener listener, boolean follow) {
		this.dialog = dialog;
		this.context = context;
		this.listener = listener;
		this.follow = follow;
	}

	@Override
	public void onStart() {
		dialog.show();
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] data) {
		Bean bean = new Gson().fromJson(new String(data), Bean.class);
		ToastUtils.show(context, bean.msg, 2000);
		// With a null listener, only the toast appears.
		if (listener != null) {
			listener.onResult(bean.resultCode, bean.msg, follow ? "1" : "0");
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] data, Throwable e) {
		ToastUtils.show(context, R.string.net_error, 2000);
	}

	@Override
	public void onFinish() {
		dialog.dismiss();
	}
}
