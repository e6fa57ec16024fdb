/*
 * Static and instance methods both funnel into print, which drops any message whose Android
 * priority is below the shared static logLevel. Instance methods use the tag fixed at
 * construction; log and info both print at INFO.
 */
package com.letv.core.log;

import android.util.Log;

/**
 * 日志：低于setLogLevel所设级别的日志不输出
 */
public class Logger {

    /**
     * Static, so one setLogLevel call affects every Logger instance and every static call; with
     * the DEBUG default only VERBOSE is dropped.
     */
    private static int logLevel = Log.DEBUG;
    private final String tag;

    public Logger(String tag) {
        this.tag = tag;
    }

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    private static void print(int level, String tag, String msg) {
        // Example: after setLogLevel(Log.INFO), debug calls (DEBUG is 3, INFO is 4) print nothing,
        // while info and error still print.
        if (level >= logLevel) {
            // A null tag becomes "" and a null message the text "null", so Log.println always
            // receives non-null arguments.
            Log.println(level, tag == null ? "" : tag, msg == null ? "null" : msg);
        }
    }

    public static void d(String tag, String msg) {
        print(Log.DEBUG, tag, msg);
    }

    public static void debug(String tag, String msg) {
        print(Log.DEBUG, tag, msg);
    }

    public static void log(String tag, String msg) {
        print(Log.INFO, tag, msg);
    }

    public static void info(String tag, String msg) {
        print(Log.INFO, tag, msg);
    }

    public static void error(String tag, String msg) {
        print(Log.ERROR, tag, msg);
    }

    public void debug(String msg) {
        print(Log.DEBUG, tag, msg);
    }

    public void info(String msg) {
        print(Log.INFO, tag, msg);
    }

    public void log(String msg) {
        print(Log.INFO, tag, msg);
    }

    public void error(String msg) {
        print(Log.ERROR, tag, msg);
    }
}
