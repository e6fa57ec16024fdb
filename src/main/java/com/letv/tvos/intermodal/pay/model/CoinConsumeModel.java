/*
 * Public fields for a coin purchase: unit price, total, quantity and two order identifiers.
 */
package com.letv.tvos.intermodal.pay.model;

public class CoinConsumeModel {

    /**
     * price : 1.0
     * totalAmount : 2.0
     * quantity : 2
     * orderNo : 2751799935
     * orderId : 274376128
     */

    public String price;
    public String totalAmount;
    public int quantity;
    public String orderNo;
    public int orderId;
}
