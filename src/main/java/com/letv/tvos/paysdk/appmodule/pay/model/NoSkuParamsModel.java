/*
 * Parameters for buying a product that has no sku, described instead by an external product id, a
 * name and a price.
 */
package com.letv.tvos.paysdk.appmodule.pay.model;

import java.io.Serializable;

public class NoSkuParamsModel extends BaseParamsModel implements Serializable {
    private static final long serialVersionUID = -6416386258262820685L;

    /**
     * With an account and token, the model is tagged MASTER_LETV.
     */
    public NoSkuParamsModel(String username, String accessToken, String externalProductId,
            String marketName, String price) {
        createParamsMap();
        setSSOUidOrMac(username);
        setAccessToken(accessToken);
        setExternalProductId(externalProductId);
        setMarketName(marketName);
        setPrice(price);
        setMaster(MASTER_LETV);
        setSkuAvailable(false);
    }

    /**
     * With no account data, username and accessToken stay unset and master is MASTER_CP.
     */
    public NoSkuParamsModel(String externalProductId, String marketName, String price) {
        createParamsMap();
        setExternalProductId(externalProductId);
        setMarketName(marketName);
        setPrice(price);
        setMaster(MASTER_CP);
        setSkuAvailable(false);
    }
}
