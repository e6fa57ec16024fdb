/*
 * Process-wide switches that HttpLog and HttpClient read before logging.
 */
package com.letv.http.core;

public final class DebugConfig {

    public static boolean logEnabled = true;
    public static boolean logResponseBody = false;
}
