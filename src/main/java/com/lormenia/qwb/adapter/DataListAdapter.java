/*
 * Binds match-data entries to the shared listitem_special row: the logo through the image loader,
 * then the name, with ctime on the time line.
 */
package com.lormenia.qwb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormenia.qwb.R;
import com.lormenia.qwb.model.VideoAndDataListDataBean;
import com.lormenia.qwb.utils.ImageLoaderUtils;

/**
 * Rows of a competition's match data: logo, name and time.
 */
public class DataListAdapter extends ItemListAdapter<VideoAndDataListDataBean> {

    public DataListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listitem_special, parent, false);
        }
        VideoAndDataListDataBean data = getItem(position);
        // The picture comes from logo, not from an img field. The loader fills the view after
        // getView returns, and a recycled row gets its new URL on each bind.
        ImageLoaderUtils.displayImage(imageLoader, data.logo, (ImageView) convertView.findViewById(R.id.iv_logo));
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(data.name);
        ((TextView) convertView.findViewById(R.id.tv_time)).setText(data.ctime);
        return convertView;
    }
}
