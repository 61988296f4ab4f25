/*
 * Binds each MyTeamResume.DataBean to a recycled item_team_resume row, loading the applicant's
 * picture and showing name, position and time as given.
 */
package com.lormenia.qwb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormenia.qwb.R;
import com.lormenia.qwb.model.MyTeamResume;
import com.lormenia.qwb.utils.ImageLoaderUtils;

/**
 * Resumes sent to my team's ads: picture, name, the position applied for and when.
 */
public class TeamResumeAdapter extends ItemListAdapter<MyTeamResume.DataBean> {

    public TeamResumeAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_team_resume, parent, false);
        }
        MyTeamResume.DataBean resume = getItem(position);
        // The picture uses the head image style with options built from ic_default_loading, the
        // same pair TeamDynamicAdapter uses for its logo.
        ImageLoaderUtils.displayImage(context, resume.img, (ImageView) convertView.findViewById(R.id.iv_head),
                context.getString(R.string.image_style_head), ImageLoaderUtils.createOptions(R.drawable.ic_default_loading));
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(resume.username);
        ((TextView) convertView.findViewById(R.id.tv_position_name)).setText(resume.position);
        ((TextView) convertView.findViewById(R.id.tv_time)).setText(resume.addtime);
        return convertView;
    }
}
