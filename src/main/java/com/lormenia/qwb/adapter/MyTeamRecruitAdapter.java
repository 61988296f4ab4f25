/*
 * Binds each of my team's recruitment ads to an item_my_team_recruit row. Game, area and head
 * count, and the resume and view counts, are formatted through string resources. The row's modify
 * link leads back to the owning fragment.
 */
package com.lormenia.qwb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lormenia.qwb.R;
import com.lormenia.qwb.fragment.TeamRecruitInfoFragment;
import com.lormenia.qwb.model.MyTeamRecruit;

/**
 * My team's recruitment ads: position, salary, game, area and number wanted, resumes received and
 * views; "modify" opens the ad in the edit form of the fragment.
 */
public class MyTeamRecruitAdapter extends ItemListAdapter<MyTeamRecruit.DataBean> {

    private final TeamRecruitInfoFragment fragment;

    public MyTeamRecruitAdapter(Context context, TeamRecruitInfoFragment fragment) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_my_team_recruit, parent, false);
        }
        // Declared final so the click listener below can capture it. The listener is replaced on
        // every bind, so a recycled row's modify link always opens the ad it currently shows.
        final MyTeamRecruit.DataBean recruit = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_position_name)).setText(recruit.position);
        ((TextView) convertView.findViewById(R.id.tv_salary)).setText(recruit.salaryx);
        ((TextView) convertView.findViewById(R.id.tv_text)).setText(context.getString(R.string.team_recruit_row, recruit.game, recruit.area, recruit.num));
        ((TextView) convertView.findViewById(R.id.tv_time)).setText(context.getString(R.string.team_recruit_counts, recruit.counts, recruit.readtimes));
        convertView.findViewById(R.id.tv_modify).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.openModify(recruit);
            }
        });
        return convertView;
    }
}
