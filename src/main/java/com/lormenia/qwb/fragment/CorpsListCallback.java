package com.lormenia.qwb.fragment;

import com.google.gson.Gson;
import com.lormenia.qwb.R;
import com.lormenia.qwb.model.CompetitionDetail;
import com.lormenia.qwb.utils.Logger;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

/**
 * Reply to contesthomenew/myteam: code 100 lists the teams the user may sign up; other codes show
 * msg and list nothing.
 */
class CorpsListCallback extends AsyncHttpResponseHandler {

	final CompetitionSelectCorpsFragment fragment;
	final String tag;
	final boolean showMessage;
	final BaseFragmentByListView list;

	CorpsListCallback(CompetitionSelectCorpsFragment fragment, String tag, boolean showMessage, BaseFragmentByListView list) {
		this.fragment = fragment;
		this.tag = tag;
		this.showMessage = showMessage;
		this.list = list;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		if (!fragment.isAdded()) {
			return;
		}
		try {
			CompetitionDetail.CompetitionTeams reply = new Gson().fromJson(new String(responseBody), CompetitionDetail.CompetitionTeams.class);
			fragment.saveResult(reply.resultCode, reply.msg);
			if (reply.resultCode == 100) {
				fragment.competitionTeams = reply;
				list.showList(reply.data);
			} else {
				if (showMessage) {
					fragment.showResult(reply.resultCode, reply.msg);
				}
				list.showList(null);
			}
		} catch (Exception e) {
			Logger.logError(tag + e);
			list.showListWithMessage(null, R.string.parse_json_exception);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		list.showListWithMessage(null, R.string.connect_fail);
	}
}
