/*
 * Runnable that sets the list view state of MarsNewPeopleFragment from flags captured at
 * construction. On page 1 it calls n() if isEmpty and o() otherwise. On later pages it calls k(),
 * and when hasMore is true it also calls l() and sets endReached.
 */
package com.lormenia.qwb.fragment;

class MarsNewPeopleDeferredUpdate implements Runnable {

	MarsNewPeopleDeferredUpdate(MarsNewPeopleFragment marsNewPeopleFragment,
			boolean isEmpty, boolean hasMore) {
		fragment = marsNewPeopleFragment;
		this.isEmpty = isEmpty;
		this.hasMore = hasMore;
	}

	final MarsNewPeopleFragment fragment;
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
