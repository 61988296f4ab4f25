/*
 * Click handler for a row's chat button. When AccountManager.checkLogin passes, it calls
 * ChatHelper.login2 with its handler, and startChat opens ChatActivity for the order at the
 * button's tagged position.
 */
package com.lormenia.qwb.adapter;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.Button;

import com.lormenia.qwb.R;
import com.lormenia.qwb.easemob.chatui.activity.ChatActivity;
import com.lormenia.qwb.utils.AccountManager;
import com.lormenia.qwb.utils.ChatHelper;

class ChatClickListener implements android.view.View.OnClickListener {

	final BattleGodOrderAdapter owner;

	/**
	 * 用来登录环信
	 */
	private Handler handler;
	private Button button;

	public ChatClickListener(BattleGodOrderAdapter battlegodorderadapter,
			Button button) {
		owner = battlegodorderadapter;
		handler = new cancelAcceptDialog(this);
		this.button = button;
	}

	/**
	 * Reads the position from tag_1 and passes the order's hx_user in lower case as userId, along
	 * with its nickname; hx_user must not be null.
	 */
	final void startChat() {
		Intent intent = new Intent(owner.context, ChatActivity.class);
		intent.putExtra("userId",
				owner.getItem((Integer) button.getTag(R.id.tag_1)).hx_user
						.toLowerCase());
		intent.putExtra("nick_name",
				owner.getItem((Integer) button.getTag(R.id.tag_1)).nickname);
		owner.context.startActivity(intent);
	}

	public void onClick(View view) {
		// When checkLogin returns false the click does nothing.
		if (AccountManager.checkLogin(owner.context)) {
			ChatHelper.login2(owner.context, handler);
		}

	}
}
