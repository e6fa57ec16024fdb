/*
 * Parses the merchant order JSON once in the constructor. It keeps the raw string for sending and
 * the order id and amount for lookups. The trade number is filled in later through setOrderNo.
 */
package com.yunos.sdk.yunpay.order;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商户订单，orderInfo为JSON：{"orderId":商户订单号,"amount":金额(元),"subject":商品名}
 */
public class PayOrder2 {
    private final String orderInfo;
    private String orderId;
    private String amount;
    private String orderNo;

    public PayOrder2(String orderInfo) {
        this.orderInfo = orderInfo;
        try {
            // String.valueOf turns a null orderInfo into the text null, which fails to parse as an
            // object, so the amount falls back to "0" and orderId stays null; a missing amount key
            // also gives "0".
            JSONObject json = new JSONObject(String.valueOf(orderInfo));
            orderId = json.optString("orderId");
            amount = json.optString("amount", "0");
        } catch (JSONException e) {
            amount = "0";
        }
    }

    public String getOrderInfo() {
        return orderInfo;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getAmount() {
        return amount;
    }

    /** 支付服务生成的交易号 */
    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }
}
