package com.lormenia.qwb.fragment;

import zrc.widget.ab;

/**
 * Listener whose only action is the fragment's loadMore().
 */
class AppointmentRetryListener implements ab {

    private final AppointmentFragment fragment;

    AppointmentRetryListener(
            AppointmentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a() {
        fragment.loadMore();
    }
}
