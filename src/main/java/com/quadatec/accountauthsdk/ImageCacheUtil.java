package com.quadatec.accountauthsdk;

import com.letv.net.util.Md5Utils;

/*
 * Cache keys of downloaded images.
 */
public final class ImageCacheUtil {

    public static String getCacheKey(String url) {
        // A given url always maps to the same key, so a later load finds the same entry.
        return Md5Utils.md5(url);
    }
}
