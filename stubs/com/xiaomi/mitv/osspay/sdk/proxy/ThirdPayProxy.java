/*
 * Stand-in for the Xiaomi TV payment SDK (com.xiaomi.mitv.osspay.sdk.proxy.ThirdPayProxy): the app's door to
 * the TV's pay service. createOrderAndPay opens the service's payment of the order (one at a time; a new one
 * replaces the one before, which is left unpaid). Nobody pays there: when the user leaves it (leave()) the
 * callback gets an error. Only a test's own call (pay()) completes it; the callback then gets the paid order.
 */
package com.xiaomi.mitv.osspay.sdk.proxy;

import android.content.Context;

import com.xiaomi.mitv.osspay.sdk.data.PayOrder;

public class ThirdPayProxy {

    /** The user left the payment without paying. */
    public static final int ERROR_USER_CANCEL = -1;

    private static ThirdPayProxy instance;

    private final Context context;
    private PayOrder order;
    private PayCallback callback;

    private ThirdPayProxy(Context context) {
        this.context = context;
    }

    /** The pay service of the app's process. */
    public static synchronized ThirdPayProxy instance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new ThirdPayProxy(app);
        }
        return instance;
    }

    public boolean isSupportFeature() {
        return true;
    }

    public void createOrderAndPay(long appId, String custOrderId, String productName, long price, String orderDesc,
                                  String extraData, PayCallback callback) {
        if (this.callback != null) {
            leave();
        }
        // This stub drops extraData; the SDK passes it to the pay service.
        this.order = new PayOrder(appId, custOrderId, productName, price, orderDesc);
        this.callback = callback;
    }

    /** The payment on screen, or null. */
    public PayOrder openPayment() {
        return order;
    }

    /** The user leaves the payment unpaid. */
    public void leave() {
        PayCallback callback = this.callback;
        close();
        callback.onError(ERROR_USER_CANCEL, "用户取消支付");
    }

    /** A test's own call: the payment is made. */
    public void pay() {
        PayCallback callback = this.callback;
        PayOrder order = this.order;
        close();
        callback.onSuccess(order);
    }

    private void close() {
        order = null;
        callback = null;
    }
}
