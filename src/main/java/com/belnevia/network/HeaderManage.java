/*
 * Process-wide, thread-safe store of named header values that the network interceptor copies onto
 * each request.
 */
package com.belnevia.network;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 每个请求都带上的请求头：设备、渠道、应用版本和登录用户
 */
public class HeaderManage {

    private static final HeaderManage instance = new HeaderManage();
    /**
     * LinkedHashMap keeps the order of first insertion; setting an existing name again updates its
     * value without moving it.
     */
    private final Map<String, String> headers = new LinkedHashMap<>();

    private HeaderManage() {
    }

    public static HeaderManage getInstance() {
        return instance;
    }

    public void setDeviceId(String deviceId) {
        put("deviceId", deviceId);
    }

    public void setChannel(String channel) {
        put("channel", channel);
    }

    public void setPackageName(String packageName) {
        put("packageName", packageName);
    }

    public void setVersionName(String versionName) {
        put("versionName", versionName);
    }

    public void setUserName(String userName) {
        put("userName", userName);
    }

    public void setSessionToken(String sessionToken) {
        put("sessionToken", sessionToken);
    }

    public void setUserId(String userId) {
        put("userId", userId);
    }

    public synchronized Map<String, String> getHeaders() {
        // Returns a copy made under the lock, so callers can iterate it while other threads change
        // headers.
        return new LinkedHashMap<>(headers);
    }

    private synchronized void put(String name, String value) {
        // A null value removes the header instead of storing null.
        if (value == null) {
            headers.remove(name);
        } else {
            headers.put(name, value);
        }
    }
}
