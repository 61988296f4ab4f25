/*
 * Groups one row's logo, badge and three text views into a holder.
 */
package com.lormenia.qwb.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ImageTextViewHolder {

	ImageView logo;
	TextView name;
	ImageView badge;
	TextView subtitle;
	TextView extra;
}
