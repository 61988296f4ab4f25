/*
 * Handles the reply to posting a match from MatchEditFragment. onSuccess shows the result and a
 * success or failure message, and on code 100 it sets postSucceeded and dismisses the loading
 * view. When the request ends, code 100 schedules MatchEditRetryTask after 3000 ms, and any other
 * code calls onPostFailure.
 */
package com.lormenia.qwb.fragment;

import com.lormenia.qwb.R;
import com.lormenia.qwb.utils.Logger;
import com.lormenia.qwb.utils.ThreadUtils;

import org.apache.http.Header;
import org.json.JSONObject;

class MatchEditPostResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler {

	MatchEditPostResponseHandler(MatchEditFragment matchEditFragment) {
		fragment = matchEditFragment;
	}

	final MatchEditFragment fragment;

	// request failed
	@Override
	public void onFailure(int statuCode, Header[] headers, byte[] data, Throwable e) {
		if (fragment.isAdded()) {
			fragment.showResult(555, fragment.getString(R.string.connect_fail));
		}
		fragment.showLoadingMessage(R.string.post_fail);
	}

	// request finished
	@Override
	public void onFinish() {
		// The branch reads fragment.resultCode as left by showResult. MatchEditRetryTask reaches
		// the fragment through this handler.
		if(fragment.resultCode == 100){
			ThreadUtils.postDelayed(new MatchEditRetryTask(this), 3000L);
		}else{
			fragment.onPostFailure();
		}
	}

	// request succeeded
	@Override
	public void onSuccess(int statuCode, Header[] headers, byte[] data) {

		try {
			// Any parse error also shows post_fail, plus code 444 with the exception text.
			String dataString = new String(data);
			Logger.logDebug(dataString);
			JSONObject jsonObject = new JSONObject(dataString);
			int resultCode = jsonObject.getInt("resultCode");
			String info = jsonObject.getString("msg");
			fragment.showResult(resultCode, info);
			switch (resultCode) {
			case 100:
				fragment.postSucceeded = true;
				fragment.showLoadingMessage(R.string.post_succeed);
				fragment.dismissLoading();
				break;

			default:
				fragment.showLoadingMessage(R.string.post_fail);
				break;
			}
		} catch (Exception e) {
			Logger.logError(e.toString());
			fragment.showLoadingMessage(R.string.post_fail);
			fragment.showResult(444, e.toString());
		}
	}
}
