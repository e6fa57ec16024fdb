/*
 * Splits URLs into their scheme-plus-authority part and the rest, and makes shuffled copies of
 * string arrays.
 */
package com.letv.core.utils;

import android.net.Uri;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 地址解析等工具
 */
public class Utils {

    /**
     * @return 地址的域名部分，如 http://host:port，无法解析时为null
     */
    public static String parseDomainUrl(String url) {
        if (url == null) {
            return null;
        }
        Uri uri = Uri.parse(url);
        // Relative or scheme-less strings such as "/a/b" have no scheme or authority and give
        // null.
        if (uri.getScheme() == null || uri.getAuthority() == null) {
            return null;
        }
        return uri.getScheme() + "://" + uri.getAuthority();
    }

    /**
     * @return 地址去掉域名后的部分(路径及参数)，地址不以该域名开头时为null
     */
    public static String parseBaseUrl(String domainUrl, String url) {
        if (domainUrl == null || url == null || !url.startsWith(domainUrl)) {
            return null;
        }
        return url.substring(domainUrl.length());
    }

    /**
     * @return 打乱顺序后的新数组
     */
    public static String[] getRandomStringArray(String[] array) {
        // Copied into an ArrayList because Arrays.asList is a view over the caller's array, which
        // would otherwise be shuffled in place.
        List<String> list = new ArrayList<String>(Arrays.asList(array));
        Collections.shuffle(list);
        return list.toArray(new String[list.size()]);
    }
}
