package com.lormenia.qwb.fragment;

import com.google.gson.Gson;
import com.lormenia.qwb.R;
import com.lormenia.qwb.model.MyTeamResume;
import com.lormenia.qwb.utils.Logger;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

/** Reply to corpsnew/getResumelist: code 100 lists the resumes sent to my team; other codes show msg and list nothing. */
class TeamResumeListResponseHandler extends AsyncHttpResponseHandler {

	final TeamCheckResumeFragment fragment;
	final String tag;

	TeamResumeListResponseHandler(TeamCheckResumeFragment fragment, String tag) {
		this.fragment = fragment;
		this.tag = tag;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		if (!fragment.isAdded()) {
			return;
		}
		try {
			MyTeamResume page = new Gson().fromJson(new String(responseBody), MyTeamResume.class);
			fragment.saveResult(page.resultCode, page.msg);
			if (page.resultCode == 100) {
				fragment.resumeList = page.data;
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
