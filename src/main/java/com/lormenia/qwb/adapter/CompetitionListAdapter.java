/*
 * Binds each Competition.DataBean to the listitem_special row and reuses the row's time line for a
 * match-days text.
 */
package com.lormenia.qwb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormenia.qwb.R;
import com.lormenia.qwb.model.Competition;
import com.lormenia.qwb.utils.ImageLoaderUtils;

/**
 * Rows of a competition list: poster, name and match days.
 */
public class CompetitionListAdapter extends ItemListAdapter<Competition.DataBean> {

    public CompetitionListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listitem_special, parent, false);
        }
        Competition.DataBean competition = getItem(position);
        // The poster URL is img, and the loader fills the view after getView returns. Below, days
        // is formatted into competition_days, so tv_time reads as a day count rather than a time.
        ImageLoaderUtils.displayImage(imageLoader, competition.img, (ImageView) convertView.findViewById(R.id.iv_logo));
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(competition.name);
        ((TextView) convertView.findViewById(R.id.tv_time)).setText(context.getString(R.string.competition_days, competition.days));
        return convertView;
    }
}
