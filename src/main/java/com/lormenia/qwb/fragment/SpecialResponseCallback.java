/*
 * A list-page callback for a competition's topics. A successful reply is cached as JSON and stored
 * as competitionInfo and topics. On a network failure it shows the cached page instead.
 */
package com.lormenia.qwb.fragment;

import com.lormenia.qwb.model.CompetitionInfo;

import org.apache.http.Header;

import java.util.List;

/**
 * Reply to contesthomenew/gettopiclist: code 100 caches the page and lists the topics; other codes
 * show msg and list nothing.
 */
class SpecialResponseCallback extends ListPageCallback<CompetitionSpecialFragment, CompetitionInfo> {

	SpecialResponseCallback(CompetitionSpecialFragment fragment, String tag) {
		super(fragment, tag, true, fragment, CompetitionInfo.class);
	}

	@Override
	List<?> take(CompetitionInfo reply, String json) {
		// Keyed by tag plus the fragment's suffix, which loadCachedData uses when the network
		// fails.
		fragment.cache.put(tag + fragment.getCacheKeySuffix(), json);
		fragment.competitionInfo = reply;
		fragment.topics = reply.data;
		return reply.data;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		// Replaces the base failure handling with the cached copy.
		fragment.loadCachedData();
	}
}
