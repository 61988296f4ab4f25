/*
 * Only fields with no behaviour; each starts null or false until the row is bound.
 */
package com.lormenia.qwb.adapter;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Holds the views of one battle-god order row so recycled rows skip findViewById. collapsed
 * records whether the row's reason part is folded.
 */
class BattleGodOrderViewHolder {
	TextView nameView;
	TextView ageSexView;
	TextView createTimeView;
	TextView startTimeView;
	TextView priceView;
	TextView durationView;
	TextView feeView;
	TextView tipsView;
	TextView reasonView;
	LinearLayout reasonLayout;
	LinearLayout buttonsLayout;
	Button button1;
	Button button2;
	Button button3;
	/**
	 * Starts false, so a new holder counts as unfolded.
	 */
	boolean collapsed;
}
