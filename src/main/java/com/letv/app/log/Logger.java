/*
 * Writes Android log messages, dropping any whose level is below a shared minimum read from
 * LogConfig when the class loads. The static info and error methods go through logIfEnabled to
 * printLog, which picks the matching Log call and prepends a shared prefix. The instance method
 * logFeedback logs an error under the instance tag, printing the banner first on its first passing
 * call, and then queues a background task.
 */
package com.letv.app.log;

import android.util.Log;

import com.letv.app.config.LogConfig;
import com.letv.app.util.AppContext;
import com.letv.core.thread.BackgroundExecutor;

public final class Logger implements LogConstants {
    /**
     * Static, so it is shared by all instances, and the banner is printed only by the first
     * logFeedback call that passes the level check.
     */
    private static boolean bannerLogged = false;
    private static String logPrefix = "";
    private static int minLogLevel = LogConfig.logLevel;
    private String tag = "LETV";
    private boolean enabled = true;

    @Deprecated
    public Logger() {

    }

    public Logger(String tag) {
        this.tag = tag;
    }

    /**
     * A null tag or message becomes empty. A level outside VERBOSE to ERROR, such as Log.ASSERT,
     * matches no case and prints nothing.
     */
    private static void printLog(int logLevel, String tag, String message) {
        if (tag == null) {
            tag = "";
        }
        if (message == null) {
            message = "";
        }

        switch (logLevel) {
            case Log.VERBOSE:
                Log.v(tag, logPrefix + message);
                break;
            case Log.DEBUG:
                Log.d(tag, logPrefix + message);
                break;
            case Log.INFO:
                Log.i(tag, logPrefix + message);
                break;
            case Log.WARN:
                Log.w(tag, logPrefix + message);
                break;
            case Log.ERROR:
                Log.e(tag, logPrefix + message);
                break;
        }
    }

    public static void info(String tag, String message) {
        logIfEnabled(Log.INFO, tag, message);
    }

    private static void logIfEnabled(int logLevel, String tag, String message) {
        // Levels follow android.util.Log ordering, so with minLogLevel at Log.WARN (5), info (4)
        // is dropped and error (6) prints.
        if (logLevel >= minLogLevel) {
            printLog(logLevel, tag, message);
        }
    }

    public static void error(String tag, String message) {
        logIfEnabled(Log.ERROR, tag, message);
    }

    /**
     * 打印错误日志，首次调用时先打印启动标识
     */
    public final void logFeedback(String message) {
        if (enabled && minLogLevel <= Log.ERROR) {
            if (bannerLogged == false) {
                Log.e("LETV_SUPER_TV", bannerText);
                bannerLogged = true;
            }
            printLog(Log.ERROR, this.tag == null ? "LETV_SUPER_TV" : this.tag, message);
            BackgroundExecutor.execute(new Runnable() {

                @Override
                public final void run() {
                    try {
                        AppContext.getContext();
                    } catch (Exception e) {
                        Logger.error("Logger", "printFeedbackLog error");
                        e.printStackTrace();
                    }
                }
            });
        }
    }

}
