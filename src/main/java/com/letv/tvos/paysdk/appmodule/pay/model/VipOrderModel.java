/*
 * Order details for a membership purchase: the order id, the creation time, and the order and QR
 * code timeouts.
 */
package com.letv.tvos.paysdk.appmodule.pay.model;

public class VipOrderModel {
    public int orderInvalidTime;//订单超时时间
    public String backUrl;// 返回键或者退出键跳转地址
    public String orderid;//订单号
    public long orderCreateTime ;
    public int payInvalidTime;//二维码超时时间
}
