/*
 * Binds each comment on a dynamic's detail screen to a row with an avatar, a nickname, the raw
 * discuss_time text and the content. Comments whose object contains "dyn" hide the reply line. All
 * other comments show a reply_to line built from to_nickname.
 */
package com.lormenia.qwb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormenia.qwb.R;
import com.lormenia.qwb.model.MarsDynamicDetail;
import com.lormenia.qwb.utils.ImageLoaderUtils;
import com.lormenia.qwb.utils.ImageUtils;

public class MarsDynamicDetailCommentAdapter extends ItemListAdapter<MarsDynamicDetail.DiscussListEntity> {
    /**
     * Built once and reused for every avatar in the list.
     */
    private com.nostra13.universalimageloader.core.DisplayImageOptions headOptions = ImageLoaderUtils.createOptions(R.drawable.ic_default_head);

    public MarsDynamicDetailCommentAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommentViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new CommentViewHolder();
            // With a null root, the layout attributes on the row's XML root are not turned into
            // layout params here; the list view gives the row its own params when it adds it.
            convertView = inflater.inflate(R.layout.listview_mars_dynamic_detail_comment, null, false);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.dateView = (TextView) convertView.findViewById(R.id.tv_date);
            viewHolder.messageView = (TextView) convertView.findViewById(R.id.tv_msg);
            viewHolder.noteView = (TextView) convertView.findViewById(R.id.tv_note);
            viewHolder.logoView = (ImageView) convertView.findViewById(R.id.iv_logo);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CommentViewHolder) convertView.getTag();
        }
        // Views are refilled on every call, so a recycled row never keeps the previous comment's
        // text.
        MarsDynamicDetail.DiscussListEntity entity = getItem(position);
        ImageUtils.displayImage(imageLoader, entity.head_image_url, viewHolder.logoView, resources.getString(R.string.image_style_head), headOptions);
        viewHolder.nameView.setText(entity.nickname);
        viewHolder.dateView.setText(entity.discuss_time);
        // object must be non-null, or contains throws; its value alone decides whether the reply
        // line is shown.
        if (entity.object.contains("dyn")) {
            viewHolder.messageView.setVisibility(View.GONE);
        } else {
            viewHolder.messageView.setVisibility(View.VISIBLE);
            viewHolder.messageView.setText(resources.getString(R.string.reply_to, entity.to_nickname));
        }
        viewHolder.noteView.setText(entity.content);
        return convertView;
    }
}
