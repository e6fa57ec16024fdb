/*
 * Stand-in for the Coocaa TV billing SDK's order (com.coocaa.ccapi.OrderData): what the app asks the TV's
 * cashier to charge.
 */
package com.coocaa.ccapi;

/**
 * Setters fill plain fields that CcApi reads back (trade id, names, types, amount) to build its
 * purchase callback.
 */
public class OrderData {

    private String appcode;
    private String productName;
    private String productsubName;
    private String productType;
    private String specialType;
    private String tradeId;
    private double amount;
    private String imgUrl;

    public void setappcode(String appcode) {
        this.appcode = appcode;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductsubName(String productsubName) {
        this.productsubName = productsubName;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public void setSpecialType(String specialType) {
        this.specialType = specialType;
    }

    public void setTradeId(String tradeId) {
        this.tradeId = tradeId;
    }

    public void setamount(double amount) {
        this.amount = amount;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getTradeId() {
        return tradeId;
    }

    public String getProductName() {
        return productName;
    }

    public double getamount() {
        return amount;
    }

    String getProductsubName() {
        return productsubName;
    }

    String getProductType() {
        return productType;
    }

    String getSpecialType() {
        return specialType;
    }
}
