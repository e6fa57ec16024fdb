/*
 * Wraps Android Log with one static level that gates each printing method except debugLong;
 * setEnabled switches between all output and none.
 */
package cn.braletor.paysdk.base.util;

import android.util.Log;

public class Logger {

    /**
     * These are public and not final, so any caller can reassign the thresholds and change which
     * methods print.
     */
    public static int LEVEL_ERROR = 1;
    public static int LEVEL_WARN = 2;
    public static int LEVEL_INFO = 3;
    public static int LEVEL_DEBUG = 4;
    public static int LEVEL_VERBOSE = 5;

    // 6 enables every level, 0 disables all
    private static int level = 6;

    /**
     * Prints only when level is above the threshold, so a level of 1 or lower silences even
     * errors.
     */
    public static void error(String tag, String msg) {
        if (level > LEVEL_ERROR) {
            Log.e(tag, msg);
        }
    }

    public static void warn(String tag, String msg) {
        if (level > LEVEL_WARN) {
            Log.w(tag, msg);
        }
    }

    public static void info(String tag, String msg) {
        if (level > LEVEL_INFO) {
            Log.i(tag, msg);
        }
    }

    public static void debug(String tag, String msg) {
        if (level > LEVEL_DEBUG) {
            Log.d(tag, msg);
        }
    }

    public static void log(String tag, String msg) {
        debug(tag, msg);
    }

    public static void debugWithoutTag(String msg) {
        debug(null, msg);
    }

    /**
     * Passes only at level 6, the value setEnabled(true) sets.
     */
    public static void verbose(String tag, String msg) {
        if (level > LEVEL_VERBOSE) {
            Log.v(tag, msg);
        }
    }

    public static void setEnabled(boolean isEnabled) {
        if (isEnabled) {
            level = 6;
        } else {
            level = 0;
        }
    }

    /**
     * Ignores the level entirely, so it prints even after setEnabled(false); long messages go out
     * in 2000-character pieces under the same tag.
     */
    public static void debugLong(String tag, String msg) {
        if (msg.length() < 2000 || msg.length() == 2000) {
            Log.d(tag, msg);
        } else {
            // For a 4500-character message, the loop prints two 2000-character chunks and the
            // remaining 500 are printed after it.
            while (msg.length() > 2000) {
                String logContent = msg.substring(0, 2000);
                msg = msg.replace(logContent, "");
                Log.d(tag, logContent);
            }
            Log.d(tag, msg);
        }
    }
}
