/*
 * Parses the home reply with Gson into Competition and fills the fragment's competition, dataList
 * and totalCount. A network failure falls back to the cached body, while a parse error shows an
 * empty list with a message.
 */
package com.lormenia.qwb.fragment;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;
import com.lormenia.qwb.R;
import com.lormenia.qwb.model.Competition;
import com.lormenia.qwb.utils.Logger;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

/**
 * Reply to contesthomenew/home: code 100 caches the page, lists it and hands the reply (with its
 * filter entries) to the tab page holding the list (request code 100); other codes show msg.
 */
class CompetitionLoadCallback extends AsyncHttpResponseHandler {

	final CompetitionFragment fragment;
	final String tag;

	CompetitionLoadCallback(CompetitionFragment fragment, String tag) {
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
			Competition reply = new Gson().fromJson(json, Competition.class);
			fragment.saveResult(reply.resultCode, reply.msg);
			if (reply.resultCode == 100) {
				// The key joins tag, categoryId and getCacheKeySuffix, so each filter category
				// keeps its own cached page; category "0" is all.
				fragment.cache.put(tag + fragment.categoryId + fragment.getCacheKeySuffix(), json);
				fragment.competition = reply;
				fragment.dataList = reply.data;
				// A missing data array counts as zero rows.
				fragment.totalCount = reply.data == null ? 0 : reply.data.size();
				fragment.showList(reply.data);
				if (fragment.getParentFragment() != null) {
					// Request code 100 and RESULT_OK pass the whole reply under competition to the
					// parent's onActivityResult. Without a parent fragment this step is skipped.
					fragment.getParentFragment().onActivityResult(100, Activity.RESULT_OK, new Intent().putExtra("competition", reply));
				}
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
		// No message is shown here; loadFromCache decides what to show.
		fragment.loadFromCache();
	}
}
