package com.belnevia.base.utils;

import android.text.TextUtils;
import android.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 七牛私有空间的下载地址：加上过期时间和下载凭证
 */
public class QiniuUtil {

    private static final String ACCESS_KEY = "YOUR_QINIU_ACCESS_KEY";
    private static final String SECRET_KEY = "YOUR_QINIU_SECRET_KEY";
    private static final long EXPIRES_SECONDS = 3600;

    /** otherCDN 为 true 时地址不在七牛上，原样返回 */
    public static String getUrl(boolean otherCDN, String url) {
        if (otherCDN || TextUtils.isEmpty(url)) {
            return url;
        }
        long deadline = System.currentTimeMillis() / 1000 + EXPIRES_SECONDS;
        String withDeadline = url + (url.contains("?") ? "&" : "?") + "e=" + deadline;
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(SECRET_KEY.getBytes("UTF-8"), "HmacSHA1"));
            String sign = Base64.encodeToString(mac.doFinal(withDeadline.getBytes("UTF-8")),
                    Base64.URL_SAFE | Base64.NO_WRAP);
            return withDeadline + "&token=" + ACCESS_KEY + ":" + sign;
        } catch (Exception e) {
            L.e("QiniuUtil", e.getMessage());
            return url;
        }
    }
}
