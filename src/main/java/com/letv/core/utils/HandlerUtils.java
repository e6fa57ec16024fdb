/*
 * Hands out two shared Handlers: MainHandler's instance for UI-thread work and
 * GlobalSingleThreadHandler's instance, obtained with a null argument, for background work.
 */
package com.letv.core.utils;

import android.os.Handler;

import com.letv.app.util.MainHandler;
import com.letv.core.thread.GlobalSingleThreadHandler;

/**
 * 线程Handler
 */
public class HandlerUtils {

    public static Handler getUiThreadHandler() {
        return MainHandler.getInstance();
    }

    public static Handler getWorkingThreadHandler() {
        return GlobalSingleThreadHandler.getInstance(null);
    }
}
