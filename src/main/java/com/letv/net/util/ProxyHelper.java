/*
 * getProxy returns null without consulting any setting, so every caller gets no proxy.
 */
package com.letv.net.util;

import android.annotation.SuppressLint;
import android.net.Uri;

import java.net.Proxy;

@SuppressLint("DefaultLocale")
public class ProxyHelper {
    private static final String TAG = "a";

    private final static Uri PREFER_APN_URI = Uri
            .parse("content://telephony/carriers/preferapn");

    public static Proxy getProxy() {
        return null;
    }
}
