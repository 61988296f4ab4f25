/*
 * Wraps one NetworkUtils.post call. start sends the stored params, and the anonymous response
 * handler parses the body with Gson into the given Bean subtype. It then routes the result by
 * resultCode to the caller's Callback. The same params object is handed back on every failure so
 * that the caller can send it again.
 */
package com.lormenia.qwb.service;

import android.app.Activity;

import com.loopj.android.http.RequestParams;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lormenia.qwb.R;
import com.lormenia.qwb.model.Bean;
import com.lormenia.qwb.utils.Logger;
import com.lormenia.qwb.utils.NetworkUtils;

import org.apache.http.Header;

/**
 * Sends one request and parses the reply into the given model: resultCode 100 goes to onSuccess,
 * any other code (its msg), a reply that does not parse or a failed request goes to onFailure
 * with the params, so the caller can ask again. Nothing is told once the activity is closed.
 */
public class RequestTask<T extends Bean> {

	public static abstract class Callback<T> {
		public abstract void onSuccess(T data);

		public abstract void onFailure(RequestParams params, String message);
	}

	private final Activity activity;
	private final RequestParams params;
	private final Class<T> type;
	private final Callback<T> callback;

	public RequestTask(Activity activity, RequestParams params, Class<T> type, Callback<T> callback) {
		this.activity = activity;
		this.params = params;
		this.type = type;
		this.callback = callback;
	}

	public void start() {
		NetworkUtils.post(activity, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// Checked before parsing, so a closing screen gets no callback at all.
				if (activity.isFinishing()) {
					return;
				}
				T data;
				try {
					// Gson returns null for an empty body and throws on a malformed one; both
					// cases end as a parse_json_exception failure.
					data = new Gson().fromJson(new String(responseBody), type);
				} catch (Exception e) {
					Logger.logError(e.toString());
					data = null;
				}
				if (data == null) {
					callback.onFailure(params, activity.getString(R.string.parse_json_exception));
				} else if (data.resultCode == 100) {
					callback.onSuccess(data);
				} else {
					callback.onFailure(params, data.msg);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				if (!activity.isFinishing()) {
					// Every network failure, whatever its status, gets the generic net_error text.
					callback.onFailure(params, activity.getString(R.string.net_error));
				}
			}
		});
	}
}
