/*
 * Base handler for requests that return a list of net bars. Subclasses implement onResult, which
 * gets only replies that parsed. report stores the code on a BaseSlidingFinishActivity context and
 * shows a toast when showMessage allows it. The loading dialog is shown and stopped around the
 * request only when showLoading is set and the context is such an activity.
 */
package com.lormenia.qwb.activity;

import android.content.Context;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lormenia.qwb.R;
import com.lormenia.qwb.model.NetBarArray;
import com.lormenia.qwb.utils.Logger;

import org.apache.http.Header;

/**
 * A reply with a list of net bars ({resultCode, msg, data}). The code is kept on the screen
 * (BaseSlidingFinishActivity.resultCode) and a parsed reply goes to onResult; a failure's message
 * is shown when showMessage is set, and showLoading keeps the screen's loading dialog up meanwhile.
 */
public abstract class NBJsonHttpResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler {

	private final Context context;
	private final boolean showMessage;
	private final boolean showLoading;

	/** A page of a list screen: failures are shown, no loading dialog. */
	public NBJsonHttpResponseHandler(Context context, int page) {
		this(context, true, false);
	}

	public NBJsonHttpResponseHandler(Context context, boolean showMessage, boolean showLoading) {
		this.context = context;
		this.showMessage = showMessage;
		this.showLoading = showLoading;
	}

	public abstract void onResult(NetBarArray result);

	@Override
	public void onStart() {
		// Contexts that are not a BaseSlidingFinishActivity run without a dialog even when
		// showLoading is set.
		if (showLoading && context instanceof BaseSlidingFinishActivity) {
			((BaseSlidingFinishActivity) context).loadingDialog.show();
		}
	}

	@Override
	public void onFinish() {
		// Uses the same check as onStart, so the dialog is stopped only where it could have been
		// shown.
		if (showLoading && context instanceof BaseSlidingFinishActivity) {
			((BaseSlidingFinishActivity) context).stopLoading();
		}
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		NetBarArray result;
		try {
			result = new Gson().fromJson(new String(responseBody), NetBarArray.class);
		} catch (Exception e) {
			Logger.logError(e.toString());
			// A reply that can't be parsed is reported as code 444, and onResult is not called.
			report(444, context.getString(R.string.parse_json_exception));
			return;
		}
		// Code 100 passes no message, so success never toasts. Other codes toast the server's msg
		// and still reach onResult, which must check resultCode itself.
		report(result.resultCode, result.resultCode == 100 ? null : result.msg);
		onResult(result);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		// A failed request is reported as code 555 and does not call onResult.
		report(555, context.getString(R.string.net_error));
	}

	private void report(int code, String msg) {
		if (context instanceof BaseSlidingFinishActivity) {
			((BaseSlidingFinishActivity) context).resultCode = code;
		}
		// A null msg is skipped, which is how code 100 stays silent.
		if (showMessage && msg != null) {
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
		}
	}
}
