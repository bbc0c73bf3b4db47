/*
 * Wraps a private SharedPreferences file named PrefSave that holds int and long values. init must
 * run before any getter or setter, because each one reads the static prefs field.
 */
package com.prinotra.android.YouFace.libapi;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's saved values, kept in its SharedPreferences so that they outlive a restart.
 */
public class PrefSave {
    private static PrefSave instance;
    private static SharedPreferences prefs;

    public static PrefSave getInstance() {
        if (instance == null) instance = new PrefSave();
        return instance;
    }

    public static void init(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("PrefSave", Context.MODE_PRIVATE);
    }

    /**
     * Returns defValue when key has never been set.
     */
    public static int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public static void setInt(String key, int value) {
        // apply writes to disk in the background, but the new value can be read back from prefs at
        // once.
        prefs.edit().putInt(key, value).apply();
    }

    public static long getLong(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    public static void setLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }
}
