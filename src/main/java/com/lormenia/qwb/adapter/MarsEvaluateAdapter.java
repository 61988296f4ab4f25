/*
 * Binds each Comment to an item_user_evaluate row, reusing the review layout without its picture
 * grid and type label. The reviewer's head image loads through the shared loader.
 */
package com.lormenia.qwb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lormenia.qwb.R;
import com.lormenia.qwb.model.Comment;
import com.lormenia.qwb.utils.ImageUtils;
import com.lormenia.qwb.utils.NumberUtils;

/**
 * Reviews of a companion: reviewer, time, score and text.
 */
public class MarsEvaluateAdapter extends ItemListAdapter<Comment> {

	public MarsEvaluateAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_user_evaluate, parent, false);
			// Hidden only when the row is inflated; recycled rows come from this same layout with
			// these views already gone, so binding need not hide them again.
			convertView.findViewById(R.id.gridView).setVisibility(View.GONE);
			convertView.findViewById(R.id.tv_type).setVisibility(View.GONE);
		}
		// score is a string, and the rating bar gets it through parseFloatSafe, so "4.5" sets a
		// rating of 4.5.
		Comment comment = getItem(position);
		ImageUtils.displayImage(imageLoader, comment.head_image_url, (ImageView) convertView.findViewById(R.id.iv_logo));
		((TextView) convertView.findViewById(R.id.tv_name)).setText(comment.nickname);
		((TextView) convertView.findViewById(R.id.tv_time)).setText(comment.ctime);
		((RatingBar) convertView.findViewById(R.id.rating_bar)).setRating(NumberUtils.parseFloatSafe(comment.score));
		((TextView) convertView.findViewById(R.id.tv_msg)).setText(comment.comment_content);
		return convertView;
	}
}
