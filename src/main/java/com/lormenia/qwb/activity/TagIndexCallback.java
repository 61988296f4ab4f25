/*
 * Loads the user's tags for MyLabelActivity, with the loading dialog shown for the length of the
 * request. Every outcome ends in showTags: the list and true on success, or null and false
 * otherwise. Codes other than 100, parse errors (444) and network failures (555) are first passed
 * to handleResultCode.
 */
package com.lormenia.qwb.activity;

import com.google.gson.Gson;
import com.lormenia.qwb.R;
import com.lormenia.qwb.model.TagArray;
import com.lormenia.qwb.utils.Logger;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

/**
 * Reply to myTag/index: code 100 fills the screen's tags and shows them; any other code or a
 * failed request shows the empty layout.
 */
class TagIndexCallback extends AsyncHttpResponseHandler {

	final MyLabelActivity activity;

	TagIndexCallback(MyLabelActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
		activity.loadingDialog.show();
	}

	@Override
	public void onFinish() {
		activity.loadingDialog.dismiss();
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		try {
			TagArray tagArray = new Gson().fromJson(new String(responseBody), TagArray.class);
			// A code of 100 with null data is treated as failure, so showTags here does not get a
			// null list with true.
			if (tagArray.resultCode == 100 && tagArray.data != null) {
				activity.tags = tagArray.data;
				activity.showTags(activity.tags, true);
			} else {
				activity.handleResultCode(tagArray.resultCode, tagArray.msg);
				activity.showTags(null, false);
			}
		} catch (Exception e) {
			Logger.logError(e.toString());
			// A null parse result also ends up here, through the exception thrown on
			// tagArray.resultCode.
			activity.handleResultCode(444, activity.getString(R.string.parse_json_exception));
			activity.showTags(null, false);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		activity.handleResultCode(555, activity.getString(R.string.net_error));
		activity.showTags(null, false);
	}
}
