/*
 * Minimal payment method entry: an id and a name.
 */
package com.letv.tvos.paysdk.appmodule.pay.model;

public class PaymentChildModel {
    /**
     * 支付方式id
     */
    public int id;

    /**
     * 支付方式名称
     */
    public String name;
}
