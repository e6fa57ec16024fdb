/*
 * Stand-in for Xiaomi's statistics SDK (com.xiaomi.mistatistic.sdk.MiStatInterface, an outside
 * service): keeps the app's registration on this device; sends nothing.
 */
package com.xiaomi.mistatistic.sdk;

import android.content.Context;
import android.content.SharedPreferences;

public class MiStatInterface {

    private static final String PREFS = "mistat";

    public static void initialize(Context context, String appId, String appKey, String channel) {
        // This stub drops appKey, which the SDK uses.
        prefs(context).edit().putString("appId", appId).putString("channel", channel).apply();
    }

    /** The channel the app registered with, or null before initialize. */
    public static String getChannel(Context context) {
        return prefs(context).getString("channel", null);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
