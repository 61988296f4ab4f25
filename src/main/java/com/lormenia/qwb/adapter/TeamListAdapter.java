/*
 * Binds item_apply_team rows from a list that mixes two item types, chosen per row by instanceof.
 * A Team.DataBean fills only logo and name and hides the other fields. Every other item is taken
 * as a CompetitionDetail.DataBean.TeamBean and fills all fields, the certified mark and the
 * selected state.
 */
package com.lormenia.qwb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormenia.qwb.R;
import com.lormenia.qwb.model.CompetitionDetail;
import com.lormenia.qwb.model.Team;
import com.lormenia.qwb.utils.ImageLoaderUtils;
import com.lormenia.qwb.utils.ParseUtils;

/**
 * Rows of teams: logo, name, captain and size; the certified mark when corps_sa is 2, and the
 * row is shown selected while isSelected is set. Rows of the team list (Team.DataBean) show logo and name only.
 */
public class TeamListAdapter extends ItemListAdapter<Object> {

    public TeamListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_apply_team, parent, false);
        }
        // The type is tested on every row, since one list can hold both kinds.
        if (getItem(position) instanceof Team.DataBean) {
            Team.DataBean corps = (Team.DataBean) getItem(position);
            ImageLoaderUtils.displayImage(context, corps.corps_logo, (ImageView) convertView.findViewById(R.id.iv_logo),
                    context.getString(R.string.image_style_heads));
            ((TextView) convertView.findViewById(R.id.tv_team_name)).setText(corps.corps_name);
            // The shared layout has captain, size and certified views that this type has no data
            // for, so they are hidden.
            convertView.findViewById(R.id.tv_captain).setVisibility(View.GONE);
            convertView.findViewById(R.id.tv_person_num).setVisibility(View.GONE);
            convertView.findViewById(R.id.tv_team_certification).setVisibility(View.GONE);
            return convertView;
        }
        // Any item that is not a Team.DataBean must be a TeamBean, or this cast throws
        // ClassCastException.
        CompetitionDetail.DataBean.TeamBean team = (CompetitionDetail.DataBean.TeamBean) getItem(position);
        ImageLoaderUtils.displayImage(context, team.corps_logo, (ImageView) convertView.findViewById(R.id.iv_logo),
                context.getString(R.string.image_style_heads));
        ((TextView) convertView.findViewById(R.id.tv_team_name)).setText(team.corps_name);
        ((TextView) convertView.findViewById(R.id.tv_captain)).setText(team.leader);
        ((TextView) convertView.findViewById(R.id.tv_person_num)).setText(context.getString(R.string.team_person_num, team.pnum));
        // The mark shows only when ParseUtils.toInt(corps_sa) returns 2; any other result hides
        // it.
        convertView.findViewById(R.id.tv_team_certification)
                .setVisibility(ParseUtils.toInt(team.corps_sa) == 2 ? View.VISIBLE : View.GONE);
        // Selection is set on every bind, so a recycled row takes the selected state of the item
        // it now shows.
        convertView.setSelected(team.isSelected);
        return convertView;
    }
}
