/*
 * Stores simple values in one private SharedPreferences file, opened lazily from
 * AppConfig.appContext and shared by all the static typed setters and getters. The put and get
 * overloads only forward to those typed methods. Every write is committed before the call returns.
 */
package cn.braletor.paysdk.base.util;

import android.content.Context;
import android.content.SharedPreferences;

import cn.braletor.paysdk.base.AppConfig;

public class LongStore {

    /**
     * Cached handle shared by every method; it stays null until the first getPrefs call.
     */
    private static SharedPreferences prefs;

    public static SharedPreferences getPrefs() {
        // The first call needs AppConfig.appContext to be set already, or it throws a
        // NullPointerException.
        if (prefs == null) {
            prefs = AppConfig.appContext.getSharedPreferences("CIBN-SDK",
                    Context.MODE_PRIVATE);
        }
        return prefs;
    }

    public static void putBoolean(String key, boolean value) {
        // commit() writes to disk synchronously and blocks the calling thread; its boolean result
        // is ignored.
        getPrefs().edit().putBoolean(key, value).commit();
    }

    public static void putString(String key, String value) {
        getPrefs().edit().putString(key, value).commit();
    }

    public static void putInt(String key, int value) {
        getPrefs().edit().putInt(key, value).commit();
    }

    public static void putLong(String key, long value) {
        getPrefs().edit().putLong(key, value).commit();
    }


    public static void put(String key, String value) {
        putString(key, value);
    }

    public static void put(String key, int value) {
        putInt(key, value);
    }

    public static void put(String key, boolean value) {
        putBoolean(key, value);
    }

    /**
     * The second argument is the default returned when the key is absent, not a value to store.
     */
    public static String get(String key, String value) {
        return getString(key, value);
    }

    public static int get(String key, int value) {
        return getInt(key, value);
    }

    public static String getString(String key, String value) {
        return getPrefs().getString(key, value);
    }

    public static int getInt(String key, int value) {
        return getPrefs().getInt(key, value);
    }

    public static long getLong(String key, long value) {
        return getPrefs().getLong(key, value);
    }
}
