/*
 * Caches a credit row's date, description and score views between getView calls.
 */
package com.lormenia.qwb.adapter;

import android.widget.TextView;

class CreditViewHolder {
	TextView date;
	TextView content;
	TextView score;
}
