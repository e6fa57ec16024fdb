/*
 * Describes one payment method: display pictures, id, name, sort order, description, and channel
 * and type codes, with the known channel codes kept as constants.
 */
package com.letv.tvos.paysdk.appmodule.pay.model;

import java.io.Serializable;

/**
 * The whole object can be serialized because its one non-String object field, resource, is itself
 * Serializable.
 */
public class PaymentModel implements Serializable {
    private static final long serialVersionUID = 1501459366096737933L;
    /**
     * 支付渠道标识码
     */
    public static final String PAYMENT_CHANNEL_CODE_WX ="WX_NATIVE";
    public static final String PAYMENT_CHANNEL_CODE_ALIPAY = "ALI_CLIENT";
    public static final String PAYMENT_CHANNEL_CODE_LECOIN = "VIRTUAL_CURRENCY";
    public static final String PAYMENT_CHANNEL_CODE_RECHAGE_CARD = "SZF_CARD";
    public static final String PAYMENT_CHANNEL_CODE_CREDIT_PAYMENTS = "CREDIT_PAYMENT";
    /**
     * 右侧通栏广告图
     */
    public String rightAdvPic;
    /**
     * 右上角切角广告图
     */
    public String cornerAdvPic;
    /**
     * 支付方式id
     */
    public int id;
    /**
     * 支付方式名称
     */
    public String name;
    /**
     * 额外扩展信息
     */
    public PaymentExtraModel resource;
    /**
     * 支付方式的排序
     */
    public int sort;
    /**
     * 支付方式描述
     */
    public String description;
    /**
     * 支付渠道类型标识码
     */
    public String channelCode;
    /**
     * 支付方式分类Type
     */
    public String typeCode;

}
