package com.lormenia.qwb.fragment;

import zrc.widget.ab;

/**
 * Listener whose only action is the fragment's refresh().
 */
class AppointmentRefreshListener implements
        ab {

    private final AppointmentFragment fragment;

    AppointmentRefreshListener(
            AppointmentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a() {
        fragment.refresh();
    }
}
