/*
 * Static wrapper around one private SharedPreferences file. createInstance must run before any get
 * or put; until then preferences is null and every accessor throws.
 */
package com.letv.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 全局SharedPreferences：createInstance后按key读写
 */
public class SharedPreferencesManager {

    private static SharedPreferences preferences;

    public static void createInstance(Context context, String name) {
        // The application context keeps the caller's Activity from being held; calling again with
        // another name switches the file for all later calls.
        preferences = context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public static void putString(String key, String value) {
        // apply updates the in-memory copy at once and writes to disk in the background, so a read
        // right after sees the new value.
        preferences.edit().putString(key, value).apply();
    }

    public static void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
