/*
 * Process-wide registry of extra query parameters keyed by exact URL string, which getUrl appends
 * whenever that URL is loaded.
 */
package com.belnevia.base.webtool;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 网页地址附加参数：打开网页前为地址登记参数，加载时拼到地址的查询串上
 */
public class WebViewHelper {

    /**
     * Registrations are not removed after use, so every later load of the same URL gets the same
     * parameters again.
     */
    private static Map<String, Bundle> sUrlExtras = new HashMap<>();

    public static void initMap() {
        // Replaces the map, discarding every earlier registration.
        sUrlExtras = new HashMap<>();
    }

    public static void addUrlExtra(String url, Bundle params) {
        if (!TextUtils.isEmpty(url) && params != null) {
            sUrlExtras.put(url, params);
        }
    }

    /**
     * 返回拼上登记参数后的地址，没有登记参数时原样返回
     */
    public static String getUrl(String url) {
        Bundle params = url == null ? null : sUrlExtras.get(url);
        if (params == null) {
            return url;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (String key : params.keySet()) {
            Object value = params.get(key);
            if (value != null) {
                builder.appendQueryParameter(key, String.valueOf(value));
            }
        }
        return builder.build().toString();
    }
}
