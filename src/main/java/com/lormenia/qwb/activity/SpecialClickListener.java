/*
 * Click handler bound to one Special that opens SpecialDetailActivity with the special's id under
 * "barId" and its small logo URL under "logo".
 */
package com.lormenia.qwb.activity;

import android.content.Intent;
import android.view.View;

import com.lormenia.qwb.model.Special;

/**
 * Opens the page of one of the net bar's specials.
 */
class SpecialClickListener implements View.OnClickListener {

	final NetBarDetailActivity activity;

	/**
	 * Captured per row, so each listener opens the special it was created for.
	 */
	final Special special;

	SpecialClickListener(NetBarDetailActivity activity, Special special) {
		this.activity = activity;
		this.special = special;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, SpecialDetailActivity.class);
		intent.putExtra("barId", special.id);
		intent.putExtra("logo", special.logoUrl_s);
		activity.startActivity(intent);
	}
}
