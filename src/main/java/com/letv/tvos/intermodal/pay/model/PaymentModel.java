/*
 * Payment method entry read from JSON, with code constants to compare against its code field.
 */
package com.letv.tvos.intermodal.pay.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 支付方式
 */
public class PaymentModel {
    public static final String PAYMENT_CODE_ALI = "ALI";  //支付宝
    public static final String PAYMENT_CODE_CNY = "CNY";  //思创
    public static final String PAYMENT_CODE_WX = "WX";  //微信
    public static final String PAYMENT_CODE_COIN = "VC";  //乐币

    public int id;

    /**
     * The JSON key typeCode fills code, which is compared with values such as ALI or VC.
     */
    @JSONField(name = "typeCode")
    public String code;
    public String name;
    public String logoUrl;
    public String channelCode;

}
