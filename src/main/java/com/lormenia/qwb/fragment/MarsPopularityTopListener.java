package com.lormenia.qwb.fragment;

import zrc.widget.ab;

/**
 * Refreshes the popularity list.
 */
class MarsPopularityTopListener implements ab{
	MarsPopularityTopListener(MarsPopularityFragment marsPopularityFragment) {
		fragment = marsPopularityFragment;
	}

	final MarsPopularityFragment fragment;

	@Override
	public void a() {
		fragment.refreshList();
	}
}
