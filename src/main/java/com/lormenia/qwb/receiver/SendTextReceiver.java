/*
 * Handles two commands sent to a bound activity through the int extra "flag". Flag 1 removes a
 * chat message named by the "message_remove" extra from a ChatActivity. Flag 2 starts the nickname
 * edit on a UserInfoActivity with a null argument. Other flags, or a non-matching activity, do
 * nothing.
 */
package com.lormenia.qwb.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lormenia.qwb.activity.UserInfoActivity;
import com.lormenia.qwb.easemob.chatui.activity.ChatActivity;

public class SendTextReceiver extends BroadcastReceiver {

	private Activity activity;


	public SendTextReceiver(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		int flag = intent.getIntExtra("flag", 0);
		switch (flag) {
		case 1:
			if (activity instanceof ChatActivity) {
                ((ChatActivity) activity).removeMessage(intent.getStringExtra("message_remove"));
			}
			break;
		case 2:
			// Passing null means no view is supplied to startNickNameEdit.
			if (activity instanceof UserInfoActivity) {
                ((UserInfoActivity) activity).startNickNameEdit(null);
			}
			break;
		default:
			break;
		}
		
	}

}
