/*
 * Reports a payment outcome as a code and message, or a cancel, through two separate calls.
 */
package com.yunos.sdk.yunpay.pay.fortv;

/**
 * TV支付页的结果回调
 */
public interface PayCallback2 {

    void onResult(int code, String msg);

    void onCancel();
}
