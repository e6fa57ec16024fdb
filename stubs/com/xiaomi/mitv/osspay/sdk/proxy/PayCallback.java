/*
 * Stand-in for Xiaomi TV's pay SDK callback (com.xiaomi.mitv.osspay.sdk, the TV maker's SDK, not served).
 */
package com.xiaomi.mitv.osspay.sdk.proxy;

import com.xiaomi.mitv.osspay.sdk.data.PayOrder;

public interface PayCallback {

    void onSuccess(PayOrder payOrder);

    void onError(int code, String message);
}
