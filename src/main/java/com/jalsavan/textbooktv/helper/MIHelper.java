/*
 * Creates and pays an order through the ThirdPayProxy SDK, then relays success or error as
 * pay.result broadcasts for PayHelper's receiver.
 */
package com.jalsavan.textbooktv.helper;

import android.content.Context;
import android.content.Intent;

import com.xiaomi.mitv.osspay.sdk.data.PayOrder;
import com.xiaomi.mitv.osspay.sdk.proxy.PayCallback;
import com.xiaomi.mitv.osspay.sdk.proxy.ThirdPayProxy;

public class MIHelper extends PayHelper {

    /**
     * Obtained once per helper from ThirdPayProxy.instance using this helper's context.
     */
    private final ThirdPayProxy thirdPayProxy;

    public MIHelper(Context context) {
        super(context);
        thirdPayProxy = ThirdPayProxy.instance(mContext);
    }

    /**
     * productId must hold a decimal long, otherwise Long.parseLong throws NumberFormatException
     * before any order is created and no broadcast is sent.
     */
    public void MiPay(String productId, String productName, String price, long orderMoney, String extra) {
        thirdPayProxy.isSupportFeature();
        thirdPayProxy.createOrderAndPay(Long.parseLong(productId), productName, price, orderMoney, extra, "", new PayCallback() {
            @Override
            public void onSuccess(PayOrder payOrder) {
                Intent intent = new Intent();
                intent.setAction("pay.result.success");
                mContext.sendBroadcast(intent);
            }

            // The error code and message are not passed on; callers only learn that the payment
            // failed.
            @Override
            public void onError(int i, String s) {
                Intent intent = new Intent();
                intent.setAction("pay.result.fail");
                mContext.sendBroadcast(intent);
            }
        });
    }
}
