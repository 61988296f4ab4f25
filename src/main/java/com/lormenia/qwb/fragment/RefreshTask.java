/*
 * Serves one of two screens, chosen by the constructor used. run checks recruitDetail first, so
 * otherwise the apply page field is set.
 */
package com.lormenia.qwb.fragment;

/**
 * Pull to refresh of the apply page: the detail page loads the competition again and binds it
 * to the apply page.
 */
class RefreshTask implements Runnable {

	final CompetitionApplyFragment fragment;
	/** Or the page of a team's recruitment, whose first load this starts with the spinner shown. */
	final TeamRecruitDetailFragment recruitDetail;

	RefreshTask(CompetitionApplyFragment fragment) {
		this.fragment = fragment;
		recruitDetail = null;
	}

	RefreshTask(TeamRecruitDetailFragment recruitDetail) {
		fragment = null;
		this.recruitDetail = recruitDetail;
	}

	@Override
	public void run() {
		if (recruitDetail != null) {
			recruitDetail.refreshLayout.setRefreshing(true);
			recruitDetail.onRefresh();
			return;
		}
		// Only a parent CompetitionDetailFragment can reload. With any other parent, or none, the
		// spinner is just stopped.
		if (fragment.getParentFragment() instanceof CompetitionDetailFragment) {
			((CompetitionDetailFragment) fragment.getParentFragment()).loadDetail(LoadMode.MODE_REFRESH);
		} else {
			fragment.refreshLayout.setRefreshing(false);
		}
	}
}
