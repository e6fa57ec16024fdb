/*
 * Reads the pay server base URL, the coin app key and the secret from JVM system properties on
 * every call, and takes the debug flag from SdkConfig.
 */
package com.letv.tvos.intermodal.pay.config;

import com.letv.tvos.intermodal.config.SdkConfig;

/**
 * 乐视支付服务器地址和乐币充值所用的商户key
 */
public class CoinConfig {

    public static String getBaseUrl() {
        // Falls back to a built-in base URL when the property is unset.
        return System.getProperty("letv.pay.url", "https://pay.account-tv.example");
    }

    public static String getAppKey() {
        // Key and secret default to an empty string when unset.
        return System.getProperty("letv.coin.appkey", "");
    }

    public static String getAppSecret() {
        return System.getProperty("letv.coin.secret", "");
    }

    public static boolean isDebugMode() {
        return SdkConfig.isDebug();
    }
}
