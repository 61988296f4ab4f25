/*
 * Runnable that sets the list view state of MarsNearbyFragment from flags captured at
 * construction. On page 1 it calls n() if isEmpty and o() otherwise. On later pages it calls k(),
 * and when hasMore is true it also calls l() and sets endReached.
 */
package com.lormenia.qwb.fragment;

class MarsNearbyDeferredUpdate implements Runnable {

	MarsNearbyDeferredUpdate(MarsNearbyFragment marsNearbyFragment,
			boolean isEmpty, boolean hasMore) {
		fragment = marsNearbyFragment;
		this.isEmpty = isEmpty;
		this.hasMore = hasMore;
	}

	final MarsNearbyFragment fragment;
	final boolean isEmpty;
	final boolean hasMore;

	@Override
	public void run() {
		if (fragment.page == 1) {
			if (isEmpty) {
				fragment.listView.n();
			} else {
				fragment.listView.o();
			}
		} else {
			fragment.listView.k();
			if (hasMore) {
				fragment.listView.l();
				fragment.endReached = true;
			}
		}
	}
}
