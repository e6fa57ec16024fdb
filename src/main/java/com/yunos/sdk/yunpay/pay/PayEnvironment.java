/*
 * Holds, for the whole process, the app id read once from the manifest meta-data and the user's kp
 * and token, which getUpayService turns into a gateway identity. The first getInstance call fixes
 * the context, and later contexts are ignored. setUserInfo must run before getUpayService, or the
 * identity carries a null kp and token.
 */
package com.yunos.sdk.yunpay.pay;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.aliyun.poppy.apigateway.client.TYIDClient;
import com.aliyun.poppy.apigateway.client.YunOSIdentity;
import com.aliyun.poppy.apigateway.jsonrpc.GatewayException;
import com.yunos.sdk.yunpay.util.PayLogger;
import com.yunos.upay.client.UpayService;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付环境：应用的appId（AndroidManifest中meta-data YUNPAY_APPID）和用户信息（kp、token）
 */
public class PayEnvironment {
    public static final String META_APP_ID = "YUNPAY_APPID";

    private static PayEnvironment instance;

    private final String appId;
    private Map<String, String> userInfo = new HashMap<String, String>();

    public static synchronized PayEnvironment getInstance(Context context) {
        // Later calls ignore their context argument; only the application context is kept, so no
        // activity is held by the static.
        if (instance == null) {
            instance = new PayEnvironment(context.getApplicationContext());
        }
        return instance;
    }

    private PayEnvironment(Context context) {
        String id = null;
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares none, and a missing key also leaves
            // appId null.
            if (info.metaData != null) {
                id = info.metaData.getString(META_APP_ID);
            }
        } catch (PackageManager.NameNotFoundException e) {
            PayLogger.error("PayEnvironment", e.toString());
        }
        appId = id;
    }

    public String getAppId() {
        return appId;
    }

    public synchronized void setUserInfo(Map<String, String> userInfo) {
        // The map is copied, so later changes by the caller do not reach the identity; null clears
        // the user info.
        this.userInfo = userInfo == null ? new HashMap<String, String>() : new HashMap<String, String>(userInfo);
    }

    /**
     * @return 经API网关（以本应用和用户的身份签名加密）调用的支付服务
     */
    public synchronized UpayService getUpayService(Context context) throws GatewayException {
        // A new identity is built on each call from the current kp and token, under the same lock
        // as setUserInfo, so both values come from one map.
        YunOSIdentity identity = new YunOSIdentity();
        identity.setKp(userInfo.get("kp"));
        identity.setToken(userInfo.get("token"));
        return TYIDClient.getTYIDClient(context, appId, identity, false).getService(null, UpayService.class);
    }
}
