/*
 * Saves the chosen tags, with the loading dialog shown for the length of the request. The reply is
 * parsed into TagArray and its code and msg go to handleResultCode. The same reply then goes to
 * handleTagResult, together with the tags captured when the request was made.
 */
package com.lormenia.qwb.activity;

import com.google.gson.Gson;
import com.lormenia.qwb.R;
import com.lormenia.qwb.model.Tag;
import com.lormenia.qwb.model.TagArray;
import com.lormenia.qwb.utils.Logger;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

import java.util.List;

/**
 * Reply to myTag/add: shows msg and hands the reply with the tags that were sent to
 * handleTagResult, which keeps them when the code is 100.
 */
class TagSaveCallback extends AsyncHttpResponseHandler {

	final MyLabelActivity activity;
	/**
	 * The list that was sent, held until the reply arrives.
	 */
	final List<Tag> tags;

	TagSaveCallback(MyLabelActivity activity, List<Tag> tags) {
		this.activity = activity;
		this.tags = tags;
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
			activity.handleResultCode(tagArray.resultCode, tagArray.msg);
			activity.handleTagResult(tagArray, tags);
		} catch (Exception e) {
			Logger.logError(e.toString());
			activity.handleResultCode(444, activity.getString(R.string.parse_json_exception));
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		// A failed request also skips handleTagResult.
		activity.handleResultCode(555, activity.getString(R.string.net_error));
	}
}
