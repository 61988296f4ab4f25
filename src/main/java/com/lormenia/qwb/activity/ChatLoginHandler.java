/*
 * Handler that reacts the same way to every message and never reads msg. Created without a Looper,
 * it delivers on the thread that constructs it.
 */
package com.lormenia.qwb.activity;

import android.os.Handler;
import android.os.Message;

/**
 * The chat login is over: the wait ends, the chat button works again and the battle's group opens.
 */
class ChatLoginHandler extends Handler {

	final BattleDetailActivity activity;

	ChatLoginHandler(BattleDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.loadingDialog.dismiss();
		activity.chatRoomButton.setEnabled(true);
		activity.openChat();
	}
}
