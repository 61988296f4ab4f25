/*
 * A list-page callback for the competitions the user signed up for. On success it can store the
 * raw JSON in the cache and keeps the parsed reply on the fragment. On a network failure it shows
 * the cached page instead.
 */
package com.lormenia.qwb.fragment;

import com.lormenia.qwb.QwbApp;
import com.lormenia.qwb.model.Competition;

import org.apache.http.Header;

import java.util.List;

/**
 * Reply to myContest/my_contest: code 100 lists the competitions the user signed up for (and,
 * with cacheReply, keeps the page for offline use); other codes show msg and list nothing.
 */
class SignUpListCallback extends ListPageCallback<CompetitionSignUpFragment, Competition> {

	/**
	 * When false, a successful page is shown but not stored.
	 */
	final boolean cacheReply;

	SignUpListCallback(CompetitionSignUpFragment fragment, String tag, boolean cacheReply, BaseFragmentByListView list) {
		super(fragment, tag, true, list, Competition.class);
		this.cacheReply = cacheReply;
	}

	@Override
	List<?> take(Competition reply, String json) {
		if (cacheReply) {
			// The key joins tag, the signed-in user's uid, "my_contest" and the fragment's suffix,
			// so cached pages of different users don't mix.
			fragment.cache.put(tag + QwbApp.getInstance().getUserInfo().uid + "my_contest" + fragment.getCacheKeySuffix(), json);
		}
		fragment.competition = reply;
		return reply.data;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		// Replaces the base failure handling: the cached copy is shown in place of an error.
		fragment.loadCachedData();
	}
}
