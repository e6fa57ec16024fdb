/*
 * String bean whose fields are named after order request fields; Response carries it as its errors
 * object. It has only plain getters and setters and does no validation.
 */
package com.letv.tvos.intermodal.pay.model;

public class ErrorsModel {
    /**
     * appKey : null
     * externalOrderId : null
     * externalProductId : null
     * maskUid : null
     * price : null
     * sign : null
     * userName : null
     */

    private String appKey;
    private String externalOrderId;
    private String externalProductId;
    private String maskUid;
    private String price;
    private String sign;
    private String userName;

    /**
     * Getters return the stored reference as it is; nothing is defaulted or trimmed.
     */
    public String getAppKey() {
        return appKey;
    }

    public String getExternalOrderId() {
        return externalOrderId;
    }

    public String getExternalProductId() {
        return externalProductId;
    }

    public String getMaskUid() {
        return maskUid;
    }

    public String getPrice() {
        return price;
    }

    public String getSign() {
        return sign;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * Setters overwrite without checks and keep an empty string or null as given.
     */
    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setExternalOrderId(String externalOrderId) {
        this.externalOrderId = externalOrderId;
    }

    public void setExternalProductId(String externalProductId) {
        this.externalProductId = externalProductId;
    }

    public void setMaskUid(String maskUid) {
        this.maskUid = maskUid;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
