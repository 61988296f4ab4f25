/*
 * Runnable that appends the fragment's latest parsed page, ageView.data, to the headPhoto list and
 * then drives listView by how full that page was. When serverView is 1 the list is cleared first,
 * and n() or o() runs depending on refresh; otherwise k() runs and new rows are added after the
 * existing ones.
 */
package com.lormenia.qwb.fragment;

import android.util.Log;

import com.lormenia.qwb.config.PageConfig;

class AppointmentDataTask implements Runnable {

    private final AppointmentFragment fragment;

    private final boolean refresh;

    AppointmentDataTask(AppointmentFragment fragment,
                        final boolean refresh) {
        this.fragment = fragment;
        this.refresh = refresh;
    }

    @Override
    public void run() {
        if (fragment.serverView == 1) {
            if (refresh) {
                fragment.listView.n();
            } else {
                fragment.listView.o();
            }
            Log.e("msg", "--------------------");
            fragment.headPhoto.clear();
        } else {
            fragment.listView.k();
        }

        // Null data adds nothing and falls through to l() below.
        if (fragment.ageView.data != null) {
            fragment.headPhoto.addAll(fragment.ageView.data);
        }

        // If pageSize were 20, a page of 20 rows would call j(), while 19 rows or null data would
        // call l().
        if (fragment.ageView.data != null
                && fragment.ageView.data.size() >= PageConfig.pageSize) {
            fragment.listView.j();
        } else {
            fragment.listView.l();
        }
    }
}
