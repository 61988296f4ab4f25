package com.lormenia.qwb.fragment;

class AppointmentUpdateTask implements Runnable {

    private final AppointmentFragment fragment;

    private final boolean refresh;

    private final boolean isloadMore;

    AppointmentUpdateTask(AppointmentFragment fragment,
                          final boolean refresh, final boolean isloadMore) {
        this.fragment = fragment;
        this.refresh = refresh;
        this.isloadMore = isloadMore;
    }

    @Override
    public void run() {
        // Only serverView 1 consults refresh. Other values call k(), and also l() when loading
        // more.
        if (fragment.serverView == 1) {
            if (refresh) {
                fragment.listView.n();
            } else {
                fragment.listView.o();
            }
        } else {
            fragment.listView.k();
            if (isloadMore) {
                fragment.listView.l();
            }
        }
    }
}
