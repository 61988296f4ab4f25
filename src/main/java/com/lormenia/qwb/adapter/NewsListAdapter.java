/*
 * Shows each hot news item in the platform's two-line list item, with the title on the first line
 * and the time and read count on the second.
 */
package com.lormenia.qwb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lormenia.qwb.model.HotNews;

/**
 * Rows of the hot news list: the title, and under it the time and read count.
 */
public class NewsListAdapter extends DataAdapter<HotNews.DataBean> {

    private final Context context;

    public NewsListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, android.R.layout.simple_list_item_2, null);
        }
        // Time and read count are joined by two spaces, so time "10:30" with 52 reads "10:30  52";
        // a null field prints as "null".
        HotNews.DataBean item = getItem(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(item.topic_name);
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(item.topic_time + "  " + item.readnum);
        return convertView;
    }
}
