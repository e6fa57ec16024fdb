/*
 * Holds the application context in a static field. init must run before getContext, which throws
 * NullPointerException until it has.
 */
package com.letv.app.util;

import android.content.Context;

/**
 * 获取APP Context变量.
 *
 */
public final class AppContext {

    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static Context getContext() {
        if (appContext == null) {
            throw new NullPointerException("Global application uninitialized");
        }
        return appContext;
    }

}
