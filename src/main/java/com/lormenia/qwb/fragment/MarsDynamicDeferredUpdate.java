/*
 * Runnable that sets the list view state of MarsDynamicFragment from two flags captured at
 * construction, branching on whether pageIndex is 1.
 */
package com.lormenia.qwb.fragment;

class MarsDynamicDeferredUpdate implements Runnable {

    MarsDynamicDeferredUpdate(MarsDynamicFragment marsDynamicFragment, boolean isEmpty, boolean hasMore) {
        fragment = marsDynamicFragment;
        this.isEmpty = isEmpty;
        this.hasMore = hasMore;
    }

    final MarsDynamicFragment fragment;
    final boolean isEmpty;
    final boolean hasMore;

    @Override
    public void run() {
        if (fragment.pageIndex == 1) {
            if (isEmpty) {
                fragment.listView.n();
            } else {
                fragment.listView.o();
            }
        } else {
            fragment.listView.k();
            // When hasMore is true, the fragment's endReached is set along with the l() call.
            if(hasMore){
            	fragment.listView.l();
            	fragment.endReached = true;
            }
        }
    }
}
