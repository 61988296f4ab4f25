/*
 * Opens a chat screen when a conversation row is tapped, ignoring taps that ClickUtils reports as
 * too fast. The row's EMConversation comes from the fragment's adapter, and one whose user name
 * equals the signed-in user only shows a toast. Otherwise the extras put on the ChatActivity
 * intent depend on the conversation kind: chat room, other group, or single chat.
 */
package com.lormenia.qwb.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.lormenia.qwb.QwbApp;
import com.lormenia.qwb.R;
import com.lormenia.qwb.easemob.chatui.activity.ChatActivity;
import com.lormenia.qwb.utils.ClickUtils;
import com.easemob.chat.EMConversation;

class ConversationItemClickListener implements AdapterView.OnItemClickListener {

	
	final MessageFragment fragment;
	/**
	 * Toast text shown when the tapped conversation belongs to the current user.
	 */
	final String selfChatMessage;

	ConversationItemClickListener(MessageFragment fragment,
			String selfChatMessage) {
		this.fragment = fragment;
		this.selfChatMessage = selfChatMessage;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (!ClickUtils.isFastClick()) {
			EMConversation conversation = fragment.conversationAdapter
					.getItem(position);
			String userId = conversation.getUserName();
			// A match with QwbApp.getInstance().getUserName() shows selfChatMessage instead of opening a chat.
			if (userId.equals(QwbApp.getInstance().getUserName())) {
				Toast.makeText(fragment.getActivity(), selfChatMessage,
						Toast.LENGTH_SHORT).show();
			} else {
				Intent intent = new Intent(fragment.getActivity(),
						ChatActivity.class);
				if (conversation.isGroup()) {
					// Chat rooms get chatType 3, other groups get chatType 2 plus a flag of
					// MessageFragment.logTag, and both pass the user name as groupId.
					if (conversation.getType() == EMConversation.EMConversationType.ChatRoom) {
						intent.putExtra("chatType", 3);
						intent.putExtra("groupId", userId);
					} else {
						intent.putExtra("chatType", 2);
						intent.putExtra("groupId", userId);
						intent.putExtra("flag", MessageFragment.logTag);
					}
				} else {
					// it's single chat
					View conversationView = fragment.conversationList
							.getChildAt(position
									- fragment.conversationList
											.getFirstVisiblePosition());
					// getChildAt takes an index among visible rows, so the first visible position
					// is subtracted first; for example, position 12 with first visible 10 reads
					// child 2, and the nick name comes from that row's name TextView.
					TextView nameTextView = (TextView) conversationView
							.findViewById(R.id.name);
					intent.putExtra("nick_name", nameTextView.getText()
							.toString());
					intent.putExtra("userId", userId);
				}
				fragment.startActivity(intent);
			}
		}
	}

}
