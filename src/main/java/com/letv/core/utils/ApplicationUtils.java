/*
 * Casts the context held by ContextProvider to Application; this succeeds only when AppContext
 * returns an Application or null.
 */
package com.letv.core.utils;

import android.app.Application;

/**
 * 全局Application，由ContextProvider初始化
 */
public class ApplicationUtils {

    public static Application getApplication() {
        return (Application) ContextProvider.getApplicationContext();
    }
}
