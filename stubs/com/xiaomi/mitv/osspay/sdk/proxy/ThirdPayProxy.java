/*
 * Stand-in for Xiaomi TV's pay SDK proxy (com.xiaomi.mitv.osspay.sdk, the TV maker's SDK, not served).
 * This TV has no Xiaomi pay service: it supports no pay feature and every order stays unpaid, which the
 * callback hears through onError, on the main thread as the service would answer.
 */
package com.xiaomi.mitv.osspay.sdk.proxy;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class ThirdPayProxy {

    public static final int ERROR_NOT_PAID = -1;

    public static ThirdPayProxy instance(Context context) {
        return new ThirdPayProxy();
    }

    public boolean isSupportFeature() {
        return false;
    }

    public void createOrderAndPay(long appId, String custOrderId, String productName, long price, String orderDesc,
                                  String extraData, final PayCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onError(ERROR_NOT_PAID, "未支付");
            }
        });
    }
}
