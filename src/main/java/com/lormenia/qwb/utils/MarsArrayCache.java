/*
 * Keeps a most-recent-first list of MarsArray entries as one JSON string in preferences, under the
 * class's simple name. Each change loads the whole list with getArray, edits it in memory and
 * writes it back with saveArray. clearArray deletes the key.
 */
package com.lormenia.qwb.utils;

import android.text.TextUtils;

import com.lormenia.qwb.model.MarsArray;
import com.lormenia.qwb.model.MarsArray.DataEntity;
import com.google.gson.Gson;

/**
 * MarsArray 条目缓存，最多保存 10 条
 */
public class MarsArrayCache {
	public static final String CACHE_KEY = MarsArrayCache.class.getSimpleName();

	/**
	 * Returns null when nothing is stored or the text cannot be parsed; unparsable text is logged,
	 * not cleared.
	 */
	public static MarsArray getArray(PrefsHelper prefs) {
		String content = prefs.getString(CACHE_KEY, "");
		Logger.logDebug(content);
		MarsArray array = null;
		if (!TextUtils.isEmpty(content)) {
			try {
				array = new Gson().fromJson(content, MarsArray.class);
			} catch (Exception ex) {
				ex.printStackTrace();
				Logger.logError(content);
			}
		}
		return array;
	}

	public static void addEntity(PrefsHelper prefs, DataEntity entity) {
		if (entity != null) {
			MarsArray array = getArray(prefs);
			if (array == null) {
				array = new MarsArray();
			}
			if (array.data != null) {
				int count = array.data.size();
				for (int i = 0; i < count; i++) {
					DataEntity e = array.data.get(i);
					// Entries match by a_uid, so re-adding one moves it to the front instead of
					// duplicating it; only the first match is removed.
					if (entity.a_uid.equals(e.a_uid)) {
						array.data.remove(e);
						break;
					}
				}
			}
			array.data.add(0, entity);
			// Trims from the tail: with ten stored and a new a_uid added, the eleventh (oldest)
			// entry is dropped.
			while (array.data.size() > 10) {
				array.data.remove(array.data.size() - 1);
			}
			saveArray(prefs, array);
		}
	}

	public static void saveArray(PrefsHelper prefs, MarsArray array) {
		// What is stored is MarsArray.toString(), which getArray must be able to parse back as
		// JSON.
		prefs.setString(CACHE_KEY, array.toString());
	}

	public static void clearArray(PrefsHelper prefs) {
		prefs.remove(CACHE_KEY);
	}

	public static void removeEntity(PrefsHelper prefs, DataEntity entity) {
		if (entity != null) {
			MarsArray array = getArray(prefs);
			if (array != null && array.data != null) {
				// The break right after remove keeps the for-each from advancing its iterator over
				// the changed list.
				for (DataEntity e : array.data) {
					if (entity.a_uid.equals(e.a_uid)) {
						array.data.remove(e);
						break;
					}
				}

				saveArray(prefs, array);
			}
		}
	}

}
