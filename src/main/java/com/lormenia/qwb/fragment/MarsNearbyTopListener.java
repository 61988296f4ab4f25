/*
 * Adapts the ab interface to MarsNearbyFragment: each a() call makes the fragment refreshList.
 */
package com.lormenia.qwb.fragment;

import zrc.widget.ab;

class MarsNearbyTopListener implements ab{
	MarsNearbyTopListener(MarsNearbyFragment marsNearbyFragment) {
		fragment = marsNearbyFragment;
	}

	final MarsNearbyFragment fragment;

	@Override
	public void a() {
		fragment.refreshList();
	}
}
