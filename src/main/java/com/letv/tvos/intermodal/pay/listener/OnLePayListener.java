/*
 * Callbacks for a payment's outcome: success, or failure with a code and message.
 */
package com.letv.tvos.intermodal.pay.listener;

public interface OnLePayListener {
    /**
     * 支付成功回调
     */
    void onLePaySuccess();

    /**
     * 支付失败回调
     */
    void onLePayFailure(int errorCode, String errorMessage);
}
