/*
 * Shows circles in the platform two-line row, with the name on top and the topic count below,
 * reading rows from DataAdapter's items.
 */
package com.lormenia.qwb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lormenia.qwb.fragment.CircleListType;
import com.lormenia.qwb.model.Circle;

/**
 * Rows of a circle list: the circle name over its topic count.
 */
public class CircleListAdapter extends DataAdapter<Circle.DataEntity> {

    private final Context context;

    /**
     * Only the context is kept; it is used to inflate the rows.
     */
    public CircleListAdapter(Context context, CircleListType listType) {
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // No parent is passed, so the layout parameters of the XML root are not applied. A
            // recycled row has its text1 and text2 looked up again on each bind.
            convertView = View.inflate(context, android.R.layout.simple_list_item_2, null);
        }
        Circle.DataEntity circle = getItem(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(circle.ci_name);
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(circle.topicnum);
        return convertView;
    }
}
