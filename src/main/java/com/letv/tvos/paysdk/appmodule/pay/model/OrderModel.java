/*
 * Order summary with public fields; each starts as an empty string or zero, so none is null unless
 * null is assigned.
 */
package com.letv.tvos.paysdk.appmodule.pay.model;

public class OrderModel {

    /**
     * 商品缩略图
     */
    public String thumbnail = "";
    /**
     * 单价
     */
    public float price = 0;
    /**
     * 产品数量
     */
    public int quantity = 0;
    /**
     * 总金额
     */
    public float totalAmount = 0;
    /**
     * 产品名称
     */
    public String marketName = "";
    /**
     * 用户名
     */
    public String username = "";
    /**
     * 订单号
     */
    public String orderNumber = "";
    /**
     * 支付二维码
     */
    public String qrCode = "";
}
