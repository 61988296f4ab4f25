/*
 * Adapts the ab interface to MarsDynamicFragment: each a() call asks the fragment to load its next
 * page.
 */
package com.lormenia.qwb.fragment;

import zrc.widget.ab;

class MarsDynamicBottomListener implements ab {

    MarsDynamicBottomListener(MarsDynamicFragment marsDynamicFragment) {
        fragment = marsDynamicFragment;
    }

    final MarsDynamicFragment fragment;

    @Override
    public void a() {
        fragment.loadNextPage();
    }
}
