/*
 * Adapts the ab interface to MarsNewPeopleFragment: each a() call makes the fragment refreshList.
 */
package com.lormenia.qwb.fragment;

import zrc.widget.ab;

class MarsNewPeopleTopListener implements ab{
	MarsNewPeopleTopListener(MarsNewPeopleFragment marsNewPeopleFragment) {
		fragment = marsNewPeopleFragment;
	}

	final MarsNewPeopleFragment fragment;

	@Override
	public void a() {
		fragment.refreshList();
	}
}
