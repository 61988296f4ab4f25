/*
 * Adapts the ab interface to MarsNearbyFragment: each a() call asks the fragment to loadMore.
 */
package com.lormenia.qwb.fragment;

import zrc.widget.ab;

class MarsNearbyBottomListener implements ab{
	MarsNearbyBottomListener(MarsNearbyFragment marsNearbyFragment) {
		fragment = marsNearbyFragment;
	}

	final MarsNearbyFragment fragment;

	@Override
	public void a() {
		fragment.loadMore();
	}
}
