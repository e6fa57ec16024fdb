/*
 * Sends gateway log calls to android.util.Log under one fixed tag. Each level first checks
 * Log.isLoggable for that tag and level, so suppressed messages are never passed on. A null
 * message is replaced with the level name and a colon, so Log is never given null text.
 */
package com.aliyun.poppy.apigateway.log;

public class Logger implements ILogger {
    /**
     * The same tag is used for output and for the isLoggable level lookup, so the log level set
     * for tag "gateway" controls all output here.
     */
    public static final String TAG = "gateway";

    public Logger() {
    }

    @Override
    public void d(String msg) {
        // By default, isLoggable allows INFO and above, so debug lines appear only after the tag's
        // level is lowered.
        if (android.util.Log.isLoggable(TAG, android.util.Log.DEBUG)) {
            if (msg == null) {
                msg = "debug:";
            }

            android.util.Log.d(TAG, msg);
        }
    }

    @Override
    public void d(String msg, Throwable t) {
        if (android.util.Log.isLoggable(TAG, android.util.Log.DEBUG)) {
            if (msg == null) {
                msg = "debug:";
            }

            android.util.Log.d(TAG, msg, t);
        }
    }

    @Override
    public void i(String msg) {
        if (android.util.Log.isLoggable(TAG, android.util.Log.INFO)) {
            if (msg == null) {
                msg = "info:";
            }

            android.util.Log.i(TAG, msg);
        }
    }

    @Override
    public void i(String msg, Throwable t) {
        if (android.util.Log.isLoggable(TAG, android.util.Log.INFO)) {
            if (msg == null) {
                msg = "info:";
            }

            android.util.Log.i(TAG, msg, t);
        }
    }

    @Override
    public void w(String msg) {
        if (android.util.Log.isLoggable(TAG, android.util.Log.WARN)) {
            if (msg == null) {
                msg = "warn:";
            }

            android.util.Log.w(TAG, msg);
        }
    }

    @Override
    public void w(String msg, Throwable t) {
        if (android.util.Log.isLoggable(TAG, android.util.Log.WARN)) {
            if (msg == null) {
                msg = "warn:";
            }

            android.util.Log.w(TAG, msg, t);
        }
    }

    @Override
    public void e(String msg) {
        if (android.util.Log.isLoggable(TAG, android.util.Log.ERROR)) {
            if (msg == null) {
                msg = "error:";
            }

            android.util.Log.e(TAG, msg);
        }
    }

    @Override
    public void e(String msg, Throwable t) {
        if (android.util.Log.isLoggable(TAG, android.util.Log.ERROR)) {
            if (msg == null) {
                msg = "error:";
            }

            android.util.Log.e(TAG, msg, t);
        }
    }

}
