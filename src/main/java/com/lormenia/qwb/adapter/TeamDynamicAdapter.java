/*
 * Binds each post of a team's home page to a recycled item_team_dynamic row. The logo comes from
 * the one CorpBean given at construction; name, time, text, images and counts come from the post.
 * The picture grid gets a fresh ImageGridAdapter2 on every bind. Taps on the counts go back to the
 * owning TeamDynamicFragment.
 */
package com.lormenia.qwb.adapter;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormenia.qwb.R;
import com.lormenia.qwb.fragment.TeamDynamicFragment;
import com.lormenia.qwb.model.TeamHome;
import com.lormenia.qwb.utils.DateUtils;
import com.lormenia.qwb.utils.ImageLoaderUtils;
import com.lormenia.qwb.widget.ImageClickListener;

import java.util.Arrays;
import java.util.List;

/**
 * Posts of a team's home page: the team's logo and name, time, text, pictures (a tap opens them
 * large) and the like and comment counts; tapping the counts opens the post.
 */
public class TeamDynamicAdapter extends ItemListAdapter<TeamHome.DataBean> {

    private final FragmentManager fragmentManager;
    private final TeamDynamicFragment fragment;
    /**
     * May be null; the logo is then requested with a null address.
     */
    private final TeamHome.CorpBean corp;

    public TeamDynamicAdapter(Context context, FragmentManager fragmentManager, TeamDynamicFragment fragment, TeamHome.CorpBean corp) {
        super(context);
        this.fragmentManager = fragmentManager;
        this.fragment = fragment;
        this.corp = corp;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_team_dynamic, parent, false);
        }
        final TeamHome.DataBean dynamic = getItem(position);
        ImageLoaderUtils.displayImage(context, corp == null ? null : corp.corps_logo, (ImageView) convertView.findViewById(R.id.iv_logo),
                context.getString(R.string.image_style_head), ImageLoaderUtils.createOptions(R.drawable.ic_default_loading));
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(dynamic.corps_name);
        ((TextView) convertView.findViewById(R.id.tv_time)).setText(DateUtils.formatTime(dynamic.dynamic_ctime));
        ((TextView) convertView.findViewById(R.id.tv_content)).setText(dynamic.dynamic_content);
        GridView grid = (GridView) convertView.findViewById(R.id.gridview);
        // A null or empty dynamic_img hides the whole grid.
        if (TextUtils.isEmpty(dynamic.dynamic_img)) {
            grid.setVisibility(View.GONE);
        } else {
            // dynamic_img is split on commas, so "a.jpg,b.jpg" gives two entries. The grid adapter
            // gets them after ImageLoaderUtils.toImageUrls, while the click listener gets the raw
            // entries.
            List<String> images = Arrays.asList(dynamic.dynamic_img.split(","));
            ImageGridAdapter2 imageAdapter = new ImageGridAdapter2(context, 0, 0, true);
            imageAdapter.setData(ImageLoaderUtils.toImageUrls(images));
            grid.setVisibility(View.VISIBLE);
            // The grid has at most three columns: two images give two columns, and five give three
            // columns over two rows.
            grid.setNumColumns(Math.min(images.size(), 3));
            grid.setAdapter(imageAdapter);
            grid.setOnItemClickListener(new ImageClickListener(images, fragmentManager));
        }
        // The all-comments block is always hidden in this list.
        convertView.findViewById(R.id.all_comment).setVisibility(View.GONE);
        TextView counts = (TextView) convertView.findViewById(R.id.comment_like);
        // The format takes the like count first, then the comment count, so its placeholders must
        // follow that order.
        counts.setText(context.getString(R.string.team_dynamic_counts, dynamic.laud, dynamic.commentnum));
        // The listener is set on every bind with the final dynamic, so a recycled row opens the
        // post it shows now, not one it showed before.
        counts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.openDetail(dynamic.id);
            }
        });
        return convertView;
    }
}
