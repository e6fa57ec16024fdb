/*
 * Writes HTTP-layer log lines under the tag "LetvHttp", but only while HttpConfig.logEnabled is
 * true. log() goes through printByLevel at the priority set by setLogLevel, which is DEBUG by
 * default. logError always uses error priority, and a null message is printed as the text "null".
 */
package com.letv.coresdk.http;

import android.util.Log;

public final class HttpLog {
    private static int logLevel = Log.DEBUG;

    /**
     * 设置log级别
     * 
     * @param level
     *            Log.VERBOSE或者Log.DEBUG、Log.INFO、Log.WARN、Log.ERROR
     */
    public static void setLogLevel(int level) {
        logLevel = level;
    }

    /**
     * 打印log，使用通过setLogLevel设置的log级别
     * 
     * @param logString
     *            log字符串
     */
    public static void log(String logString) {
        if (HttpConfig.logEnabled) {
            printByLevel(logString != null ? logString : "null");
        }
    }

    /**
     * 打印错误的log
     * 
     * @param logString
     *            log字符串
     */
    public static void logError(String logString) {
        if (HttpConfig.logEnabled) {
            Log.e("LetvHttp", logString != null ? logString : "null");
        }
    }

    private static void printByLevel(String string) {
        switch (logLevel) {
        case Log.VERBOSE:
            Log.v("LetvHttp", string);
            break;
        case Log.DEBUG:
            Log.d("LetvHttp", string);
            break;
        case Log.INFO:
            Log.i("LetvHttp", string);
            break;
        case Log.WARN:
            Log.w("LetvHttp", string);
            break;
        case Log.ERROR:
            Log.e("LetvHttp", string);
            break;
        // A level outside these five priorities, such as Log.ASSERT, silently drops every log()
        // message, while logError still prints.
        default:
            break;
        }
    }
}
