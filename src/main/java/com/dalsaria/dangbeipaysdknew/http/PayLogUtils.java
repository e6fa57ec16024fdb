/*
 * Sends debug messages to logcat under a fixed tag.
 */
package com.dalsaria.dangbeipaysdknew.http;

import android.util.Log;

/**
 * 支付SDK日志
 */
public class PayLogUtils {

    private static final String TAG = "DangbeiPay";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
