/*
 * Stand-in for the YunOS pay SDK's transaction tracker, which reports each payment to Alibaba's
 * analytics service. It keeps the transaction's fields and writes the report to the log.
 */
package com.yunos.sdk.yunpay.stat.tracker;

import android.content.Context;
import android.util.Log;

public class PayTransactionTracker {
    private static final String TAG = "PayTransactionTracker";

    private String orderId;
    private String appId;
    private String amount;
    private String tradePlatform;
    private long startTime;

    public PayTransactionTracker(Context context) {
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setTradePlatform(String tradePlatform) {
        this.tradePlatform = tradePlatform;
    }

    public void start() {
        startTime = System.currentTimeMillis();
    }

    public void reportResult(int code, String message) {
        Log.i(TAG, "app=" + appId + " order=" + orderId + " amount=" + amount + " platform=" + tradePlatform
                + " code=" + code + " message=" + message + " cost=" + (System.currentTimeMillis() - startTime) + "ms");
    }
}
