/*
 * A mutable holder that groups one order with the salt and payment data the service returned for
 * it.
 */
package com.yunos.sdk.yunpay.pay.trade;

import com.yunos.sdk.yunpay.order.PayOrder2;

import org.json.JSONObject;

/**
 * 一次交易：订单、支付服务给出的salt和支付数据
 */
public class TradeInfo {
    public PayOrder2 order;
    public String salt;
    public JSONObject data;
}
