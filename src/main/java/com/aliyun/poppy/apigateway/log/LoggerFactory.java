/*
 * Holds the process-wide ILogger, created lazily as a Logger when the holder class is first used,
 * and lets callers replace it; setILogger ignores null.
 */
package com.aliyun.poppy.apigateway.log;

public class LoggerFactory {
    private LoggerFactory() {

    }

    public synchronized static void setILogger(ILogger ilogger) {
        if (ilogger != null) {
            InstanceHolder.instance = ilogger;
        }
    }

    public static ILogger getILogger() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        public static ILogger instance = new Logger();
    }
}
