/*
 * Holds the row views that InformAdapter.getView looks up once and then reuses, plus its owning
 * adapter.
 */
package com.lormenia.qwb.fragment;

import android.widget.ImageView;
import android.widget.TextView;

class InformViewHolder {
    InformViewHolder(InformAdapter adapter) {
        this.adapter = adapter;
    }

    final InformAdapter adapter;
    TextView titleView;
    ImageView newIconView;
    TextView typeView, dateView;
    
}
