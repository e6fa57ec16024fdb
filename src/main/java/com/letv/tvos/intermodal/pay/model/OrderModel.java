/*
 * String bean for an order reply, holding merchant number, order number, pay URL, signature and
 * total price, with plain getters and setters.
 */
package com.letv.tvos.intermodal.pay.model;

public class OrderModel {
    /**
     * merchantNo : null
     * orderNo : null
     * payUrl : null
     * sign : null
     * totalPrice : null
     */

    private String merchantNo;
    private String orderNo;
    private String payUrl;
    private String sign;
    /**
     * totalPrice is stored as text, so any arithmetic needs parsing first, for example with
     * BigDecimal.
     */
    private String totalPrice;

    /**
     * Accessors only copy references; all fields start as null, as the sample above shows.
     */
    public String getMerchantNo() {
        return merchantNo;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getPayUrl() {
        return payUrl;
    }

    public String getSign() {
        return sign;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setMerchantNo(String merchantNo) {
        this.merchantNo = merchantNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }
}
