/*
 * Serializable base for payment parameter models: it holds order-related fields plus an optional
 * string map that subclass setters mirror values into. The map stays null until createParamsMap
 * runs, so values set before that live only in fields.
 */
package com.letv.tvos.paysdk.appmodule.pay.model;

import com.letv.tvos.paysdk.interfaces.ParamsToMapInterface;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class BaseCustomModel implements ParamsToMapInterface, Serializable {
    private static final long serialVersionUID = 1995911241658667295L;

    private String customCallbackParams;

    private boolean isLeProduct;

    private String nickName;

    private String orderNumber;

    private String paymentName;

    /**
     * Null until createParamsMap; getParamsMap returns it as is, so callers get null if it was
     * never created.
     */
    private Map<String, String> map;

    private boolean skuAvailable;

    public BaseCustomModel() {

    }

    @Override
    public void addParamsToMap(String key, String value) {
        // Writes made before createParamsMap are dropped without notice; a repeated key overwrites
        // the earlier value.
        if (map != null) {
            map.put(key, value);
        }
    }

    @Override
    public void createParamsMap() {
        // Replaces any existing map and discards the entries already mirrored; subclass
        // constructors call it before their setters.
        map = new HashMap<String, String>();
    }

    public String getCustomCallbackParams() {
        return customCallbackParams;
    }

    public String getNickName() {
        return nickName;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    @Override
    public Map<String, String> getParamsMap() {
        return map;
    }

    public String getPaymentName() {
        return paymentName;
    }

    public boolean isLeProduct() {
        return isLeProduct;
    }

    public boolean isSkuAvailable() {
        return skuAvailable;
    }

    public void setCustomCallbackParams(String customCallbackParams) {
        this.customCallbackParams = customCallbackParams;
    }

    public void setLeProduct(boolean isLeProduct) {
        this.isLeProduct = isLeProduct;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public void setPaymentName(String paymentName) {
        this.paymentName = paymentName;
    }

    public void setSkuAvailable(boolean skuAvailable) {
        this.skuAvailable = skuAvailable;
    }

}
