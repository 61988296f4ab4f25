package com.lormenia.qwb.fragment;

import com.google.gson.Gson;
import com.lormenia.qwb.R;
import com.lormenia.qwb.model.TeamHonor;
import com.lormenia.qwb.utils.Logger;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

/**
 * Reply to corpsnew/honor: code 100 shows the team header and lists the honours; other codes show
 * msg and list nothing.
 */
class HonorCallback extends AsyncHttpResponseHandler {

	final TeamHonorFragment fragment;
	final String tag;

	HonorCallback(TeamHonorFragment fragment, String tag) {
		this.fragment = fragment;
		this.tag = tag;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		if (!fragment.isAdded()) {
			return;
		}
		try {
			TeamHonor honor = new Gson().fromJson(new String(responseBody), TeamHonor.class);
			fragment.saveResult(honor.resultCode, honor.msg);
			if (honor.resultCode == 100) {
				if (honor.corpinfo != null) {
					TeamHonorFragment.accessShowHeadInfo(fragment, honor.corpinfo);
				}
				fragment.honorList = honor.data;
				fragment.showList(honor.data);
			} else {
				fragment.showResult(honor.resultCode, honor.msg);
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
