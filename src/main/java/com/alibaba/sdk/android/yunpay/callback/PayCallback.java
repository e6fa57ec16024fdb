package com.alibaba.sdk.android.yunpay.callback;

/**
 * 支付完成后的回调
 *
 */
public interface PayCallback {

    /**
     * 支付完成
     */
    public void onPay(Result result);
}
