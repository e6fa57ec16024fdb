/*
 * Read-only order details used to open a payment through the payment SDK: product id, name, price,
 * description, channel, order number and an extra string, all filled by deserialisation and
 * exposed through getters.
 */
package com.jalsavan.textbooktv.data;

/**
 * 当贝支付订单信息（pay/dbTvInfo2 返回）
 */
public class DbPay {
    private int productionId;
    private String productionName;
    private double firstPrice;
    private String description;
    private String pchannel;//当贝渠道
    private String order;//订单号
    private String extra;

    public int getProductionId() {
        return productionId;
    }

    public String getProductionName() {
        return productionName;
    }

    public double getFirstPrice() {
        return firstPrice;
    }

    public String getDescription() {
        return description;
    }

    public String getPchannel() {
        return pchannel;
    }

    public String getOrder() {
        return order;
    }

    public String getExtra() {
        return extra;
    }
}
