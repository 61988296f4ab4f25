/*
 * Deletes the conversation at holder.position. It removes the conversation from the chat manager
 * and from local chat history, then from the adapter, and refreshes the list.
 */
package com.lormenia.qwb.fragment;

import com.lormenia.qwb.easemob.chatui.db.ChatHistoryManager;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;

class ConversationDeleter implements Runnable {

    private final DelayedRemoveRunnable holder;

    ConversationDeleter(DelayedRemoveRunnable runnable) {
        holder = runnable;
    }

    @Override
    public void run() {
        // The conversation is read from the adapter first, because its user name and group flag
        // drive both deletions and the adapter removal.
        EMConversation conversation = holder.listener.fragment.conversationAdapter.getItem(holder.position);
        EMChatManager.getInstance().deleteConversation(conversation.getUserName(), conversation.isGroup(), false);
        new ChatHistoryManager(holder.listener.fragment.getActivity()).deleteHistory(conversation.getUserName());
        holder.listener.fragment.conversationAdapter.remove(conversation);
        holder.listener.fragment.conversationAdapter.notifyDataSetChanged();
    }
}
