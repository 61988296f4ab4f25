/*
 * Handles the HTTP reply for a page of message-board entries. The body's resultCode and msg go to
 * showResult. When the fragment's resultCode is then 100, the body is parsed into a MessageBoard,
 * its data replaces fragment.messages, and loadInBackground runs. onFinish calls finishLoading
 * when each request ends.
 */
package com.lormenia.qwb.fragment;

import com.lormenia.qwb.R;
import com.lormenia.qwb.model.MessageBoard;
import com.lormenia.qwb.utils.Logger;
import com.google.gson.Gson;

import org.apache.http.Header;
import org.json.JSONObject;

class MessageBoardResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler {

	final MessageBoardFragment fragment;

	MessageBoardResponseHandler(MessageBoardFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onFinish() {
		fragment.finishLoading();
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] response) {
		try {
			String json = new String(response);
			Logger.logDebug(json);

			JSONObject rJson = new JSONObject(json);
			int resultCode = rJson.getInt("resultCode");
			String message = rJson.getString("msg");
			fragment.showResult(resultCode, message);

			if (fragment.resultCode == 100) {
				if (fragment.resultCode == 100) {
					MessageBoard mb = new Gson().fromJson(json,
							MessageBoard.class);
					fragment.messages = mb.data;
					fragment.loadInBackground();
				}
			}
		} catch (Exception e) {
			// Parse or JSON errors are reported through showResult with code 444 and the exception
			// text.
			Logger.logError(e.toString());
			e.printStackTrace();
			fragment.showResult(444, e.toString());
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] response,
			Throwable e) {
		// Network failure reports code 555 with the connect_fail string.
		fragment.showResult(555, fragment.getString(R.string.connect_fail));
	}
}
