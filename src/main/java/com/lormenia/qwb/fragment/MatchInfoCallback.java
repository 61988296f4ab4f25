/*
 * Handles the matchinfo reply for CompetitionDataListFragment through ListPageCallback. take
 * stores reply.data in the fragment's dataList and returns the same list to the base class.
 */
package com.lormenia.qwb.fragment;

import com.lormenia.qwb.model.VideoAndDataList;

import java.util.List;

/**
 * Reply to contesthomenew/matchinfo: code 100 lists the match data; other codes show msg and
 * list nothing.
 */
class MatchInfoCallback extends ListPageCallback<CompetitionDataListFragment, VideoAndDataList> {

	MatchInfoCallback(CompetitionDataListFragment fragment, String tag) {
		super(fragment, tag, true, fragment, VideoAndDataList.class);
	}

	@Override
	List<?> take(VideoAndDataList reply, String json) {
		// The fragment's field and the returned list are the same object, so both change together.
		fragment.dataList = reply.data;
		return reply.data;
	}
}
