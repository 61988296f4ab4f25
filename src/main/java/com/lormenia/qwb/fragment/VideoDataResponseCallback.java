/*
 * Plugs the competition page into ListPageCallback. take stores the raw JSON in the cache and the
 * parsed data on the fragment, and a network failure falls back to what the fragment has cached.
 */
package com.lormenia.qwb.fragment;

import com.lormenia.qwb.model.CompetitionInfo;

import org.apache.http.Header;

import java.util.List;

/**
 * Reply to contestvideo/home or contestsituation/home: code 100 caches the page under the mode
 * and lists it; other codes show msg and list nothing.
 */
class VideoDataResponseCallback extends ListPageCallback<CompetitionVideoAndDataFragment, CompetitionInfo> {

	VideoDataResponseCallback(CompetitionVideoAndDataFragment fragment, String tag) {
		super(fragment, tag, true, fragment, CompetitionInfo.class);
	}

	@Override
	List<?> take(CompetitionInfo reply, String json) {
		// The key joins tag, mode name and the fragment's suffix, so each mode keeps its own page;
		// the raw json is cached, not the parsed object.
		fragment.cache.put(tag + fragment.mode.name() + fragment.getCacheKeySuffix(), json);
		fragment.items = reply.data;
		return reply.data;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		// A failed request shows the cached page for the current mode instead of an empty list.
		fragment.loadCachedData();
	}
}
