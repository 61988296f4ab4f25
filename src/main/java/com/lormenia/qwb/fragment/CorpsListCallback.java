/*
 * Supplies take() to ListPageCallback. The whole reply is kept on the fragment as
 * competitionTeams, and its data array is returned as the rows to list.
 */
package com.lormenia.qwb.fragment;

import com.lormenia.qwb.model.CompetitionDetail;

import java.util.List;

/**
 * Reply to contesthomenew/myteam: code 100 lists the teams the user may sign up; other codes show
 * msg and list nothing.
 */
class CorpsListCallback extends ListPageCallback<CompetitionSelectCorpsFragment, CompetitionDetail.CompetitionTeams> {

	CorpsListCallback(CompetitionSelectCorpsFragment fragment, String tag, boolean showMessage, BaseFragmentByListView list) {
		super(fragment, tag, showMessage, list, CompetitionDetail.CompetitionTeams.class);
	}

	@Override
	List<?> take(CompetitionDetail.CompetitionTeams reply, String json) {
		fragment.competitionTeams = reply;
		return reply.data;
	}
}
