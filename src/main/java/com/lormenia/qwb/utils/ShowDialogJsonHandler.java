/*
 * Parses each successful reply body with Gson into a Battle and passes it to the single abstract
 * callback as a Bean. Failures are logged under tag and shown as a network-error toast for two
 * seconds, with no callback to the subclass.
 */
package com.lormenia.qwb.utils;

import com.google.gson.Gson;
import com.lormenia.qwb.QwbApp;
import com.lormenia.qwb.R;
import com.lormenia.qwb.model.Battle;
import com.lormenia.qwb.model.Bean;
import com.lormenia.qwb.widget.ToastUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

/**
 * A request about one battle: the reply ({resultCode, msg} and the battle's fields) is read into a
 * Battle and handed to onSuccess; a failed request shows the network error.
 */
public abstract class ShowDialogJsonHandler extends AsyncHttpResponseHandler {

	private final String	tag;

	public ShowDialogJsonHandler(String tag)
	{
		this.tag = tag;
	}

	public abstract void onSuccess(Bean bean);

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
	{
		Battle battle;
		try {
			// A null body or malformed JSON throws here; the exception is logged and
			// onSuccess(Bean) is not called, so the subclass hears nothing.
			battle = new Gson().fromJson(new String(responseBody), Battle.class);
		} catch (Exception e) {
			Logger.log(tag, e.toString());
			return;
		}
		onSuccess(battle);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
	{
		Logger.log(tag, "request failed: " + error);
		ToastUtils.show(QwbApp.getContext(), R.string.net_error, 2000);
	}

}
