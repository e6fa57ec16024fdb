/*
 * Fixed payment outcomes. Each constant pairs a numeric result code with a readable message, for
 * example CANCEL is 6001.
 */
package com.yunos.sdk.yunpay.result;

/**
 * 支付结果码
 */
public enum PayResult {
    SUCCESS(9000, "支付成功"),
    CANCEL(6001, "用户取消支付"),
    CLOSE(4006, "订单已关闭"),
    FAILED(4000, "支付失败"),
    CODE_NETWORK_ERROR(6002, "网络连接出错");

    public final int code;
    public final String message;

    PayResult(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
