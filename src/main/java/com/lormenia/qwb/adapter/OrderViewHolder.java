/*
 * Plain field bag for an order row's text views, layouts and its estimate, state and pay buttons,
 * plus one flag for an altered layout.
 */
package com.lormenia.qwb.adapter;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Holds the views of one order row so recycled rows skip findViewById. layoutChanged records
 * that the row's layout was altered for its current order.
 */
class OrderViewHolder {
	TextView netbarName;
	TextView time;
	TextView seat;
	TextView note;
	TextView telephone;
	TextView map;
	TextView orderInfo;
	RelativeLayout nameLayout;
	LinearLayout orderDetail;
	Button estimateButton;
	Button stateButton;
	Button payButton;
	/**
	 * Set to true by OrderFlashAnim when a fold ends.
	 */
	boolean layoutChanged;
}
