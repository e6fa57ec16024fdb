/*
 * Carries the parameters of one payment request, both as typed fields and, through the inherited
 * map, as string entries keyed by field name. Each setter stores the field and then calls
 * addParamsToMap, so the map holds only values set after createParamsMap; the concrete subclasses
 * call that first in their constructors. Getters read the fields, not the map.
 */
package com.letv.tvos.paysdk.appmodule.pay.model;

import java.io.Serializable;

public class BaseParamsModel extends BaseCustomModel implements Serializable {

    private static final long serialVersionUID = 1231796491470132338L;

    /**
     * Values for master: subclasses built with an account use MASTER_LETV, while the account-less
     * NoSkuParamsModel constructor uses MASTER_CP.
     */
    public static final String MASTER_LETV = "letv.uc";

    public static final String MASTER_CP = "cp.uc";

    private String accessToken;

    private String callbackUrl;

    private String cardMoney;

    private Integer cardTypeCombine;

    private String clickPath;

    private String client;

    private String externalProductId;

    private String macAddress;

    private String marketName;

    private String master;

    /**
     * orderCreateTime, orderInvalidTime and payInvalidTime are wrapper types, so they stay null
     * until set.
     */
    private Long orderCreateTime;

    private Integer orderInvalidTime;

    private String param1;

    private String password;

    private Integer payInvalidTime;

    private String paymentChannelCode;

    private String paymentTypeCode;

    private String price;

    private String productImg;

    private Integer quantity;

    private String referringSource;

    /**
     * Read and written through getSSOUidOrMac and setSSOUidOrMac, but mirrored under the map key
     * "username".
     */
    private String username;

    private String sku;

    private String sn;

    /**
     * Creates no map, so on an instance built only with this constructor the setters fill fields
     * alone.
     */
    public BaseParamsModel() {

    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getCallbackUrl() {
        return callbackUrl;
    }

    public String getCardMoney() {
        return cardMoney;
    }

    public Integer getCardTypeCombine() {
        return cardTypeCombine;
    }

    public String getClickPath() {
        return clickPath;
    }

    public String getClient() {
        return client;
    }

    public String getExternalProductId() {
        return externalProductId;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public String getMarketName() {
        return marketName;
    }

    public String getMaster() {
        return master;
    }

    public Long getOrderCreateTime() {
        return orderCreateTime;
    }

    public Integer getOrderInvalidTime() {
        return orderInvalidTime;
    }

    public String getParam1() {
        return param1;
    }

    public String getPassword() {
        return password;
    }

    public Integer getPayInvalidTime() {
        return payInvalidTime;
    }

    public String getPaymentChannelCode() {
        return paymentChannelCode;
    }

    public String getPaymentTypeCode() {
        return paymentTypeCode;
    }

    public String getPrice() {
        return price;
    }

    public String getProductImg() {
        return productImg;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public String getReferringSource() {
        return referringSource;
    }

    public String getSSOUidOrMac() {
        return username;
    }

    public String getSku() {
        return sku;
    }

    public String getSn() {
        return sn;
    }

    /**
     * Map keys match field names, e.g. setAccessToken("t") stores "t" under "accessToken".
     */
    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
        addParamsToMap("accessToken", accessToken);
    }

    public void setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
        addParamsToMap("callbackUrl", callbackUrl);
    }

    public void setCardMoney(String cardMoney) {
        this.cardMoney = cardMoney;
        addParamsToMap("cardMoney", cardMoney);
    }

    public void setCardTypeCombine(Integer cardTypeCombine) {
        this.cardTypeCombine = cardTypeCombine;
        // Number setters go through String.valueOf, so 3 is stored as "3" and a null argument as
        // the text "null".
        addParamsToMap("cardTypeCombine", String.valueOf(cardTypeCombine));
    }

    public void setClickPath(String clickPath) {
        this.clickPath = clickPath;
        addParamsToMap("clickPath", clickPath);
    }

    public void setClient(String client) {
        this.client = client;
        addParamsToMap("client", client);
    }

    public void setExternalProductId(String externalProductId) {
        this.externalProductId = externalProductId;
        addParamsToMap("externalProductId", externalProductId);
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
        addParamsToMap("macAddress", macAddress);
    }

    public void setMarketName(String marketName) {
        this.marketName = marketName;
        addParamsToMap("marketName", marketName);
    }

    public void setMaster(String master) {
        this.master = master;
        addParamsToMap("master", master);
    }

    public void setOrderCreateTime(Long orderCreateTime) {
        this.orderCreateTime = orderCreateTime;
        // A Long becomes its decimal text, e.g. 1500 is stored as "1500".
        addParamsToMap("orderCreateTime", String.valueOf(orderCreateTime));
    }

    public void setOrderInvalidTime(Integer orderInvalidTime) {
        this.orderInvalidTime = orderInvalidTime;
        addParamsToMap("orderInvalidTime", String.valueOf(orderInvalidTime));
    }

    public void setParam1(String param1) {
        this.param1 = param1;
        addParamsToMap("param1", param1);
    }

    /**
     * As with every String setter here, a null value goes into the map as a null entry, which
     * HashMap accepts.
     */
    public void setPassword(String password) {
        this.password = password;
        addParamsToMap("password", password);
    }

    public void setPayInvalidTime(Integer payInvalidTime) {
        this.payInvalidTime = payInvalidTime;
        addParamsToMap("payInvalidTime", String.valueOf(payInvalidTime));
    }

    public void setPaymentChannelCode(String paymentChannelCode) {
        this.paymentChannelCode = paymentChannelCode;
        addParamsToMap("paymentChannelCode", paymentChannelCode);
    }

    public void setPaymentTypeCode(String paymentTypeCode) {
        this.paymentTypeCode = paymentTypeCode;
        addParamsToMap("paymentTypeCode", paymentTypeCode);
    }

    public void setPrice(String price) {
        this.price = price;
        addParamsToMap("price", price);
    }

    public void setProductImg(String productImg) {
        this.productImg = productImg;
        addParamsToMap("productImg", productImg);
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
        addParamsToMap("quantity", String.valueOf(quantity));
    }

    public void setReferringSource(String referringSource) {
        this.referringSource = referringSource;
        addParamsToMap("referringSource", referringSource);
    }

    /**
     * Fills the username field and the "username" key; CoinParamsModel.setSSOUid goes through
     * here.
     */
    public void setSSOUidOrMac(String username) {
        this.username = username;
        addParamsToMap("username", username);
    }

    public void setSku(String sku) {
        this.sku = sku;
        addParamsToMap("sku", sku);
    }

    public void setSn(String sn) {
        this.sn = sn;
        addParamsToMap("sn", sn);
    }

}
