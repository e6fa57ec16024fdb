/*
 * Stand-in for the Xiaomi TV payment SDK's order (com.xiaomi.mitv.osspay.sdk.data.PayOrder): the order
 * the TV's pay service made for the app's order id, as it hands it back when the payment is done.
 */
package com.xiaomi.mitv.osspay.sdk.data;

public class PayOrder {

    public final long appId;
    public final String custOrderId;
    public final String productName;
    public final long price;
    public final String orderDesc;

    public PayOrder(long appId, String custOrderId, String productName, long price, String orderDesc) {
        this.appId = appId;
        this.custOrderId = custOrderId;
        this.productName = productName;
        this.price = price;
        this.orderDesc = orderDesc;
    }
}
