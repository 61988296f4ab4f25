/*
 * A list-page callback for the team list. A successful page is cached as JSON and stored in
 * teamList before it is listed.
 */
package com.lormenia.qwb.fragment;

import com.lormenia.qwb.model.Team;

import java.util.List;

/**
 * Reply to corpsnew/list: code 100 lists the teams and keeps the page in the cache for offline use;
 * other codes show msg and list nothing.
 */
class TeamListCallback extends ListPageCallback<TeamListFragment, Team> {

	TeamListCallback(TeamListFragment fragment, String tag) {
		super(fragment, tag, true, fragment, Team.class);
	}

	@Override
	List<?> take(Team team, String json) {
		// Keyed by tag plus the fragment's suffix, so each list variant has its own cached page.
		fragment.cache.put(tag + fragment.getCacheKeySuffix(), json);
		fragment.teamList = team.data;
		return team.data;
	}
}
