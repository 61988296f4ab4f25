/*
 * Adapts the ab interface to MarsPopularityFragment: each a() call asks the fragment to
 * loadMoreList.
 */
package com.lormenia.qwb.fragment;

import zrc.widget.ab;

class MarsPopularityBottomListener implements ab{
	MarsPopularityBottomListener(MarsPopularityFragment marsPopularityFragment) {
		fragment = marsPopularityFragment;
	}

	final MarsPopularityFragment fragment;

	@Override
	public void a() {
		fragment.loadMoreList();
	}
}
