/*
 * Opens the detail screen for the one entry it was built with, whichever grid cell is clicked, by
 * calling the adapter's openDetail, which also skips fast repeated clicks.
 */
package com.lormenia.qwb.adapter;

import android.view.View;
import android.widget.AdapterView;

import com.lormenia.qwb.model.MarsDynamic;

class MarsDynamicItemClickListener implements AdapterView.OnItemClickListener {

    final MarsDynamicAdapter adapter;
    final MarsDynamic.DataEntity entity;

    MarsDynamicItemClickListener(MarsDynamicAdapter adapter, MarsDynamic.DataEntity entity) {
        this.adapter = adapter;
        this.entity = entity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        adapter.openDetail(entity);
    }
}
