/*
 * Resets the team list's expand control to its collapsed state: the arrow is unselected, the label
 * reads "more" and the expand view is collapsed.
 */
package com.lormenia.qwb.fragment;

import com.lormenia.qwb.R;

/**
 * Once the teams are laid out, starts with those past the first ten hidden behind load more.
 */
class ShowLoadMoreTask implements Runnable {

	final CompetitionApplyFragment fragment;

	ShowLoadMoreTask(CompetitionApplyFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		// Meant to run after the teams are laid out, so the collapse measures the finished
		// content.
		fragment.arrowView.setSelected(false);
		fragment.loadMoreText.setText(R.string.more);
		fragment.expandView.collapse();
	}
}
