package com.lormenia.qwb.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.lormenia.qwb.config.PageConfig;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Every write commits synchronously through one editor shared by all setters.
 */
public class PrefsHelper {
    private SharedPreferences prefs = null;
    private SharedPreferences.Editor editor = null;
    private Context context;

    public PrefsHelper(Context context) {
        this(context, PreferenceManager.getDefaultSharedPreferences(context));
    }

    public PrefsHelper(Context context, String str) {
        this(context, context.getSharedPreferences(str, 0));
    }

    public PrefsHelper(Context context, SharedPreferences sharedPreferences) {
        this.context = context;
        this.prefs = sharedPreferences;
        this.editor = this.prefs.edit();
    }

    public void clear() {
        this.editor.clear();
        this.editor.commit();
    }

    public void remove(String str) {
        this.editor.remove(str);
        this.editor.commit();
    }

    public void setInt(String str, int i) {
        this.editor.putInt(str, i);
        this.editor.commit();
    }

    public void putInt(String str, int i) {
        setInt(str, i);
    }

    public void putString(String str, String str2) {
        setString(str, str2);
    }

    public void put(String str, String str2) {
        setString(str, str2);
    }

    public void put(String str, int i) {
        setInt(str, i);
    }

    public void put(String str, long j) {
        setLong(str, j);
    }

    public void setLong(String str, long j) {
        this.editor.putLong(str, j);
        this.editor.commit();
    }

    public void setString(String str, String str2) {
        this.editor.putString(str, str2);
        this.editor.commit();
    }

    /**
     * Stores a,b, with a trailing comma. getStringList splits it back into a and b, but an item
     * containing a comma comes back as two items.
     */
    public void setStringList(String str, List<String> list) {
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < list.size(); i++) {
            stringBuffer.append(list.get(i) + ",");
        }
        setString(str, stringBuffer.toString());
    }

    public void setBoolean(String str, boolean z) {
        this.editor.putBoolean(str, z);
        this.editor.commit();
    }

    public void putBoolean(String str, boolean z) {
        setBoolean(str, z);
    }

    public int getInt(String str, int i) {
        return this.prefs.getInt(str, i);
    }

    public long getLong(String str, long j) {
        return this.prefs.getLong(str, j);
    }

    public String getString(String str, String str2) {
        return this.prefs.getString(str, str2);
    }

    public boolean contains(String str) {
        return this.prefs.contains(str);
    }

    public String get(String str, String str2) {
        return getString(str, str2);
    }

    public int get(String str, int i) {
        return getInt(str, i);
    }

    /** The stored string, or null. */
    public String get(String str) {
        return this.prefs.getString(str, null);
    }

    /**
     * Returns null when nothing was stored or an empty list was stored.
     */
    public List<String> getStringList(String str) {
        String string = getString(str, "");
        if (TextUtils.isEmpty(string)) {
            return null;
        }
        String[] split = string.split(",");
        List<String> arrayList = new ArrayList<>();
        for (String add : split) {
            arrayList.add(add);
        }
        return arrayList;
    }

    public boolean getBoolean(String str, boolean z) {
        return this.prefs.getBoolean(str, z);
    }

    // true when no time is stored or the stored time plus the configured days has passed
    public boolean isExpired(String str) {
        boolean z = true;
        long j = getLong(str, 0L);
        if (j != 0) {
            Calendar instance = Calendar.getInstance();
            long oldTime = instance.getTimeInMillis();
            Logger.logDebug("oldTime" + instance.get(6));
            instance.setTimeInMillis(j);
            Logger.logDebug("currentTime" + instance.get(6));
            // Field 5 is Calendar.DAY_OF_MONTH, so whole days are added; field 6 in the logs is
            // DAY_OF_YEAR.
            instance.add(5, PageConfig.expireDays);
            Logger.logDebug("newTime" + instance.get(6));
            long currentTime = instance.getTimeInMillis();
            Logger.logDebug("newTime:" + currentTime + "&currentTime" + oldTime + "&oldTime" + j);
            if (oldTime <= currentTime) {
                z = false;
            }
        }
        return z;
    }
}
