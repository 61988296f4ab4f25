/*
 * Writes a list into a Parcel and stores its bytes as Base64 text under the key. Reading reverses
 * those steps.
 */
package com.lormenia.qwb.fragment;

import android.content.Context;
import android.os.Parcel;
import android.text.TextUtils;
import android.util.Base64;

import com.lormenia.qwb.utils.PrefsHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists of Parcelable rows (e.g. the net bars a screen remembers) kept by key in the "cache"
 * store, so they outlive the screen.
 */
public class ListStore {

	private final PrefsHelper store;

	public ListStore(Context context) {
		store = new PrefsHelper(context, "cache");
	}

	/** The list saved under key, or null when there is none. */
	public <T> ArrayList<T> getList(String key) {
		String text = store.getString(key, "");
		// A missing key yields the "" default, so the method returns null.
		if (TextUtils.isEmpty(text)) {
			return null;
		}
		byte[] bytes = Base64.decode(text, Base64.DEFAULT);
		Parcel parcel = Parcel.obtain();
		try {
			parcel.unmarshall(bytes, 0, bytes.length);
			// unmarshall leaves the position at the end of the data, so it is reset to 0 before
			// reading.
			parcel.setDataPosition(0);
			// Items are read with this class's loader, so their classes must be loadable through
			// it.
			return parcel.readArrayList(ListStore.class.getClassLoader());
		} finally {
			// recycle runs in finally, so the pooled Parcel goes back even when reading throws.
			parcel.recycle();
		}
	}

	public void putList(String key, List<?> list) {
		Parcel parcel = Parcel.obtain();
		try {
			parcel.writeList(list);
			// marshall gives raw bytes, which are Base64-encoded because the store holds strings.
			store.putString(key, Base64.encodeToString(parcel.marshall(), Base64.DEFAULT));
		} finally {
			parcel.recycle();
		}
	}
}
