package com.lormenia.qwb.fragment;

import com.google.gson.Gson;
import com.lormenia.qwb.QwbApp;
import com.lormenia.qwb.R;
import com.lormenia.qwb.model.CompetitionDetail;
import com.lormenia.qwb.utils.Logger;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

/**
 * Reply to myContest/my_corps: code 100 lists the user's teams (and, with cacheReply, keeps the
 * page for offline use); other codes show msg and list nothing.
 */
class CorpsLoadCallback extends AsyncHttpResponseHandler {

	final CompetitionMyCorpsFragment fragment;
	final String tag;
	final boolean cacheReply;
	final BaseFragmentByListView list;

	CorpsLoadCallback(CompetitionMyCorpsFragment fragment, String tag, boolean cacheReply, BaseFragmentByListView list) {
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
			CompetitionDetail.CompetitionTeams reply = new Gson().fromJson(json, CompetitionDetail.CompetitionTeams.class);
			fragment.saveResult(reply.resultCode, reply.msg);
			if (reply.resultCode == 100) {
				if (cacheReply) {
					fragment.cache.put(tag + QwbApp.getInstance().getUserInfo().uid + "my_corps" + fragment.getCacheKeySuffix(), json);
				}
				fragment.teams = reply;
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
		fragment.loadFromCache();
	}
}
