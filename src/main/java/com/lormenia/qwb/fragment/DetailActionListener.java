/*
 * Adapts the zrc.widget.ab callback so that its a() calls loadDetails on the netbar detail
 * fragment.
 */
package com.lormenia.qwb.fragment;

/**
 * Loads the details.
 */
class DetailActionListener implements zrc.widget.ab {

    final NetbarUnknownDetailFragment fragment;

    DetailActionListener(NetbarUnknownDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a() {
        fragment.loadDetails();
    }

}
