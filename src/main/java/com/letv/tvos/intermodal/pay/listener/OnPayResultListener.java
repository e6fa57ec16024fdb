package com.letv.tvos.intermodal.pay.listener;

/**
 * Both callbacks receive the action flag; cancel adds error details.
 */
public interface OnPayResultListener {
    /**
     * 支付成功回调
     *
     * @param action 是否是首押
     */
    void onResultConfirm(int action);

    /**
     * 支付失败回调
     *
     * @param action    是否是首押
     * @param errorCode 错误码
     * @param errorMsg  错误信息
     */
    void onResultCancel(int action, int errorCode, String errorMsg);
}
