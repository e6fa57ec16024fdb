package com.alibaba.sdk.android.yunpay;

import java.util.Map;

/**
 * 订单状态查询结果：code为200时orderStatus为PAY_SUCCESS/WAIT_PAY/PAY_NONE/PAY_CLOSED
 */
public class QueryOrderStatusResult {
    private int code;
    private String orderStatus;
    private String errorMessage;
    private Map<String, String> data;

    public QueryOrderStatusResult() {
    }

    public QueryOrderStatusResult(int code, String errorMessage) {
        this.code = code;
        this.errorMessage = errorMessage;
    }

    public int getCode() {
        return code;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public Map<String, String> getData() {
        return data;
    }
}
