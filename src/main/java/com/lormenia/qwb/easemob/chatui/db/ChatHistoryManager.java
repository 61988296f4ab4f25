/*
 * Wraps a UserInfoCache so that deleting a chat's history drops only the cached user entry under
 * that chat name; the messages themselves are not touched here.
 */
package com.lormenia.qwb.easemob.chatui.db;

import android.content.Context;

import com.lormenia.qwb.utils.UserInfoCache;

/**
 * What this device keeps about a chat besides its messages: the other user's cached nick and
 * avatar.
 */
public class ChatHistoryManager {

	private final UserInfoCache userInfoCache;

	public ChatHistoryManager(Context context) {
		userInfoCache = new UserInfoCache(context);
	}

	/** Forgets what is kept about the chat with the user (or group) of that chat name. */
	public void deleteHistory(String userName) {
		userInfoCache.removeUser(userName);
	}
}
