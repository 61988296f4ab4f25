/*
 * Caches each view of a net bar row that NetBarAdapter binds, including the two privilege lines
 * and their container, so recycled rows skip findViewById.
 */
package com.lormenia.qwb.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class NetBarViewHolder {
	ImageView logo;
	TextView name;
	TextView location;
	ImageView topBadge;
	TextView ratingScore;//评分
	TextView orderCount;
	TextView distance;
	ImageView wxPayIcon;
	View divider;
	LinearLayout specialLayout;
	TextView special1;
	TextView special2;
	ImageView allHerosIcon;//全英雄标识
}
