/*
 * Plain field bag for one post row's views: avatar, name, time, age, gender icon, message, count,
 * distance, title, the layouts, the image grid and the heart. It has no behavior of its own.
 */
package com.lormenia.qwb.adapter;

import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lormenia.qwb.widget.CircleImageView;

/**
 * The views of one post row, kept on the row so recycled rows skip findViewById.
 */
class MarsDynamicViewHolder {
	CircleImageView logoView;
	TextView nameView;
	TextView timeView;
	TextView ageView;
	ImageView genderView;
	TextView messageView;
	TextView countView;
	TextView distanceView;
	TextView titleView;
	LinearLayout dataLayout;
	LinearLayout layout1;
	LinearLayout layout2;
	GridView gridView;
	ImageView heartView;
}
