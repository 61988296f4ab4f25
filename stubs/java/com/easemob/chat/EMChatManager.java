// Stand-in for the Easemob chat SDK's EMChatManager: login state and conversations kept in memory on this
// device (there is no chat server). Messages not sent by the logged-in user count as unread. A call from
// another user is delivered with receiveCall, which broadcasts it to the app as the SDK does.
package com.easemob.chat;

import android.content.Context;
import android.content.Intent;

import java.util.Hashtable;

public class EMChatManager {

	private static final EMChatManager instance = new EMChatManager();

	private final Hashtable<String, EMConversation> conversations = new Hashtable<String, EMConversation>();
	/** Conversations deleted with their messages kept; getConversation brings them back. */
	private final Hashtable<String, EMConversation> kept = new Hashtable<String, EMConversation>();
	private String currentUser;

	public static EMChatManager getInstance() {
		return instance;
	}

	public synchronized void login(String userName) {
		currentUser = userName;
	}

	public synchronized void logout() {
		currentUser = null;
		conversations.clear();
		kept.clear();
	}

	/** The action of the broadcast that tells the app of an incoming call; its extras are from and type. */
	public String getIncomingCallBroadcastAction() {
		return "com.easemob.chat.incoming_call";
	}

	/** A call ("voice" or "video") from another user reaching the logged-in one: broadcast to the app. */
	public void receiveCall(Context context, String from, String type) {
		if (isConnected() && !from.equals(currentUser)) {
			context.sendBroadcast(new Intent(getIncomingCallBroadcastAction()).setPackage(context.getPackageName())
					.putExtra("from", from).putExtra("type", type));
		}
	}

	public synchronized boolean isConnected() {
		return currentUser != null;
	}

	/** The live table; iterate it while holding its lock. */
	public Hashtable<String, EMConversation> getAllConversations() {
		return conversations;
	}

	/** The conversation with a user or group, made empty if there is none yet. */
	public EMConversation getConversation(String userName) {
		synchronized (conversations) {
			EMConversation conversation = conversations.get(userName);
			if (conversation == null) {
				conversation = kept.remove(userName);
			}
			if (conversation == null) {
				conversation = new EMConversation(userName, EMGroupManager.getInstance().getGroup(userName) != null
						? EMConversation.EMConversationType.GroupChat : EMConversation.EMConversationType.Chat);
			}
			conversations.put(userName, conversation);
			return conversation;
		}
	}

	/** Adds the message to its conversation: a group's, the receiver's for one's own message, else the sender's (unread). */
	public void sendMessage(EMMessage message) {
		boolean own = message.getFrom().equals(currentUser);
		boolean group = EMGroupManager.getInstance().getGroup(message.getTo()) != null;
		getConversation(own || group ? message.getTo() : message.getFrom()).addMessage(message, !own);
	}

	public int getUnreadMsgsCount() {
		int count = 0;
		synchronized (conversations) {
			for (EMConversation conversation : conversations.values()) {
				count += conversation.getUnreadMsgCount();
			}
		}
		return count;
	}

	public void deleteConversation(String userName, boolean isGroup, boolean deleteMessages) {
		synchronized (conversations) {
			EMConversation conversation = conversations.remove(userName);
			if (conversation != null && !deleteMessages) {
				kept.put(userName, conversation);
			}
		}
	}
}
