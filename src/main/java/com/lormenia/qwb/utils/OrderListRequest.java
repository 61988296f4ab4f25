/*
 * A reusable request object: construct it with the reply model class, set a callback, then call
 * execute, which posts the params through NetworkUtils. One Bean is delivered per reply or
 * failure. Errors come as an instance of the model class where possible, so the callback can treat
 * every result alike and check resultCode.
 */
package com.lormenia.qwb.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.lormenia.qwb.R;
import com.lormenia.qwb.model.Bean;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

/**
 * Posts a list request and hands the reply, parsed into the given model, to the callback. A reply
 * that does not parse comes back with resultCode 444, a failed request with 555.
 */
public class OrderListRequest {

	public interface Callback {
		void onResult(Bean result);
	}

	private final Context context;
	private final Class<? extends Bean> modelClass;
	/**
	 * The callback is not final and may be set or replaced after execute. The reply goes to
	 * whichever callback is set when it arrives; with none, the result is dropped.
	 */
	private Callback callback;

	public OrderListRequest(Context context, Class<? extends Bean> modelClass) {
		this.context = context;
		this.modelClass = modelClass;
	}

	public void setCallback(Callback callback) {
		this.callback = callback;
	}

	public void execute(RequestParams params) {
		NetworkUtils.post(context, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				Bean result;
				try {
					// A null body lands in the catch too, since new String throws on null.
					result = new Gson().fromJson(new String(responseBody), modelClass);
				} catch (RuntimeException e) {
					Logger.logError(e.toString());
					result = null;
				}
				// Gson yields null for an empty body, so that also becomes the 444 result.
				deliver(result == null ? error(444, R.string.parse_json_exception) : result);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				deliver(error(555, R.string.net_error));
			}
		});
	}

	private Bean error(int resultCode, int msgRes) {
		Bean result;
		try {
			// newInstance needs a public no-argument constructor; a model without one falls back
			// to a plain Bean.
			result = modelClass.newInstance();
		} catch (Exception e) {
			result = new Bean();
		}
		result.resultCode = resultCode;
		result.msg = context.getString(msgRes);
		return result;
	}

	private void deliver(Bean result) {
		if (callback != null) {
			callback.onResult(result);
		}
	}
}
