/*
 * No button handler is overridden here, so what either button does comes from BaseMyDialog itself.
 */
package com.lormenia.qwb.activity;

import com.lormenia.qwb.fragment.BaseMyDialog;

/**
 * Tells the publisher of a battle that is over about its chat room; either button closes it.
 */
public class DismissChatDialog extends BaseMyDialog {

	final BattleDetailActivity activity;

	DismissChatDialog(BattleDetailActivity activity) {
		this.activity = activity;
	}
}
