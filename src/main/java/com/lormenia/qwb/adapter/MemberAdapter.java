/*
 * Binds each team member to an item_team_member row, filling in name and game role. The logo loads
 * with the head image style and the loading drawable as placeholder.
 */
package com.lormenia.qwb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormenia.qwb.R;
import com.lormenia.qwb.model.TeamMember;
import com.lormenia.qwb.utils.ImageLoaderUtils;

/**
 * Rows of a team's members: logo, name and game role.
 */
public class MemberAdapter extends ItemListAdapter<TeamMember.DataBean> {

    public MemberAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_team_member, parent, false);
        }
        TeamMember.DataBean member = getItem(position);
        // Uses the context-based ImageLoaderUtils call rather than the inherited imageLoader, with
        // image_style_head as the style string.
        ImageLoaderUtils.displayImage(context, member.logo, (ImageView) convertView.findViewById(R.id.iv_logo),
                context.getString(R.string.image_style_head), ImageLoaderUtils.createOptions(R.drawable.ic_default_loading));
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(member.leaguer_name);
        ((TextView) convertView.findViewById(R.id.tv_text)).setText(member.gameRole);
        return convertView;
    }
}
