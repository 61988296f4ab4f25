/*
 * When its callback a runs, it dismisses the owning ImageAdapter's dialog and ignores the view and
 * tap coordinates.
 */
package com.lormenia.qwb.adapter;

import android.view.View;

class ImageAdapterTapListener implements uk.co.senab.photoview.k {

    final ImageAdapter adapter;

    ImageAdapterTapListener(ImageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void a(View view, float x, float y) {
        adapter.dialog.dismiss();
    }
}
