package com.belnevia.base.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * 全局Context和偏好设置
 */
public class C {

    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static Context get() {
        return sContext;
    }

    private static SharedPreferences preferences() {
        return PreferenceManager.getDefaultSharedPreferences(sContext);
    }

    public static String getPreference(String key, String defValue) {
        return preferences().getString(key, defValue);
    }

    public static boolean getPreference(String key, boolean defValue) {
        return preferences().getBoolean(key, defValue);
    }

    public static void setPreference(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }

    public static void setPreference(String key, boolean value) {
        preferences().edit().putBoolean(key, value).apply();
    }
}
