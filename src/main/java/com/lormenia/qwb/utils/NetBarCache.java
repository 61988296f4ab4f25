/*
 * Stores a list of NetBar entries as one JSON string in preferences, newest first and capped at
 * ten. addBar and removeBar each load the list with getArray, change it and write it back whole
 * with saveArray. clearArray deletes the key.
 */
package com.lormenia.qwb.utils;

import android.text.TextUtils;

import com.lormenia.qwb.model.NetBar;
import com.lormenia.qwb.model.NetBarArray;
import com.google.gson.Gson;

/**
 * 网吧缓存类
 * 
 * 
 */
public class NetBarCache {

    /**
     * 网吧列表
     */
    public static final String CACHE_KEY = NetBarCache.class.getSimpleName();

    /**
     * Returns null for a missing, empty or unparsable value; addBar then starts from a fresh
     * NetBarArray.
     */
    public static NetBarArray getArray(PrefsHelper prefs) {
        String content = prefs.getString(CACHE_KEY, "");
        Logger.logDebug(content);
        NetBarArray array = null;
        if (!TextUtils.isEmpty(content)) {
            try {
                array = new Gson().fromJson(content, NetBarArray.class);
            } catch (Exception ex) {
                ex.printStackTrace();
                Logger.logError(content);
            }
        }
        return array;
    }

    public static void addBar(PrefsHelper prefs, NetBar bar) {
        NetBarArray array = getArray(prefs);
        if (array == null) {
            array = new NetBarArray();
        }
        // A bar whose id is already stored stays where it is and nothing is saved, so re-adding
        // does not move it to the front, unlike MarsArrayCache.
        boolean pass = false;
        for (int i = 0; i < array.data.size(); i++) {
            if (bar.id == array.data.get(i).id) {
                pass = true;
                break;
            }
        }
        if (!pass) {
            array.data.add(0, bar);
            // Drops from the tail until ten remain: an eleventh new bar pushes out the oldest one.
            while (array.data.size() > 10) {
                array.data.remove(array.data.size() - 1);
            }
            saveArray(prefs, array);
        }
    }

    public static void saveArray(PrefsHelper prefs, NetBarArray array) {
        prefs.setString(CACHE_KEY, array.toString());
    }

    public static void clearArray(PrefsHelper prefs) {
        prefs.remove(CACHE_KEY);
    }

    public static void removeBar(PrefsHelper prefs, NetBar bar) {
        NetBarArray array = getArray(prefs);
        if (array != null) {
            for (int i = 0; i < array.data.size(); i++) {
                if (bar.id == array.data.get(i).id) {
                    array.data.remove(i);
                    break;
                }
            }

            // The list is written back even when no id matched.
            saveArray(prefs, array);
        }
    }

}
