/*
 * Adapts the ab interface to MarsDynamicFragment: each a() call makes the fragment reload its
 * first page.
 */
package com.lormenia.qwb.fragment;

import zrc.widget.ab;

class MarsDynamicTopListener implements ab {

    MarsDynamicTopListener(MarsDynamicFragment marsDynamicFragment) {
        fragment = marsDynamicFragment;
    }

    final MarsDynamicFragment fragment;

    @Override
    public void a() {
        fragment.reloadFirstPage();
    }
}
