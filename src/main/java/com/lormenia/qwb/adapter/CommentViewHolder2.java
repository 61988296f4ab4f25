/*
 * Caches the avatar, photo grid, rating bar and four text views of one comment row;
 * CommentAdapter2 stores it as the row's tag.
 */
package com.lormenia.qwb.adapter;

import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lormenia.qwb.widget.MyGridView;

class CommentViewHolder2 {
	ImageView logo;
	MyGridView images;
	RatingBar rating;
	TextView nickname;
	TextView time;
	TextView content;
	TextView type;

}
