/*
 * Works like CorpsListCallback but always shows messages and can cache the raw body. On a network
 * failure it loads the cached page instead.
 */
package com.lormenia.qwb.fragment;

import com.lormenia.qwb.QwbApp;
import com.lormenia.qwb.model.CompetitionDetail;

import org.apache.http.Header;

import java.util.List;

/**
 * Reply to myContest/my_corps: code 100 lists the user's teams (and, with cacheReply, keeps the
 * page for offline use); other codes show msg and list nothing.
 */
class CorpsLoadCallback extends ListPageCallback<CompetitionMyCorpsFragment, CompetitionDetail.CompetitionTeams> {

	final boolean cacheReply;

	CorpsLoadCallback(CompetitionMyCorpsFragment fragment, String tag, boolean cacheReply, BaseFragmentByListView list) {
		super(fragment, tag, true, list, CompetitionDetail.CompetitionTeams.class);
		this.cacheReply = cacheReply;
	}

	@Override
	List<?> take(CompetitionDetail.CompetitionTeams reply, String json) {
		if (cacheReply) {
			// The key includes the user's uid and the fragment's suffix, so each account reads
			// back only its own cached teams.
			fragment.cache.put(tag + QwbApp.getInstance().getUserInfo().uid + "my_corps" + fragment.getCacheKeySuffix(), json);
		}
		fragment.teams = reply;
		return reply.data;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		// Replaces the base failure handling entirely, so nothing is shown here; loadFromCache
		// decides.
		fragment.loadFromCache();
	}
}
