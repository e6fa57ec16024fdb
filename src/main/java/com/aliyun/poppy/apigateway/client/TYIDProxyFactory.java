/*
 * Keeps one lazily created TYIDProxy per process, along with the auth code and the optional device
 * context used to build it. Both setters take effect only before the first successful get, because
 * later calls return the cached instance.
 */
package com.aliyun.poppy.apigateway.client;

import android.content.Context;

import com.aliyun.poppy.apigateway.log.LoggerFactory;

public class TYIDProxyFactory {
    private static TYIDProxy tyidProxy = null;

    private static String safePicAuthCode="";

    //设备App的Context
    private static Context resContext;

    public static TYIDProxy get(Context context) throws Exception {
        if (context == null) {
            throw new Exception("context is null");
        }

        // Locking on TYIDProxy.class lets concurrent callers create only one instance, and a
        // stored resContext takes priority over the caller's context. If the constructor throws,
        // the field stays null and the next call tries again.
        synchronized (TYIDProxy.class) {
            if (tyidProxy == null) {

                if (resContext != null) {
                    tyidProxy = new TYIDProxy(resContext, safePicAuthCode);
                } else {
                    tyidProxy = new TYIDProxy(context, safePicAuthCode);
                }
            }
            return tyidProxy;
        }
    }

    /**
     * Calls unbind but keeps the cached reference, so a later get returns the same instance.
     */
    public static void destory() {
        LoggerFactory.getILogger().d("tyidProxy destory is begin...");
        if (tyidProxy == null) {
            return;
        }
        tyidProxy.unbind();
    }

    public static void setSafePicAuthCode(String safePicAuthCode) {
        TYIDProxyFactory.safePicAuthCode = safePicAuthCode;
    }

    public static void setResContext(Context context) {
        TYIDProxyFactory.resContext = context;
    }
}
