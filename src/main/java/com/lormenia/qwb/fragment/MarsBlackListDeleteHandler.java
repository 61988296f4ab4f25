/*
 * Handles the reply to the blacklist delete request. The fragment's loading view shows from
 * onStart to onFinish. The parsed code and msg go to showResult, and only code 100 removes the
 * selected rows locally. A parse error reports 444 and a network failure reports 555, each with a
 * string resource.
 */
package com.lormenia.qwb.fragment;

import com.google.gson.Gson;
import com.lormenia.qwb.R;
import com.lormenia.qwb.model.Bean;
import com.lormenia.qwb.utils.Logger;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

/**
 * Reply to mars_black/delete: the loading view shows while it runs; code 100 takes the removed
 * users off the list.
 */
class MarsBlackListDeleteHandler extends AsyncHttpResponseHandler {

	final MarsBlackListFragment fragment;
	/**
	 * Prefixes the raw reply in the debug log so this request's lines can be found.
	 */
	final String tag;

	MarsBlackListDeleteHandler(MarsBlackListFragment fragment, String tag) {
		this.fragment = fragment;
		this.tag = tag;
	}

	@Override
	public void onStart() {
		fragment.loadingView.show();
	}

	@Override
	public void onFinish() {
		fragment.loadingView.dismiss();
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		try {
			String result = new String(responseBody);
			Logger.logDebug(tag + result);
			Bean bean = new Gson().fromJson(result, Bean.class);
			// The result is shown before the rows are removed, so the message appears even when
			// removeSelectedItems has nothing to do.
			fragment.showResult(bean.resultCode, bean.msg);
			if (bean.resultCode == 100) {
				// Rows leave the list only after the server confirms with 100. Any other code
				// keeps the selection and the rows as they are.
				fragment.removeSelectedItems();
			}
		} catch (Exception e) {
			Logger.logError(e.toString());
			fragment.showResult(444, fragment.getString(R.string.parse_json_exception));
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		// onFinish still runs after this, so the loading view is dismissed on failure too.
		fragment.showResult(555, fragment.getString(R.string.net_error));
	}
}
