/*
 * Forwards each a() call of the ab interface to MarsNewPeopleFragment.loadMore, using the fragment
 * held in a final field.
 */
package com.lormenia.qwb.fragment;

import zrc.widget.ab;

/**
 *	新人上拉加载监听
 */
class MarsNewPeopleBottomListener implements ab{
	MarsNewPeopleBottomListener(MarsNewPeopleFragment marsNewPeopleFragment) {
		fragment = marsNewPeopleFragment;
	}

	final MarsNewPeopleFragment fragment;

	@Override
	public void a() {
		fragment.loadMore();
	}
}
