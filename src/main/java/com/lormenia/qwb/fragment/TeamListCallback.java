package com.lormenia.qwb.fragment;

import com.google.gson.Gson;
import com.lormenia.qwb.R;
import com.lormenia.qwb.model.Team;
import com.lormenia.qwb.utils.Logger;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

/**
 * Reply to corpsnew/list: code 100 lists the teams and keeps the page in the cache for offline use;
 * other codes show msg and list nothing.
 */
class TeamListCallback extends AsyncHttpResponseHandler {

	final TeamListFragment fragment;
	final String tag;

	TeamListCallback(TeamListFragment fragment, String tag) {
		this.fragment = fragment;
		this.tag = tag;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		if (!fragment.isAdded()) {
			return;
		}
		try {
			String body = new String(responseBody);
			Team team = new Gson().fromJson(body, Team.class);
			fragment.saveResult(team.resultCode, team.msg);
			if (team.resultCode == 100) {
				fragment.cache.put(tag + fragment.getCacheKeySuffix(), body);
				fragment.teamList = team.data;
				fragment.showList(team.data);
			} else {
				fragment.showResult(team.resultCode, team.msg);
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
