package com.lormenia.qwb.fragment;

import com.google.gson.Gson;
import com.lormenia.qwb.QwbApp;
import com.lormenia.qwb.R;
import com.lormenia.qwb.model.Competition;
import com.lormenia.qwb.utils.Logger;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

/**
 * Reply to myContest/my_contest: code 100 lists the competitions the user signed up for (and,
 * with cacheReply, keeps the page for offline use); other codes show msg and list nothing.
 */
class SignUpListCallback extends AsyncHttpResponseHandler {

	final CompetitionSignUpFragment fragment;
	final String tag;
	final boolean cacheReply;
	final BaseFragmentByListView list;

	SignUpListCallback(CompetitionSignUpFragment fragment, String tag, boolean cacheReply, BaseFragmentByListView list) {
		this.fragment = fragment;
		this.tag = tag;
		this.cacheReply = cacheReply;
		this.list = list;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		if (!fragment.isAdded()) {
			return;
		}
		try {
			String json = new String(responseBody);
			Competition reply = new Gson().fromJson(json, Competition.class);
			fragment.saveResult(reply.resultCode, reply.msg);
			if (reply.resultCode == 100) {
				if (cacheReply) {
					fragment.cache.put(tag + QwbApp.getInstance().getUserInfo().uid + "my_contest" + fragment.getCacheKeySuffix(), json);
				}
				fragment.competition = reply;
				list.showList(reply.data);
			} else {
				fragment.showResult(reply.resultCode, reply.msg);
				list.showList(null);
			}
		} catch (Exception e) {
			Logger.logError(tag + e);
			list.showListWithMessage(null, R.string.parse_json_exception);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		fragment.loadCachedData();
	}
}
