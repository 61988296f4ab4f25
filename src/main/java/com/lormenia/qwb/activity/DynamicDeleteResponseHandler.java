/*
 * HTTP handler that parses the reply into Bean and shows its code and message through
 * handleResultCode. It then closes the page with finishWithResult only on 100; transport failures
 * are reported as 555.
 */
package com.lormenia.qwb.activity;

import com.google.gson.Gson;
import com.lormenia.qwb.R;
import com.lormenia.qwb.model.Bean;

import org.apache.http.Header;

/**
 * Reply of my_mars/dyna_delete: a deleted post closes its page, telling the list.
 */
class DynamicDeleteResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler {

	final MarsDynamicDetailActivity activity;

	DynamicDeleteResponseHandler(MarsDynamicDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] data) {
		Bean bean = new Gson().fromJson(new String(data), Bean.class);
		// handleResultCode runs for the success code as well, so the message is shown before the
		// page closes.
		activity.handleResultCode(bean.resultCode, bean.msg);
		if (bean.resultCode == 100) {
			activity.finishWithResult();
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] data, Throwable e) {
		activity.handleResultCode(555, activity.getString(R.string.net_error));
	}
}
