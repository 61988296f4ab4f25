/*
 * Response handler for the cancel-order request. It parses the body as JSON, toasts its msg for
 * 2000 ms, and dismisses CancelOrderFragment only when resultCode is 100. A network failure toasts
 * the net_error string instead.
 */
package com.lormenia.qwb.fragment;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lormenia.qwb.R;
import com.lormenia.qwb.utils.Logger;
import com.lormenia.qwb.widget.ToastUtils;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Reply to ac=cancelOrder from the CancelOrderFragment dialog: shows the message and closes the
 * dialog once the order is cancelled.
 */
class CancelOrderCallback extends AsyncHttpResponseHandler {

	private final CancelOrderFragment fragment;

	CancelOrderCallback(CancelOrderFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		// A reply that arrives after the fragment has left its activity is ignored, since
		// getActivity would then be null.
		if (!fragment.isAdded()) {
			return;
		}
		try {
			JSONObject response = new JSONObject(new String(responseBody));
			ToastUtils.show(fragment.getActivity(), response.optString("msg"), 2000);
			// Any other code leaves the dialog open. A body that is not JSON is only logged, and
			// nothing is shown.
			if (response.optInt("resultCode") == 100) {
				fragment.dismiss();
			}
		} catch (Exception e) {
			Logger.logError(e.toString());
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		if (fragment.isAdded()) {
			ToastUtils.show(fragment.getActivity(), R.string.net_error, 2000);
		}
	}
}
