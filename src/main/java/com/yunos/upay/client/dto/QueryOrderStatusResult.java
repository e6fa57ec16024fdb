/*
 * Subclass of the SDK's order status result that only adds constructors, passing code and error
 * message to the parent.
 */
package com.yunos.upay.client.dto;

/**
 * 支付服务返回的订单状态，即插件对外的QueryOrderStatusResult
 */
public class QueryOrderStatusResult extends com.alibaba.sdk.android.yunpay.QueryOrderStatusResult {

    public QueryOrderStatusResult() {
    }

    public QueryOrderStatusResult(int code, String errorMessage) {
        super(code, errorMessage);
    }
}
