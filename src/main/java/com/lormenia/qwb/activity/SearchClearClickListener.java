/*
 * Handler for MarsHomePageActivity that waits for the chat login message and then starts
 * ChatActivity with the companion's ids.
 */
package com.lormenia.qwb.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.lormenia.qwb.easemob.chatui.activity.ChatActivity;
import com.lormenia.qwb.utils.ChatHelper;

/**
 * Once the chat session is open, opens the chat with the companion of the page.
 */
class SearchClearClickListener extends Handler {

	final MarsHomePageActivity activity;

	SearchClearClickListener(MarsHomePageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Other messages, or a page that has not loaded yet, are ignored.
		if (msg.what == ChatHelper.LOGIN_SUCCESS && activity.dataEntity != null) {
			Intent intent = new Intent(activity, ChatActivity.class);
			// The username is lower-cased before it becomes the chat userId, so "Mars01" becomes
			// "mars01".
			intent.putExtra("userId", activity.dataEntity.username.toLowerCase());
			intent.putExtra("nick_name", activity.dataEntity.nickname);
			activity.startActivity(intent);
		}
	}
}
