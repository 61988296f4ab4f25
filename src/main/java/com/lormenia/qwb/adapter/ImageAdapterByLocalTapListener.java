/*
 * When its callback a runs, it dismisses the owning ImageAdapterByLocal's dialog and ignores the
 * view and coordinates passed in.
 */
package com.lormenia.qwb.adapter;

import android.view.View;

class ImageAdapterByLocalTapListener implements uk.co.senab.photoview.k {

    final ImageAdapterByLocal adapter;

    ImageAdapterByLocalTapListener(ImageAdapterByLocal adapter) {
        this.adapter = adapter;
    }

    @Override
    public void a(View view, float x, float y) {
        adapter.dialog.dismiss();
    }
}
