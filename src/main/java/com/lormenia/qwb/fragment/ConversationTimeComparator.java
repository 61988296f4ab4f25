/*
 * Sorts Pair<Long, EMConversation> entries by their Long key, largest first; compare casts its
 * Object arguments to that pair type.
 */
package com.lormenia.qwb.fragment;

import android.util.Pair;

import com.easemob.chat.EMConversation;

import java.util.Comparator;

class ConversationTimeComparator implements Comparator<Object> {

	final MessageFragment fragment;

	ConversationTimeComparator(MessageFragment fragment) {
		this.fragment = fragment;
	}

	public int compareTime(Pair<Long, EMConversation> con1Pair,
			Pair<Long, EMConversation> con2Pair) {

		// Equal keys give 0. Otherwise a larger second key returns 1: keys 5 and 9 give 1, so the
		// pair keyed 9 sorts first.
		if (con1Pair.first == con2Pair.first
				|| con1Pair.first != null && con1Pair.first.equals(con2Pair.first)) {
			return 0;
		} else if (con2Pair.first > con1Pair.first) {
			return 1;
		} else {
			return -1;
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	public int compare(Object obj1, Object obj2) {
		return compareTime((Pair<Long, EMConversation>) obj1,
				(Pair<Long, EMConversation>) obj2);
	}

}
