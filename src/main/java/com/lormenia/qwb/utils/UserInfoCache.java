/*
 * Stores each chat user's nick and avatar as two preference strings keyed by a fixed prefix plus
 * the user name, and rebuilds a User from them on demand. saveUser and removeUser always touch
 * both keys together.
 */
package com.lormenia.qwb.utils;

import android.content.Context;

import com.lormenia.qwb.easemob.chatui.domain.User;

/**
 * The nick and avatar of chat users (by their chat name), kept in the preferences so that chats
 * and calls can show who is on the other side.
 */
public class UserInfoCache {

	/**
	 * The user name is appended to these prefixes: a user named u1 is stored under
	 * chat_user_nick_u1 and chat_user_avatar_u1.
	 */
	private static final String KEY_NICK = "chat_user_nick_";
	private static final String KEY_AVATAR = "chat_user_avatar_";

	private final PrefsHelper prefs;

	public UserInfoCache(Context context) {
		prefs = new PrefsHelper(context);
	}

	public void saveUser(User user) {
		prefs.setString(KEY_NICK + user.getUsername(), user.getNick());
		prefs.setString(KEY_AVATAR + user.getUsername(), user.getAvatar());
	}

	/** The cached user; its nick is null when nothing is cached for the name. */
	public User getUser(String username) {
		// A new User is always returned, never null, even for a name that was never saved.
		User user = new User(username);
		user.setNick(prefs.getString(KEY_NICK + username, null));
		user.setAvatar(prefs.getString(KEY_AVATAR + username, null));
		return user;
	}

	public void removeUser(String username) {
		prefs.remove(KEY_NICK + username);
		prefs.remove(KEY_AVATAR + username);
	}
}
