/*
 * Parameters for a Le coin payment, built from a sku and timing values; the account is added later
 * through setSSOUid.
 */
package com.letv.tvos.paysdk.appmodule.pay.model;

import java.io.Serializable;

/**
 * 乐币的参数，归属字段所属account必须为SSOUid
 */
public class CoinParamsModel extends BaseParamsModel implements Serializable {
    private static final long serialVersionUID = -3299829142985344254L;

    public CoinParamsModel(String sku, Integer orderInvalidTime, Integer payInvalidTime, Long orderCreateTime) {
        // The map comes first so the setters below mirror into it; marks the model as a Le product
        // with an available sku under MASTER_LETV.
        createParamsMap();
        setSku(sku);
        setOrderInvalidTime(orderInvalidTime);
        setPayInvalidTime(payInvalidTime);
        setOrderCreateTime(orderCreateTime);
        setMaster(MASTER_LETV);
        setSkuAvailable(true);
        setLeProduct(true);
    }

    /**
     * 设置account为SSOUid
     * 
     * @param SSOUid
     */
    public void setSSOUid(String SSOUid) {
        super.setSSOUidOrMac(SSOUid);
    }

    @Override
    public void setAccessToken(String accessToken) {
        super.setAccessToken(accessToken);
    }

    @Override
    public void setCallbackUrl(String callBackUrl) {
        super.setCallbackUrl(callBackUrl);
    }

}
