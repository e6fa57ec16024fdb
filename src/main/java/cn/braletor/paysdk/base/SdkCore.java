/*
 * Holds the SDK's shared state, mostly in static fields, and runs the startup chain. init stores
 * the application context and appKey, then loadServerConfig fetches the configuration,
 * setTerminalInfo registers the device and authenticate sets authorized. Each step starts only
 * from the previous step's onSuccess, because setTerminalInfo and authenticate build their URLs
 * from baseUrl and authenticate sends termId, both filled in by earlier responses. The
 * configuration is spread into ApiConstants, ApiUrls, SdkConfig and the inherited AppConfig
 * fields. All three requests go through HttpRequest.excute and HttpUtils, so their listeners run
 * on the main thread.
 */
package cn.braletor.paysdk.base;

import android.content.Context;
import android.os.Build;

import cn.braletor.paysdk.base.config.ApiUrls;
import cn.braletor.paysdk.base.config.SdkConfig;
import cn.braletor.paysdk.base.jni.HttpRequest;
import cn.braletor.paysdk.base.jni.HttpResponseListener;
import cn.braletor.paysdk.base.util.Logger;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalsaria.dangbeipaysdknew.util.DeviceInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * sdk 核心: 初始化, 服务端配置, 终端注册与鉴权
 */
public class SdkCore extends AppConfig {
    private static final String TAG = "SdkCore";
    /**
     * volatile so that the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile SdkCore instance;

    // 配置服务地址 (System property "cibn.server"), 其余地址都随配置下发
    public static String serverAddress = System.getProperty("cibn.server", "");

    /**
     * Application context set by init, the same object as AppConfig.appContext.
     */
    public static Context context;
    /**
     * Handle passed to the native login calls in HttpRequest; this class never assigns it.
     */
    public static long nativeContext;
    /**
     * The raw configuration JSON, stored only after every field in it has been copied out.
     */
    public static String serverConfig = "";
    public static String baseUrl = "";
    public static String serverUrl = "";
    public static String payServiceUrl = "";
    public static String sdkPayParams = "";
    public static String qrPayParams = "";
    public static String payBackgroundUrl = "";
    public static String liveStatusPath = "";
    public static String orderListUrl = "";
    /**
     * Read by HttpUtils.client before every request; an empty value means a direct connection.
     */
    public static String proxyAddress = "";
    // 随错误回调给接入方的终端信息
    public static String errorExtra = "";

    /**
     * Set by init and sent with the config, terminal and auth requests.
     */
    public String appKey;
    /**
     * False until authenticate gets a reply whose code is "1000".
     */
    public boolean authorized;

    public static SdkCore getInstance() {
        if (instance == null) {
            synchronized (SdkCore.class) {
                if (instance == null) {
                    instance = new SdkCore();
                }
            }
        }
        return instance;
    }

    public void init(Context ctx, String appKey) {
        // Keeps the application context rather than the caller's, so a static field never holds on
        // to an Activity.
        context = appContext = ctx.getApplicationContext();
        this.appKey = appKey;
        // Errors at either step end the chain here without further action; loadServerConfig and
        // setTerminalInfo have already logged them.
        loadServerConfig(new HttpResponseListener() {
            @Override
            public void onSuccess(String response) {
                setTerminalInfo(new HttpResponseListener() {
                    @Override
                    public void onSuccess(String response) {
                        authenticate();
                    }

                    @Override
                    public void onError(String msg) {
                    }
                });
            }

            @Override
            public void onError(String msg) {
            }
        });
    }

