package com.lormenia.qwb.fragment;

import com.google.gson.Gson;
import com.lormenia.qwb.R;
import com.lormenia.qwb.model.CompetitionInfo;
import com.lormenia.qwb.utils.Logger;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

/**
 * Reply to contestvideo/home or contestsituation/home: code 100 caches the page under the mode
 * and lists it; other codes show msg and list nothing.
 */
class VideoDataResponseCallback extends AsyncHttpResponseHandler {

	final CompetitionVideoAndDataFragment fragment;
	final String tag;

	VideoDataResponseCallback(CompetitionVideoAndDataFragment fragment, String tag) {
		this.fragment = fragment;
		this.tag = tag;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		if (!fragment.isAdded()) {
			return;
		}
		try {
			String json = new String(responseBody);
			CompetitionInfo reply = new Gson().fromJson(json, CompetitionInfo.class);
			fragment.saveResult(reply.resultCode, reply.msg);
			if (reply.resultCode == 100) {
				fragment.cache.put(tag + fragment.mode.name() + fragment.getCacheKeySuffix(), json);
				fragment.items = reply.data;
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
		fragment.loadCachedData();
	}
}
