/*
 * Shows each VideoAndDataListTypesBean's classname as one row of the platform's single-line list
 * layout.
 */
package com.lormenia.qwb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lormenia.qwb.model.VideoAndDataListTypesBean;

import java.util.List;

/**
 * The video types of the detail page's filter popup, one class name per row.
 */
public class VideoFilterAdapter extends ItemListAdapter<VideoAndDataListTypesBean> {

    public VideoFilterAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The root of simple_list_item_1 is itself a TextView, which is why the row view can
            // be cast straight to TextView.
            convertView = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView).setText(getItem(position).classname);
        return convertView;
    }
}
