/*
 * Read-only order details for the box payment cashier: product id, name, price, a channel number,
 * an order id and custom parameters, filled by deserialisation and exposed through getters.
 */
package com.jalsavan.textbooktv.data;

/**
 * 乐视盒子支付订单信息（pay/leshiAppTvInfo 返回）
 */
public class LsAppPay {
    private int productionId;
    private String productionName;
    private double productionPrice;
    private int number;//乐视收银台渠道
    private String orderId;
    private String customParams;

    public int getProductionId() {
        return productionId;
    }

    public String getProductionName() {
        return productionName;
    }

    public double getProductionPrice() {
        return productionPrice;
    }

    public int getNumber() {
        return number;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getCustomParams() {
        return customParams;
    }
}
