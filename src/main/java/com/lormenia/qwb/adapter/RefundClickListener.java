/*
 * Click handler for the refund button: it reports the tagged row view and position to the
 * adapter's actionListener with OrderAction.REFUND, and skips the call when no actionListener is
 * set.
 */
package com.lormenia.qwb.adapter;

import android.view.View;
import android.widget.Button;

import com.lormenia.qwb.R;
import com.lormenia.qwb.callback.OrderAction;

class RefundClickListener implements android.view.View.OnClickListener {

	final BattleGodOrderAdapter owner;

	private Button button;

	public RefundClickListener(BattleGodOrderAdapter battlegodorderadapter,
			Button button) {
		owner = battlegodorderadapter;
		this.button = button;
	}

	public void onClick(View view) {
		if (owner.actionListener != null) {
			owner.actionListener.onAction((View) button.getTag(R.id.tag_2),
					(Integer) button.getTag(R.id.tag_1), OrderAction.REFUND);
		}
	}
}
