/*
 * Holds a parent view group, an item position and an arbitrary data object together.
 */
package com.lormenia.qwb.adapter;

import android.view.ViewGroup;

class PositionedView {
    ViewGroup parent;
    int position;
    Object data;

    public PositionedView(ViewGroup parent, int position, Object data) {
        this.parent = parent;
        this.position = position;
        this.data = data;
    }
}
