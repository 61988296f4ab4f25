/*
 * Click handler for the finish button: it puts the button's position and row-view tags into the
 * adapter's payDialog and shows it under the tag "finish", so payDialog must already exist.
 */
package com.lormenia.qwb.adapter;

import android.view.View;
import android.widget.Button;

import com.lormenia.qwb.R;

class FinishClickListener implements android.view.View.OnClickListener {

	final BattleGodOrderAdapter owner;

	private Button button;

	public FinishClickListener(BattleGodOrderAdapter battlegodorderadapter,
			Button button) {
		owner = battlegodorderadapter;
		this.button = button;
	}

	public void onClick(View view) {
		owner.payDialog.setCallbackArgs(new Object[] {
				button.getTag(R.id.tag_1), button.getTag(R.id.tag_2) });
		owner.payDialog.show(owner.fragmentManager, "finish");
	}
}
