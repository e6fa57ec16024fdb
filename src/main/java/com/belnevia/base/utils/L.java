package com.belnevia.base.utils;

import android.util.Log;

/**
 * 日志
 */
public class L {

    private static final String TAG = "belnevia";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
