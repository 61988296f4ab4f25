/*
 * A Handler that reacts only to ChatHelper.LOGIN_SUCCESS by calling startChat on the listener it
 * holds, and ignores every other message. It runs on the looper of the thread that creates it.
 */
package com.lormenia.qwb.adapter;

import android.os.Handler;
import android.os.Message;

import com.lormenia.qwb.utils.ChatHelper;

/**
 * Once the chat session is open, opens the chat of the order row.
 */
class cancelAcceptDialog extends Handler {

	final ChatClickListener listener;

	cancelAcceptDialog(ChatClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == ChatHelper.LOGIN_SUCCESS) {
			listener.startChat();
		}
	}
}
