/*
 * Tells whether a URL's host is written as a dotted IPv4 address.
 */
package com.letv.net.util;

import android.net.Uri;

/**
 * url工具
 */
public final class UrlUtils {

    /**
     * url的host是否为IP
     */
    public static boolean isIpUrl(String url) {
        if (url == null) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        return host != null && host.matches("\\d{1,3}(\\.\\d{1,3}){3}");
    }
}
