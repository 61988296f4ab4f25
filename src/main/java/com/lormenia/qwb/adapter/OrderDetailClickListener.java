/*
 * Click handler for the pay button: it looks up the order at the button's tagged position and
 * opens DialogHelper's pay dialog for it, passing the adapter's context and source.
 */
package com.lormenia.qwb.adapter;

import android.view.View;
import android.widget.Button;

import com.lormenia.qwb.R;
import com.lormenia.qwb.utils.DialogHelper;

class OrderDetailClickListener implements android.view.View.OnClickListener {

	final BattleGodOrderAdapter owner;

	private Button button;

	public OrderDetailClickListener(BattleGodOrderAdapter battlegodorderadapter,
			Button button) {
		owner = battlegodorderadapter;
		this.button = button;
	}

	@Override
	public void onClick(View v) {
		DialogHelper.showPayDialog(
				owner.context,
				owner.getItem((Integer) button.getTag(R.id.tag_1)),
				owner.source);

	}

}
