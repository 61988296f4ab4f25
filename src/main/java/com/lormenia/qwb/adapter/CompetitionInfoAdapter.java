/*
 * Fills the shared listitem_special row from CompetitionInfoDataBean. The InfoAdapterType fixed at
 * construction picks which picture and which lower line to show.
 */
package com.lormenia.qwb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormenia.qwb.R;
import com.lormenia.qwb.model.CompetitionInfoDataBean;
import com.lormenia.qwb.utils.ImageLoaderUtils;

/**
 * Rows of competition topics (Special) or of the video and result-data lists (VideoAndData):
 * picture, name, and the time (topics) or the read count (videos and data).
 */
public class CompetitionInfoAdapter extends ItemListAdapter<CompetitionInfoDataBean> {

    /**
     * Never changes after construction, so one adapter serves only one kind of list.
     */
    private final InfoAdapterType type;

    public CompetitionInfoAdapter(Context context) {
        // Without a type, the adapter behaves as the topic list.
        this(context, InfoAdapterType.Special);
    }

    public CompetitionInfoAdapter(Context context, InfoAdapterType type) {
        super(context);
        this.type = type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listitem_special, parent, false);
        }
        CompetitionInfoDataBean info = getItem(position);
        // Only Special reads img and ctime. Every other type reads logo and readnum, so any added
        // type falls into the video-and-data branch.
        ImageLoaderUtils.displayImage(imageLoader, type == InfoAdapterType.Special ? info.img : info.logo,
                (ImageView) convertView.findViewById(R.id.iv_logo));
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(info.name);
        ((TextView) convertView.findViewById(R.id.tv_time)).setText(type == InfoAdapterType.Special ? info.ctime : info.readnum);
        return convertView;
    }
}
