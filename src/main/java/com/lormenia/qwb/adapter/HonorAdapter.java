/*
 * Binds each team honour to an item_team_honor row, filling its name, time and explanation text
 * views directly from the honour's fields.
 */
package com.lormenia.qwb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lormenia.qwb.R;
import com.lormenia.qwb.model.TeamHonor;

/**
 * Rows of a team's honours: name, time and explanation.
 */
public class HonorAdapter extends ItemListAdapter<TeamHonor.DataBean> {

    public HonorAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_team_honor, parent, false);
        }
        // Every view is looked up and set on each bind with no holder, so a recycled row keeps no
        // text from its previous honour.
        TeamHonor.DataBean honor = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(honor.honor_name);
        ((TextView) convertView.findViewById(R.id.tv_time)).setText(honor.honor_time);
        ((TextView) convertView.findViewById(R.id.tv_text)).setText(honor.honor_explain);
        return convertView;
    }
}
