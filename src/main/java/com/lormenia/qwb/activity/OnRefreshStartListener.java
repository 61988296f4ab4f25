/*
 * Response handler for the companion page request: the raw body is logged, parsed into the
 * activity's dataEntity, and the activity then redraws from that model; a failed request goes to
 * handleResultCode as 555.
 */
package com.lormenia.qwb.activity;

import com.lormenia.qwb.R;
import com.lormenia.qwb.model.MarsHomePage;
import com.lormenia.qwb.utils.Logger;

import org.apache.http.Header;

/**
 * Reply of my_mars/mars_page: binds the companion's page.
 */
class OnRefreshStartListener extends com.loopj.android.http.AsyncHttpResponseHandler {

	final MarsHomePageActivity activity;

	OnRefreshStartListener(MarsHomePageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] data) {
		// The bytes are decoded with the platform default charset.
		String json = new String(data);
		Logger.logDebug(json);
		activity.dataEntity = MarsHomePage.fromString(json);
		activity.bindHomePage();
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] data, Throwable e) {
		activity.handleResultCode(555, activity.getString(R.string.connect_fail));
	}
}
