package com.lormenia.qwb.fragment;

import com.google.gson.Gson;
import com.lormenia.qwb.R;
import com.lormenia.qwb.model.TeamMember;
import com.lormenia.qwb.utils.Logger;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

/**
 * Reply to corpsnew/teamusers: code 100 lists the members; other codes show
 * msg and list nothing.
 */
class MemberCallback extends AsyncHttpResponseHandler {

	final TeamMemberFragment fragment;
	final String tag;

	MemberCallback(TeamMemberFragment fragment, String tag) {
		this.fragment = fragment;
		this.tag = tag;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		if (!fragment.isAdded()) {
			return;
		}
		try {
			TeamMember reply = new Gson().fromJson(new String(responseBody), TeamMember.class);
			fragment.saveResult(reply.resultCode, reply.msg);
			if (reply.resultCode == 100) {
				fragment.memberList = reply.data;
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
