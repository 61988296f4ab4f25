package com.lormenia.qwb.fragment;

import com.google.gson.Gson;
import com.lormenia.qwb.R;
import com.lormenia.qwb.model.Competition;
import com.lormenia.qwb.utils.Logger;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

/**
 * Reply to contesthomenew/search: code 100 lists the matches and lets the list take taps; other
 * codes show msg and list nothing.
 */
class SearchLoadCallback extends AsyncHttpResponseHandler {

	final CompetitionSearchFragment fragment;
	final String tag;

	SearchLoadCallback(CompetitionSearchFragment fragment, String tag) {
		this.fragment = fragment;
		this.tag = tag;
	}

	@Override
	public void onStart() {
		fragment.loadingDialog.show();
	}

	@Override
	public void onFinish() {
		fragment.loadingDialog.dismiss();
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		if (!fragment.isAdded()) {
			return;
		}
		try {
			Competition reply = new Gson().fromJson(new String(responseBody), Competition.class);
			fragment.saveResult(reply.resultCode, reply.msg);
			if (reply.resultCode == 100) {
				fragment.searchResult = reply;
				fragment.dataList = reply.data;
				fragment.listView.setEnabled(true);
				fragment.showList(reply.data);
			} else {
				fragment.showResult(reply.resultCode, reply.msg);
				fragment.showList(null);
			}
		} catch (Exception e) {
			Logger.logError(tag + e);
			fragment.showListWithMessage(null, R.string.parse_json_exception);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		fragment.showListWithMessage(null, R.string.connect_fail);
	}
}
