package com.lormenia.qwb.fragment;

import com.google.gson.Gson;
import com.lormenia.qwb.R;
import com.lormenia.qwb.model.VideoAndDataList;
import com.lormenia.qwb.utils.Logger;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

/**
 * Reply to contesthomenew/matchinfo: code 100 lists the match data; other codes show msg and
 * list nothing.
 */
class MatchInfoCallback extends AsyncHttpResponseHandler {

	final CompetitionDataListFragment fragment;
	final String tag;

	MatchInfoCallback(CompetitionDataListFragment fragment, String tag) {
		this.fragment = fragment;
		this.tag = tag;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		if (!fragment.isAdded()) {
			return;
		}
		try {
			VideoAndDataList reply = new Gson().fromJson(new String(responseBody), VideoAndDataList.class);
			fragment.saveResult(reply.resultCode, reply.msg);
			if (reply.resultCode == 100) {
				fragment.dataList = reply.data;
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
