/*
 * Drives the order submit request for MarsOrderEditActivity. onStart sets clickBlocked and shows
 * the loading dialog, and onFinish undoes both. In between, the reply's code and message go to
 * handleResultCode, and only code 100 ends the form.
 */
package com.lormenia.qwb.activity;

import com.google.gson.Gson;
import com.lormenia.qwb.R;
import com.lormenia.qwb.model.Bean;

import org.apache.http.Header;

/**
 * Reply of mars_order/obook: a booked order closes the form with result 100, so the companion
 * page reloads and offers payment once the companion accepts.
 */
class MarsOrderSubmitHandler extends com.loopj.android.http.AsyncHttpResponseHandler {

	final MarsOrderEditActivity activity;

	MarsOrderSubmitHandler(MarsOrderEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
		// clickBlocked is raised before the request runs, so the activity can ignore a second
		// submit while this one is pending.
		activity.clickBlocked = true;
		activity.loadingDialog.show();
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] data) {
		Bean bean = new Gson().fromJson(new String(data), Bean.class);
		activity.handleResultCode(bean.resultCode, bean.msg);
		// Any code other than 100 leaves the form open, so the user can submit again.
		if (bean.resultCode == 100) {
			activity.setResult(100);
			activity.finish();
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] data, Throwable e) {
		// A failed request is reported as code 555 with the net_error text; the form stays open.
		activity.handleResultCode(555, activity.getString(R.string.net_error));
	}

	@Override
	public void onFinish() {
		// The library calls onFinish after both success and failure, so clickBlocked is always
		// cleared and the dialog always closes.
		activity.clickBlocked = false;
		activity.loadingDialog.dismiss();
	}
}
