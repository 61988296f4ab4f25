/*
 * Caches the five views of one comment row, found once per row.
 */
package com.lormenia.qwb.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class CommentViewHolder {
    TextView nameView;
    TextView messageView;
    TextView dateView;
    ImageView logoView;
    TextView noteView;
}
