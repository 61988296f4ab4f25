/*
 * Keeps each user's notices as one JSON InformList string under the preference key inform_list_
 * plus the uid, through PrefsHelper. Every read parses the whole string and every write replaces
 * it, so addInform is a read, a prepend and a write. The unread checks look for any notice whose
 * isReaded is false.
 */
package com.lormenia.qwb.utils;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lormenia.qwb.adapter.ItemListAdapter;
import com.lormenia.qwb.model.Inform;
import com.lormenia.qwb.model.InformList;

import java.util.ArrayList;
import java.util.List;

/**
 * The push notices ("informs") kept on this device, one list per user (by uid) in the default
 * preferences, newest first.
 */
public class InformStore {

	private static final String KEY_PREFIX = "inform_list_";

	/** The user's notices, or null when none are stored. */
	public static InformList getInformList(Context context, String uid) {
		return read(new PrefsHelper(context), uid);
	}

	public static void saveInformList(Context context, ItemListAdapter<Inform> adapter, String uid) {
		// Replaces the stored list with the adapter's current items, as InformList builds them.
		new PrefsHelper(context).setString(KEY_PREFIX + uid, new InformList(adapter).toString());
	}

	/** Puts a new notice at the top of the user's list. */
	public static void addInform(PrefsHelper prefs, Inform inform, String uid) {
		InformList list = read(prefs, uid);
		if (list == null) {
			// With nothing stored, or an unparsable string, the new notice starts a fresh list.
			list = new InformList();
		}
		// Index 0 keeps the newest notice first.
		list.data.add(0, inform);
		prefs.setString(KEY_PREFIX + uid, list.toString());
	}

	public static boolean hasUnread(PrefsHelper prefs, String uid) {
		InformList list = read(prefs, uid);
		return list != null && hasUnread(list.data);
	}

	public static boolean hasUnreadInforms(Context context, String uid) {
		return hasUnread(new PrefsHelper(context), uid);
	}

	public static boolean hasUnread(List<Inform> list) {
		if (list != null) {
			for (Inform inform : list) {
				if (!inform.isReaded) {
					return true;
				}
			}
		}
		return false;
	}

	private static InformList read(PrefsHelper prefs, String uid) {
		String json = prefs.getString(KEY_PREFIX + uid, "");
		// An empty string means no stored list and gives null, not an empty list.
		if (TextUtils.isEmpty(json)) {
			return null;
		}
		try {
			InformList list = new Gson().fromJson(json, InformList.class);
			// JSON without a data field leaves data null. An empty list is put in so callers can
			// iterate and add without a check.
			if (list != null && list.data == null) {
				list.data = new ArrayList<Inform>();
			}
			return list;
		} catch (RuntimeException e) {
			Logger.logError("inform list: " + e);
			return null;
		}
	}
}
