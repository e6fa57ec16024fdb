/*
 * Writes HTTP debug messages to the Android log under one tag and does nothing while
 * DebugConfig.logEnabled is false. log writes at the level held in logLevel, logError always
 * writes at error level, and a null message is printed as "null".
 */
package com.letv.http.core;

import android.util.Log;

public final class HttpLog {

    private static final String TAG = "LetvHttp";
    /**
     * Private and never reassigned in this class, so log always writes at debug level; a value
     * outside the five cases would drop messages silently.
     */
    private static int logLevel = Log.DEBUG;

    public static void log(String msg) {
        if (DebugConfig.logEnabled) {
            if (msg == null) {
                msg = "null";
            }
            switch (logLevel) {
                case Log.VERBOSE :
                    Log.v(TAG, msg);
                    break;
                case Log.DEBUG :
                    Log.d(TAG, msg);
                    break;
                case Log.INFO :
                    Log.i(TAG, msg);
                    break;
                case Log.WARN :
                    Log.w(TAG, msg);
                    break;
                case Log.ERROR :
                    Log.e(TAG, msg);
                    break;
                default :
                    break;
            }
        }
    }

    public static void logError(String msg) {
        if (DebugConfig.logEnabled) {
            if (msg == null) {
                msg = "null";
            }
            Log.e(TAG, msg);
        }
    }
}
