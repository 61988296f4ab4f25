/*
 * Base for the hot-sale reply handlers: a subclass supplies only onOk and a tag, which is put in
 * front of the logged reply. Decoding, the code check and the toasts are shared here.
 */
package com.lormenia.qwb.activity;

import com.lormenia.qwb.R;
import com.lormenia.qwb.utils.Logger;
import com.lormenia.qwb.widget.ToastUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Replies of the hot-sale order requests: code 100 goes to onOk; other codes show msg, an
 * unreadable reply or a failed request the matching error text.
 */
abstract class HotSaleReplyHandler extends AsyncHttpResponseHandler {

	final HotSaleDetailActivity activity;
	final String tag;

	HotSaleReplyHandler(HotSaleDetailActivity activity, String tag) {
		this.activity = activity;
		this.tag = tag;
	}

	/**
	 * onOk may throw, and anything it throws lands in the same catch as bad JSON, which shows the
	 * parse-error toast.
	 */
	abstract void onOk(JSONObject reply) throws Exception;

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		try {
			String result = new String(responseBody);
			Logger.logDebug(tag + result);
			JSONObject reply = new JSONObject(result);
			// optInt returns 0 when resultCode is missing, so such a reply shows msg (empty if
			// that is absent too) instead of reaching the catch.
			if (reply.optInt("resultCode") == 100) {
				onOk(reply);
			} else {
				ToastUtils.show(activity, reply.optString("msg"), 2000);
			}
		} catch (Exception e) {
			Logger.logError(e.toString());
			ToastUtils.show(activity, R.string.parse_json_exception, 2000);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		ToastUtils.show(activity, R.string.connect_fail, 2000);
	}
}
