/*
 * Builds the request parameters for a payment of one SKU. It fills a new parameter map from the
 * user id or MAC, the access token and the SKU.
 */
package com.letv.tvos.paysdk.appmodule.pay.model;

import java.io.Serializable;

public class SkuParamsModel extends BaseParamsModel implements Serializable{

    private static final long serialVersionUID = -4343648886433511468L;
    
    public SkuParamsModel(String ssoUserIdOrMac, String accessToken, String sku){
        // The map is created before any setter runs, the same order VipParamsModel keeps.
        createParamsMap();
        setSSOUidOrMac(ssoUserIdOrMac);
        setAccessToken(accessToken);
        setSku(sku);
        setMaster("letv.uc");
        setSkuAvailable(true);
    }

}
