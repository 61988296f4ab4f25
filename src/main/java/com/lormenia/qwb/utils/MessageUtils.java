/*
 * Decides the message badge from the notices stored on this device for the user.
 */
package com.lormenia.qwb.utils;

import android.content.Context;

import com.lormenia.qwb.fragment.InformType;

/**
 * Unread notices for the message badge.
 */
public class MessageUtils {

	/**
	 * Whether the user has an unread notice of the kind. The notices on this device are kept in one
	 * list per user (InformStore), so every kind reports that list.
	 */
	public static boolean hasUnread(Context context, InformType type, String userId) {
		// userId is the uid that InformStore keys the list by; a user with no stored list has no
		// unread notices.
		return InformStore.hasUnreadInforms(context, userId);
	}
}
