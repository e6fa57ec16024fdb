package com.letv.core.utils;

import android.os.Handler;

import com.letv.app.util.MainHandler;

/**
 * 线程Handler
 */
public class HandlerUtils {

    public static Handler getUiThreadHandler() {
        return MainHandler.getInstance();
    }
}
