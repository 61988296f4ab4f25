/*
 * Binds team-post comments to team_dynamic_comment_item rows. The string flags for gender and like
 * are turned into icons through ParseUtils.toInt.
 */
package com.lormenia.qwb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormenia.qwb.R;
import com.lormenia.qwb.model.TeamDynamicDetail;
import com.lormenia.qwb.utils.ImageLoaderUtils;
import com.lormenia.qwb.utils.ParseUtils;

/**
 * Comments of a team post: head, name, gender, floor, time, text and likes (filled heart when I
 * liked it).
 */
public class DynamicDetailAdapter extends ItemListAdapter<TeamDynamicDetail.DataBean> {

    public DynamicDetailAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.team_dynamic_comment_item, parent, false);
        }
        // Every text and icon is set on every bind, so a recycled row never keeps another
        // comment's values. A sex of 1 shows the female icon and any other parsed value shows the
        // male one. An islike of 1 shows the full heart and anything else shows the outline heart.
        // builder fills the floor text.
        TeamDynamicDetail.DataBean comment = getItem(position);
        // The head picture uses the image_style_head style, with options built from
        // ic_default_loading.
        ImageLoaderUtils.displayImage(context, comment.head_image_url, (ImageView) convertView.findViewById(R.id.iv_userhead),
                context.getString(R.string.image_style_head), ImageLoaderUtils.createOptions(R.drawable.ic_default_loading));
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(comment.nickname);
        ((TextView) convertView.findViewById(R.id.tv_floor)).setText(context.getString(R.string.floor, comment.builder));
        ((TextView) convertView.findViewById(R.id.tv_date)).setText(comment.time);
        ((TextView) convertView.findViewById(R.id.tv_content)).setText(comment.content);
        ((TextView) convertView.findViewById(R.id.tv_note)).setText(comment.comlikenum);
        ((ImageView) convertView.findViewById(R.id.iv_gender)).setImageResource(ParseUtils.toInt(comment.sex) == 1
                ? R.drawable.ic_gender_female : R.drawable.ic_gender_male);
        ((ImageView) convertView.findViewById(R.id.iv_heart)).setImageResource(ParseUtils.toInt(comment.islike) == 1
                ? R.drawable.ic_attention_normal_full : R.drawable.ic_attention_normal);
        return convertView;
    }
}
