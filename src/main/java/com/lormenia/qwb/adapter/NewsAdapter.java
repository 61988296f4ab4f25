/*
 * Extends DataAdapter directly, so it keeps its own context and inflates the platform's one-line
 * list item for each topic name.
 */
package com.lormenia.qwb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lormenia.qwb.model.News;

/**
 * Rows of the news list: one topic title a row.
 */
public class NewsAdapter extends DataAdapter<News.DataBean.TopicsBean> {

    private final Context context;

    public NewsAdapter(Context context) {
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, android.R.layout.simple_list_item_1, null);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(getItem(position).topic_name);
        return convertView;
    }
}
