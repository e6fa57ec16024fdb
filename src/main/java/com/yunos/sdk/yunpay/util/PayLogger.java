/*
 * Thin static wrappers over android.util.Log. Both info methods log under the fixed tag "yunpay",
 * while debug and error take the caller's own tag.
 */
package com.yunos.sdk.yunpay.util;

import android.util.Log;

public class PayLogger {
    private static final String TAG = "yunpay";

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void info(String msg, Throwable t) {
        Log.i(TAG, msg, t);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
