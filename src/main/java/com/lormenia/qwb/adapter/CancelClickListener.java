/*
 * Click handler for a cancel button: it hands the button's position and row-view tags to the
 * adapter's shared cancel dialog and shows it, so cancelDialog must exist for the adapter's
 * status.
 */
package com.lormenia.qwb.adapter;

import android.view.View;
import android.widget.Button;

import com.lormenia.qwb.R;

class CancelClickListener implements android.view.View.OnClickListener {

	final BattleGodOrderAdapter owner;

	private Button button;

	public CancelClickListener(BattleGodOrderAdapter battlegodorderadapter,
			Button button) {
		owner = battlegodorderadapter;
		this.button = button;
	}

	public void onClick(View view) {
		owner.cancelDialog.setCallbackArgs(new Object[] {
				button.getTag(R.id.tag_1), button.getTag(R.id.tag_2) });
		owner.cancelDialog.show(owner.fragmentManager, "cancel");

	}
}
