/*
 * Binds each TeamRecruit.DataBean to a recycled item_team_recruit row. Position, salary and time
 * are shown as given, and the middle line is built from a string resource.
 */
package com.lormenia.qwb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lormenia.qwb.R;
import com.lormenia.qwb.model.TeamRecruit;

/**
 * Recruitment ads of a team: position, salary, game, area and number wanted, and when posted.
 */
public class TeamRecruitAdapter extends ItemListAdapter<TeamRecruit.DataBean> {

    public TeamRecruitAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_team_recruit, parent, false);
        }
        // The team_recruit_row format receives game, area and num in that order, so its
        // placeholders must follow the same order.
        TeamRecruit.DataBean recruit = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_position_name)).setText(recruit.position);
        ((TextView) convertView.findViewById(R.id.tv_salary)).setText(recruit.salary);
        ((TextView) convertView.findViewById(R.id.tv_text)).setText(context.getString(R.string.team_recruit_row, recruit.game, recruit.area, recruit.num));
        ((TextView) convertView.findViewById(R.id.tv_time)).setText(recruit.addtime);
        return convertView;
    }
}