    public void loadServerConfig(final HttpResponseListener listener) {
        // Args are (serverAddress, appKey); HttpRequest sends them as an unsigned GET to
        // serverAddress + "config?appKey=" + the encoded appKey.
        HttpRequest.getInstance().excute("getServerConfig", serverAddress, appKey, new HttpResponseListener() {
            @Override
            public void onSuccess(String response) {
                // Fields are copied one by one; with fastjson a missing string key gives null, a
                // missing int key 0 and a missing boolean key false.
                JSONObject config = JSON.parseObject(response);
                baseUrl = config.getString("baseUrl");
                serverUrl = config.getString("serverUrl");
                payServiceUrl = config.getString("payServiceUrl");
                sdkPayParams = config.getString("sdkPayParams");
                qrPayParams = config.getString("qrPayParams");
                payBackgroundUrl = config.getString("payBackgroundUrl");
                liveStatusPath = config.getString("liveStatusPath");
                orderListUrl = config.getString("orderListUrl");
                ApiConstants.userApi = config.getString("userApi");
                // One adServer prefix yields all five ad endpoint URLs.
                ApiUrls.setAdServer(config.getString("adServer"));
                ApiUrls.cityCode = config.getString("cityCode");
                epgId = config.getIntValue("epgId");
                isYoukuBuy = config.getBooleanValue("isYoukuBuy");
                SdkConfig.clientId = config.getString("clientId");
                SdkConfig.projectId = config.getString("projectId");
                SdkConfig.appId = config.getString("appId");
                SdkConfig.channelId = config.getString("channelId");
                SdkConfig.shortVideoWhitelist = config.getJSONArray("shortVideoWhitelist").toArray(new String[0]);
                // Stored last, after all fields are copied, and only then does the caller's
                // listener run.
                serverConfig = response;
                if (listener != null) {
                    listener.onSuccess(response);
                }
            }

            @Override
            public void onError(String msg) {
                Logger.error(TAG, "loadServerConfig: " + msg);
                if (listener != null) {
                    listener.onError(msg);
                }
            }
        });
    }

    public void setTerminalInfo(final HttpResponseListener listener) {
        // Body of the registration request: device MAC, Build.MODEL and appKey, serialized as a
        // JSON object.
        Map<String, String> terminal = new HashMap<>();
        terminal.put("mac", DeviceInfo.getMacAddress(context));
        terminal.put("model", Build.MODEL);
        terminal.put("appKey", appKey);
        // Posted to baseUrl + "/terminal"; HttpRequest.signed adds the userId and token query
        // parameters.
        HttpRequest.getInstance().excute("setTerminalInfo", baseUrl + "/terminal", JSON.toJSONString(terminal), new HttpResponseListener() {
            @Override
            public void onSuccess(String response) {
                // The returned termId is used by authenticate and copied into errorExtra together
                // with SdkConfig.version as a small JSON object.
                termId = JSON.parseObject(response).getString("termId");
                Map<String, String> extra = new HashMap<>();
                extra.put("termId", termId);
                extra.put("version", SdkConfig.version);
                errorExtra = JSON.toJSONString(extra);
                if (listener != null) {
                    listener.onSuccess(response);
                }
            }

            @Override
            public void onError(String msg) {
                Logger.error(TAG, "setTerminalInfo: " + msg);
                if (listener != null) {
                    listener.onError(msg);
                }
            }
        });
    }

    /**
     * Sends appKey and the termId from setTerminalInfo, so it must run after that call has
     * succeeded.
     */
    public void authenticate() {
        Map<String, String> auth = new HashMap<>();
        auth.put("appKey", appKey);
        auth.put("termId", termId);
        HttpRequest.getInstance().excute("authenticate", baseUrl + "/auth", JSON.toJSONString(auth), new HttpResponseListener() {
            @Override
            public void onSuccess(String response) {
                // Only the exact string "1000" authorizes; any other code, or a missing one, sets
                // false.
                authorized = "1000".equals(JSON.parseObject(response).getString("code"));
                Logger.info(TAG, "authenticate: " + response);
            }

            @Override
            public void onError(String msg) {
                // A network or HTTP failure also clears authorized.
                authorized = false;
                Logger.error(TAG, "authenticate: " + msg);
            }
        });
    }

    /**
     * HttpUtils reads the value on each request, so the next request uses it; both "host:port" and
     * a scheme-prefixed form are accepted, and an empty string turns the proxy off.
     */
    public void setProxyAddress(String address) {
        proxyAddress = address;
    }
}
