/*
 * Writes messages under one fixed tag through android.util.Log, behind a process-wide on/off
 * switch. Each level method checks the switch and passes the text to logPrint. logPrint splits
 * long text into chunks and hands each chunk to print, which picks the Log call for the level.
 */
package com.letv.tvos.paysdk.utils;

import android.text.TextUtils;
import android.util.Log;

public final class LogUtils {
    private static final String TAG = "LePaySdk-Log";
    /**
     * Log是否输出
     */
    private static boolean isShowLog = true;

    /**
     * 1:info,2:debug,3:warn,4:verbose,5:error
     *
     */
    enum LogType {
        i, d, w, v, e
    }

    public static void d(String text) {
        if (isShowLog) {
            logPrint(LogType.d, TAG, text);
        }
    }

    public static void e(String text) {
        if (isShowLog) {
            logPrint(LogType.e, TAG, text);
        }
    }

    public static void i(String text) {
        if (isShowLog) {
            logPrint(LogType.i, TAG, text);
        }

    }

    public static void isShowLog(boolean isShowLog) {
        LogUtils.isShowLog = isShowLog;
    }

    private static void logPrint(LogType logType, String tag, String text) {
        // Example: 4500 chars are printed as 2000, 2000 and 500; exactly 2000 goes out in one
        // call. text must not be null, since length() is called on it.
        final long MAX_LEN = 2000;
        long byteLen = text.length();
        if (byteLen < MAX_LEN || byteLen == MAX_LEN) {
            print(logType, tag, text);
        } else {
            while (text.length() > MAX_LEN) {
                String printText = text.substring(0, (int) MAX_LEN);
                text = text.substring((int) MAX_LEN);
                print(logType, tag, printText);
            }
            print(logType, tag, text);
        }
    }

    private static void print(LogType logType, String tag, String text) {
        switch (logType) {
            case d:
                Log.d(tag, text);
                break;
            case e:
                Log.e(tag, text);
                break;
            case i:
                Log.i(tag, text);
                break;
            case v:
                Log.v(tag, text);
                break;
            case w:
                Log.w(tag, text);
                break;
        }

    }

    /**
     * Prints the stack trace, then logs the message at warn level under a separate tag. A null
     * exception does nothing, and an empty message skips the log call.
     */
    public static void printException(Exception e) {
        if (isShowLog && null != e) {
            e.printStackTrace();
            String text = e.getMessage();
            if (!TextUtils.isEmpty(text)) {
                logPrint(LogType.w, "Exeception", text);
            }
        }
    }

    public static void v(String text) {
        if (isShowLog) {
            logPrint(LogType.v, TAG, text);
        }
    }

    public static void w(String text) {
        if (isShowLog) {
            logPrint(LogType.w, TAG, text);
        }
    }
}
