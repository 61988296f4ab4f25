/*
 * Parses the hot-news reply with Gson and hands the rows to HotNewsFragment's list. The rows are
 * kept in newsList only on success.
 */
package com.lormenia.qwb.fragment;

import com.google.gson.Gson;
import com.lormenia.qwb.R;
import com.lormenia.qwb.model.HotNews;
import com.lormenia.qwb.utils.Logger;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

/**
 * Reply to circlenew/hottopics: code 100 keeps and lists the news; other codes show msg and list
 * nothing.
 */
class HotNewsResponseHandler extends AsyncHttpResponseHandler {

	final HotNewsFragment fragment;
	final String tag;

	HotNewsResponseHandler(HotNewsFragment fragment, String tag) {
		this.fragment = fragment;
		this.tag = tag;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		if (!fragment.isAdded()) {
			return;
		}
		try {
			HotNews news = new Gson().fromJson(new String(responseBody), HotNews.class);
			if (news.resultCode == 100) {
				fragment.newsList = news.data;
				fragment.showList(news.data);
			} else {
				fragment.showResult(news.resultCode, news.msg);
				// newsList keeps its previous rows here; only the list is given null.
				fragment.showList(null);
			}
		} catch (Exception e) {
			Logger.logError(tag + e);
			// Any exception ends here, whether from an unreadable body or from reading a field of
			// a null result, and the list is emptied with parse_json_exception.
			fragment.showListWithMessage(null, R.string.parse_json_exception);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		fragment.showListWithMessage(null, R.string.connect_fail);
	}
}
