/*
 * Info logging for coresdk, gated by the static HttpConfig.logEnabled flag, which is checked on
 * every call. The one-argument form uses the fixed tag.
 */
package com.letv.coresdk.utils;

import android.util.Log;

import com.letv.coresdk.http.HttpConfig;

/**
 * coresdk日志，随HttpConfig.logEnabled开关
 */
public class LetvLog {

    private static final String TAG = "LetvCoreSdk";

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (HttpConfig.logEnabled) {
            // A null message is printed as the text "null".
            Log.i(tag, msg == null ? "null" : msg);
        }
    }
}
