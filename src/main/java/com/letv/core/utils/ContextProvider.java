/*
 * Wraps AppContext. initIfNotInited forwards a context once, guarded by a flag, and
 * getApplicationContext always reads back from AppContext.
 */
package com.letv.core.utils;

import android.content.Context;

import com.letv.app.util.AppContext;

/**
 * 全局Application Context
 */
public class ContextProvider {

    /**
     * A plain static flag with no locking; once set, later init calls with other contexts are
     * ignored.
     */
    private static boolean inited;

    public static void initIfNotInited(Context context) {
        if (!inited) {
            AppContext.init(context);
            inited = true;
        }
    }

    public static Context getApplicationContext() {
        return AppContext.getContext();
    }
}
