/*
 * Thin wrapper over one SharedPreferences file, either the app default or a private named file. A
 * single Editor is taken at construction and reused, and every setter commits at once, so each
 * write is persisted synchronously before the call returns. The put, get and set names are aliases
 * routed to the same typed calls, and string lists are stored as one comma-joined string.
 */
package com.lormenia.qwb.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.lormenia.qwb.config.PageConfig;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class PrefsHelper {
    private SharedPreferences prefs = null;
    /**
     * Shared by all writes; because each write commits immediately, no change is left pending
     * between calls.
     */
    private SharedPreferences.Editor editor = null;
    private Context context;

    public PrefsHelper(Context context) {
        this(context, PreferenceManager.getDefaultSharedPreferences(context));
    }

    public PrefsHelper(Context context, String name) {
        this(context, context.getSharedPreferences(name, Context.MODE_PRIVATE));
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

    public void remove(String key) {
        this.editor.remove(key);
        this.editor.commit();
    }

    public void setInt(String key, int value) {
        this.editor.putInt(key, value);
        this.editor.commit();
    }

    public void putInt(String key, int value) {
        setInt(key, value);
    }

    public void putString(String key, String value) {
        setString(key, value);
    }

    public void put(String key, String value) {
        setString(key, value);
    }

    public void put(String key, int value) {
        setInt(key, value);
    }

    public void put(String key, long value) {
        setLong(key, value);
    }

    public void setLong(String key, long value) {
        this.editor.putLong(key, value);
        this.editor.commit();
    }

    public void setString(String key, String value) {
        this.editor.putString(key, value);
        this.editor.commit();
    }

    /**
     * Each item gets a trailing comma, so [a, b] is stored as a,b, and an empty list is stored as
     * an empty string.
     */
    public void setStringList(String key, List<String> list) {
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < list.size(); i++) {
            stringBuffer.append(list.get(i) + ",");
        }
        setString(key, stringBuffer.toString());
    }

    public void setBoolean(String key, boolean value) {
        this.editor.putBoolean(key, value);
        this.editor.commit();
    }

    public void putBoolean(String key, boolean value) {
        setBoolean(key, value);
    }

    /**
     * Like the other typed getters, this throws ClassCastException if the key holds a value of
     * another type.
     */
    public int getInt(String key, int defValue) {
        return this.prefs.getInt(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return this.prefs.getLong(key, defValue);
    }

    public String getString(String key, String defValue) {
        return this.prefs.getString(key, defValue);
    }

    public boolean contains(String key) {
        return this.prefs.contains(key);
    }

    public String get(String key, String defValue) {
        return getString(key, defValue);
    }

    public int get(String key, int defValue) {
        return getInt(key, defValue);
    }

    /** The stored string, or null. */
    public String get(String key) {
        return this.prefs.getString(key, null);
    }

    /**
     * An absent or empty value gives null, not an empty list. String.split drops trailing empty
     * pieces, so a,b, reads back as [a, b], and an item that itself contained a comma comes back
     * as two items.
     */
    public List<String> getStringList(String key) {
        String string = getString(key, "");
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

    public boolean getBoolean(String key, boolean defValue) {
        return this.prefs.getBoolean(key, defValue);
    }

    // true when no time is stored or the stored time plus the configured days has passed
    public boolean isExpired(String str) {
        boolean z = true;
        long j = getLong(str, 0L);
        if (j != 0) {
            // The stored long is read as epoch milliseconds, and zero counts as absent. oldTime
            // holds the present moment, and currentTime holds the stored time plus
            // PageConfig.expireDays (Calendar field 5 is DATE; field 6, only logged, is
            // DAY_OF_YEAR). Example: a value stored at T with expireDays 7 stays unexpired up to
            // and including T + 7 days.
            Calendar instance = Calendar.getInstance();
            long oldTime = instance.getTimeInMillis();
            Logger.logDebug("oldTime" + instance.get(6));
            instance.setTimeInMillis(j);
            Logger.logDebug("currentTime" + instance.get(6));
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
