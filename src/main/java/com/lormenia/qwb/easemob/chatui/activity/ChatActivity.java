/*
 * Opens the Easemob conversation named by the intent, marks it read, lists its message texts and
 * appends each sent text to the same list. A SendTextReceiver is registered for the activity's
 * whole lifetime and unregistered in onDestroy.
 */
package com.lormenia.qwb.easemob.chatui.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.lormenia.qwb.QwbApp;
import com.lormenia.qwb.R;
import com.lormenia.qwb.activity.BaseSlidingFinishActivity;
import com.lormenia.qwb.receiver.SendTextReceiver;

/**
 * A chat: with the user "userId" (titled "nick_name"), or with the group "groupId" when
 * "chatType" is 2 or 3. Shows the messages and sends typed text. Opening it reads the chat, and
 * the screens showing unread counts are told (ChatReceiver).
 */
public class ChatActivity extends BaseSlidingFinishActivity implements View.OnClickListener {

	private String toChat;
	private EMConversation conversation;
	private ArrayAdapter<String> adapter;
	private EditText input;
	private SendTextReceiver sendTextReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
		initActionBar();
		// A missing chatType counts as 1; any other value, not only 2 or 3, makes it a group chat.
		boolean group = getIntent().getIntExtra("chatType", 1) != 1;
		toChat = getIntent().getStringExtra(group ? "groupId" : "userId");
		// Group chats, and chats that have no nick, are titled with the chat id itself.
		setActionBarTitle(group || getIntent().getStringExtra("nick_name") == null ? toChat
				: getIntent().getStringExtra("nick_name"));
		conversation = EMChatManager.getInstance().getConversation(toChat);
		// The unread count is cleared before the broadcast, so receivers that recount see zero for
		// this chat.
		conversation.resetUnreadMsgCount();
		sendBroadcast(new Intent("com.lormenia.qwb.receiver.ChatReceiver").putExtra("flag", 1));
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		// Only the text of each message is listed; sender and time are not shown.
		for (EMMessage message : conversation.getAllMessages()) {
			adapter.add(message.getText());
		}
		((ListView) findViewById(R.id.list)).setAdapter(adapter);
		input = (EditText) findViewById(R.id.et_msg);
		findViewById(R.id.btn_send).setOnClickListener(this);
		sendTextReceiver = new SendTextReceiver(this);
		registerReceiver(sendTextReceiver, new IntentFilter("com.lormenia.qwb.receiver.SendTextReceiver"));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(sendTextReceiver);
	}

	@Override
	public void onClick(View v) {
		// The text is trimmed, so a message of only spaces is not sent and stays in the box.
		String text = input.getText().toString().trim();
		if (!TextUtils.isEmpty(text)) {
			send(text);
			input.setText("");
		}
	}

	private void send(String text) {
		// The message is sent from the logged-in user name to toChat, and its text is added to the
		// list at once, without waiting for delivery.
		EMChatManager.getInstance().sendMessage(new EMMessage(QwbApp.getInstance().getUserName(), toChat, text));
		adapter.add(text);
	}

	/** Tells the chat that the member (by nick) was removed from the group. */
	public void removeMessage(String nickname) {
		// Goes out as an ordinary text message built from the chat_member_removed string.
		send(getString(R.string.chat_member_removed, nickname));
	}
}
