package com.lormenia.qwb.fragment;

import com.google.gson.Gson;
import com.lormenia.qwb.R;
import com.lormenia.qwb.model.TeamRecruit;
import com.lormenia.qwb.utils.Logger;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

/** Reply to corpsnew/getCorprecruitlist: code 100 lists the team's recruitment ads; other codes show msg and list nothing. */
class ListResponseListener extends AsyncHttpResponseHandler {

	final TeamRecruitFragment fragment;
	final String tag;

	ListResponseListener(TeamRecruitFragment fragment, String tag) {
		this.fragment = fragment;
		this.tag = tag;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		if (!fragment.isAdded()) {
			return;
		}
		try {
			TeamRecruit page = new Gson().fromJson(new String(responseBody), TeamRecruit.class);
			fragment.saveResult(page.resultCode, page.msg);
			if (page.resultCode == 100) {
				fragment.recruits = page.data;
				fragment.showList(page.data);
			} else {
				fragment.showResult(page.resultCode, page.msg);
				fragment.showList(null);
			}
		} catch (Exception e) {
			Logger.logError(tag + e);
			fragment.showListWithMessage(null, R.string.parse_json_exception);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		if (fragment.isAdded()) {
			fragment.showListWithMessage(null, R.string.connect_fail);
		}
	}
}
